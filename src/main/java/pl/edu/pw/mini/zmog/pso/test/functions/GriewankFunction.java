/*
 * Evaluates the Griewank benchmark and throws IllegalArgumentException for any point whose length
 * differs from the dimension.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

import java.util.Arrays;

import org.apache.commons.math3.util.MathArrays;

/**
 * Griewank Function
 * minimum: x* = (0, 0, ..., 0)
 * f(x*) = 0
 * n - dimension
 *
 * Griewank f(x) =
 * = 1/4000 * sum(x^2) - prod(cos(x_i / sqrt(i))) + 1
 *
 */
public class GriewankFunction extends TestFunction
{
    public static final String NAME = "Griewank";

    public GriewankFunction(int dim, double min, double max, int maxEvaluations)
    {
        super(dim, min, max, maxEvaluations, NAME);
    }

    @Override
    public double calc(double[] x)
    {
        if (x.length != getDim())
        {
            throw new IllegalArgumentException();
        }

        double product = 1.0;
        // Indices start at 1 so the divisor sqrt(i) is never zero, and x[i-1] maps back to
        // zero-based positions. At the origin the product is 1 and the squares sum to 0, giving 0
        // - 1 + 1 = 0.
        for (int i = 1; i <= getDim(); i++)
        {
            product *= Math.cos(x[i-1] / Math.sqrt(i));
        }

        return (Arrays.stream(MathArrays.ebeMultiply(x, x)).sum() / 4000) - product + 1;
    }
}
