/*
 * Base class for benchmark functions. It counts every evaluation and throws
 * TestFunctionBudgetExceeded once the count passes the budget, so subclasses only supply calc.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

import pl.edu.pw.mini.zmog.pso.QualityFunction;

public abstract class TestFunction extends QualityFunction
{
    private final int maxEvaluations;

    private int evaluations = 0;

    public static int UNLIMITED_BUDGET = Integer.MAX_VALUE;

    public TestFunction(int dim, double min, double max, int maxEvals, String name)
    {
        super(dim, min, max, name);
        this.maxEvaluations = maxEvals;
    }

    public void reset()
    {
        this.evaluations = 0;
    }

    @Override
    public double value(double[] x)
    {
        // The counter rises before the check, so with a budget of 400, calls 1 to 400 succeed and
        // call 401 throws. A budget equal to UNLIMITED_BUDGET disables the check.
        evaluations++;
        if (this.maxEvaluations != UNLIMITED_BUDGET && evaluations > this.maxEvaluations)
        {
            throw new TestFunctionBudgetExceeded();
        }

        return calc(x);
    }

    protected abstract double calc(double[] x);
}
