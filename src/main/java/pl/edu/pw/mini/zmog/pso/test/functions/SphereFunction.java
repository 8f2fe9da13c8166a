/*
 * Evaluates the Sphere benchmark, the sum of squared coordinates, and throws for points whose
 * length differs from the dimension.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

import java.util.Arrays;

import org.apache.commons.math3.util.MathArrays;

/**
 * Sphere Test Function
 * minimum: x* = (0, 0, ..., 0)
 * f(x*) = 0
 * n - dimension
 *
 * Sphere f(x) =
 * = sum(x^2)
 *
 */
public class SphereFunction extends TestFunction {
    public static final String NAME = "Sphere";

    public SphereFunction(int dim, double min, double max, int maxEvaluations)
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

        // Each coordinate is squared before summing, so x = (3, 4) gives 9 + 16 = 25.
        return Arrays.stream(MathArrays.ebeMultiply(x, x)).sum();
    }
}
