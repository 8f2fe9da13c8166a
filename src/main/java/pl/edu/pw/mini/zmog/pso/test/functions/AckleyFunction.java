/*
 * Evaluates the Ackley benchmark at a point, using the dimension from the base class rather than
 * the array length, so the array must hold at least getDim() entries.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

import java.util.Arrays;

import org.apache.commons.math3.util.MathArrays;

/**
 * Ackley Test Function
 * minimum: x* = (0, 0, ..., 0)
 * f(x*) = 0
 *
 * Ackley f(x) =
 * = -20 * exp(-0.2 * sqrt(1/n*sum(x^2))) - exp(1/n*sum(cos(2*PI*x))) + 20 + e
 *
 */
public class AckleyFunction extends TestFunction
{
    public static final String NAME = "Ackley";

    public AckleyFunction(int dim, double min, double max, int maxEvaluations)
    {
        super(dim, min, max, maxEvaluations, NAME);
    }

    @Override
    public double calc(double[] x)
    {
        double first = -20 * Math.exp(-0.2 * Math.sqrt(Arrays.stream(MathArrays.ebeMultiply(x, x)).sum() / getDim()));
        double second = 0;
        for (int i = 0; i < getDim(); i++)
        {
            second += Math.cos(2 * Math.PI * x[i]);
        }
        second = second / getDim();
        second = Math.exp(second);

        // At the origin, first is -20 and second is exp(1) = e, so -20 - e + 20 + e gives the
        // minimum value 0.
        return first - second + 20 + Math.E;
    }
}
