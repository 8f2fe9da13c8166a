/*
 * Holds the experiment settings taken from positional command-line arguments: algorithm name,
 * dimension, evaluation budget, number of runs and a comma-separated list of function names.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

class TestFunctionsArgs {
    private String algorithmName;
    private int dimension;
    private int budget;
    private int runs;
    private String[] functions;

    private TestFunctionsArgs(String algorithmName, int dimension, int budget, int runs, String[] functions) {
        this.algorithmName = algorithmName;
        this.dimension = dimension;
        this.budget = budget;
        this.runs = runs;
        this.functions = functions;
    }

    /**
     * Each missing trailing argument keeps its default (all, 2, 400, 10, Rastrigin); for example,
     * "pso 10" sets the algorithm to pso and the dimension to 10. A non-numeric number makes
     * Integer.parseInt throw NumberFormatException, which is an IllegalArgumentException.
     */
    public static TestFunctionsArgs parse(String[] args) throws IllegalArgumentException {
        String algName = "all";
        int dim = 2;
        int budget = 400;
        int runs = 10;
        String[] functions = new String[]{RastriginFunction.NAME};

        if (args.length > 0) {
            algName = args[0];
        }
        if (args.length > 1) {
            dim = Integer.parseInt(args[1]);
        }
        if (args.length > 2) {
            budget = Integer.parseInt(args[2]);
        }
        if (args.length > 3) {
            runs = Integer.parseInt(args[3]);
        }
        if (args.length > 4) {
            // The split does not trim spaces, so "Sphere, Ackley" yields " Ackley", which the
            // factory will not match.
            functions = args[4].split(",");
        }
        return new TestFunctionsArgs(algName, dim, budget, runs, functions);
    }

    public String getAlgorithmName() {
        return algorithmName;
    }

    public int getDimension() {
        return dimension;
    }

    public int getBudget() {
        return budget;
    }

    public int getRuns() {
        return runs;
    }

    public String[] getFunctions() {
        return functions;
    }
}
