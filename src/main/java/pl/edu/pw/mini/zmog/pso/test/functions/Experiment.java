/*
 * Runs a chosen optimization algorithm repeatedly on each selected benchmark and prints per-run
 * and summary statistics. main parses the command-line arguments, the constructor builds the
 * functions through the factory, and run loops over them. Each single run resets the function's
 * evaluation counter, optimizes until the budget is spent or an error occurs, and then reads back
 * the best value.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import pl.edu.pw.mini.zmog.pso.ParticleSwarmOptimization;
import pl.edu.pw.mini.zmog.pso.RandomHelper;
import pl.edu.pw.mini.zmog.pso.logging.Logger;

public class Experiment
{
    private final static Path LOG_DIR = Paths.get("./test.functions").toAbsolutePath();
    private final static Path LOG_FILE = LOG_DIR.resolve("log.txt");

    private final TestFunctionsArgs args;
    private final TestFunction[] functions;

    public static void main(String[] args)
    {
        try
        {
            // A failure to create the log directory is only printed, and the experiment still
            // runs.
            Files.createDirectories(LOG_DIR);
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        Experiment experiment = new Experiment(TestFunctionsArgs.parse(args));
        experiment.run();
    }

    public Experiment(TestFunctionsArgs args)
    {
        this.args = args;

        // Every function is built on the search range 0.0 to 1.0, with the same dimension and
        // evaluation budget.
        TestFunctionFactory factory = new TestFunctionFactory(args.getDimension(), 0.0, 1.0, args.getBudget());
        this.functions = factory.createFunctions(args.getFunctions());
    }

    public void run()
    {
        for (TestFunction func : functions)
        {
            System.out.printf("Solving %s function%n", func.getName());
            run(func);
        }
    }

    public void run(TestFunction func)
    {
        double[] results = new double[args.getRuns()];

        double sum = 0;
        double best = Double.MAX_VALUE;
        double worst = 0;

        for (int i = 0; i < args.getRuns(); i++)
        {
            double res = runSingle(func);
            results[i] = res;

            sum += res;
            best = Math.min(best, res);
            worst = Math.max(worst, res);

            System.out.printf("Iteration %d: %.5f\n", i, res);
        }

        double mean = sum / args.getRuns();
        double stddev = 0.0;
        for (int i = 0; i < args.getRuns(); i++)
        {
            stddev += ((results[i] - mean) * (results[i] - mean));
        }
        // This is the sample standard deviation, dividing by runs - 1; for example, results 1 and
        // 3 give mean 2, squared deviations summing to 2, and stddev sqrt(2/1) ≈ 1.414.
        stddev = stddev / (args.getRuns() - 1);
        stddev = Math.sqrt(stddev);

        System.out.printf("After %d iterations:\n", args.getRuns());
        System.out.printf("  Mean value: %.5f\n", mean);
        System.out.printf("  StdDev value: %.5f\n", stddev);
        System.out.printf("  Best value: %.5f\n", best);
        System.out.printf("  Worst value: %.5f\n", worst);
    }

    private double runSingle(TestFunction func)
    {
        // Resetting the counter makes the budget apply to each run separately instead of across
        // all runs.
        func.reset();
        ParticleSwarmOptimization pso = new ParticleSwarmOptimization(func, args.getBudget(), RandomHelper.getRandom());
        pso.init(args.getAlgorithmName());
        try
        {
            pso.optimize(LOG_FILE.toString());
        }
        catch (TestFunctionBudgetExceeded ignored)
        {
            // Running out of evaluations ends the run normally. This catch must stay before the
            // RuntimeException one, because the budget exception is a subclass of
            // RuntimeException.
            Logger.log("Budget exceeded!");
        }
        catch (RuntimeException ex)
        {
            Logger.logError("Runtime error occurred during optimization");
            Logger.logException(ex);
        }
        // The best value found so far is returned even when the run stopped on the budget or on an
        // error.
        return pso.getBestValue();
    }
}
