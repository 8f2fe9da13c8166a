/*
 * Evaluates the Rastrigin benchmark over the first getDim() coordinates.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

/**
 * Rastrigin Test Function
 * minimum: x* = (0, 0, ..., 0)
 * f(x*) = 0
 *
 * Rastrigin f(x) =
 * = 10n + sum(x^2 - 10*cos(2*PI*x))
 *
 */
public class RastriginFunction extends TestFunction
{
    public static final String NAME = "Rastrigin";

    public RastriginFunction(int dim, double min, double max, int maxEvaluations)
    {
        super(dim, min, max, maxEvaluations, NAME);
    }

    @Override
    protected double calc(double[] x)
    {
        double sum = 0;
        for (int i = 0; i < getDim(); i++)
        {
            // The constant 10n is spread as +10 per coordinate, so x_i = 0 adds 0 - 10 + 10 = 0
            // and x_i = 1 adds 1 - 10 + 10 = 1.
            sum += x[i] * x[i] - 10 * Math.cos(2 * Math.PI * x[i]) + 10;
        }
        return sum;
    }

}
