/*
 * Evaluates the Weierstrass benchmark with a = 0.5 and b = 3, using terms k = 0 through kMax,
 * which is 21 terms per coordinate.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

/**
 * Weierstrass Test Function
 * minimum: x* = (0, 0, ..., 0)
 * f(x*) = 0
 * n - dimension
 *
 *
 * Weierstrass f(x) =
 * = sum_i(sum_k(a^k * cos(2*PI*b^k*(x_i + 0.5)))) - n * sum_k(a^k * cos(PI*b^k))
 *
 */
public class WeierstrassFunction extends TestFunction
{
    public static final String NAME = "Weierstrass";

    double a = 0.5;
    double b = 3;
    double kMax = 20;

    public WeierstrassFunction(int dim, double min, double max, int maxEvaluations)
    {
        super(dim, min, max, maxEvaluations, NAME);
    }

    @Override
    public double calc(double[] x)
    {
        double firstSum = 0.0;
        for (int i = 0; i < getDim(); i++)
        {
            for (int k = 0; k <= kMax; k++)
            {
                firstSum += Math.pow(a, k) * Math.cos(2 * Math.PI * Math.pow(b, k) * (x[i] + 0.5));
            }
        }

        double secondSum = 0;
        for (int k = 0; k <= kMax; k++)
        {
            // 2*PI*b^k*0.5 equals PI*b^k, the same inner term as at x_i = 0. Subtracting getDim()
            // copies of this sum therefore makes the value at the origin cancel to 0, up to
            // rounding.
            secondSum += Math.pow(a, k) * Math.cos(2 * Math.PI * Math.pow(b, k) * 0.5);
        }

        return firstSum - getDim() * secondSum;
    }
}
