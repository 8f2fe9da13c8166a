/*
 * Builds benchmark functions that all share one dimension, search range and evaluation budget.
 * Callers pass a list of names, and each recognized name becomes a new instance. An empty or null
 * list yields the suite of all five functions.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

public class TestFunctionFactory
{
    int dim;
    double min;
    double max;
    int budget;

    /**
     * Names must match each class's NAME constant exactly, including case. Unrecognized names are
     * skipped without notice, so the result can be shorter than the input or even empty.
     */
    public TestFunction[] createFunctions(String[] functionsNames)
    {
        if (functionsNames==null || functionsNames.length == 0)
        {
            return exampleFunctionsSuite();
        }
        else
        {
            List<TestFunction> functions = new ArrayList<>();
            for (String name: functionsNames)
            {
                TestFunction function = createFunction(name);
                if (function != null)
                {
                    functions.add(function);
                }
            }

            return functions.toArray(new TestFunction[functions.size()]);
        }
    }

    private TestFunction createFunction(String name)
    {
        // A null entry in the name list makes this switch throw NullPointerException, because
        // switching on a null String does.
        switch (name)
        {
            case SphereFunction.NAME:
                return new SphereFunction(dim, min, max, budget);
            case AckleyFunction.NAME:
                return new AckleyFunction(dim, min, max, budget);
            case GriewankFunction.NAME:
                return new GriewankFunction(dim, min, max, budget);
            case RastriginFunction.NAME:
                return new RastriginFunction(dim, min, max, budget);
            case WeierstrassFunction.NAME:
                return new WeierstrassFunction(dim, min, max, budget);
        }
        // Returning null marks an unknown name, which createFunctions then drops.
        return null;
    }

    public TestFunction[] exampleFunctionsSuite()
    {
        return new TestFunction[]
            {
                new SphereFunction(dim, min, max, budget),
                new AckleyFunction(dim, min, max, budget),
                new GriewankFunction(dim, min, max, budget),
                new RastriginFunction(dim, min, max, budget),
                new WeierstrassFunction(dim, min, max, budget)
            };
    }

    /**
     * Maps the constructor parameters to the same-named getters, so bean tools can rebuild the
     * factory from its properties.
     */
    @ConstructorProperties({ "dim", "min", "max", "budget" })
    public TestFunctionFactory(int dim, double min, double max, int budget)
    {
        this.dim = dim;
        this.min = min;
        this.max = max;
        this.budget = budget;
    }

    public int getDim()
    {
        return dim;
    }

    public double getMin()
    {
        return min;
    }

    public double getMax()
    {
        return max;
    }

    public int getBudget()
    {
        return budget;
    }
}
