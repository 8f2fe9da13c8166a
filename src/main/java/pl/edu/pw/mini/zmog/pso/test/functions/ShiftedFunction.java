/*
 * Wraps another quality function so that it is evaluated at x + shift, which moves the wrapped
 * function's optimum by -shift. This wrapper counts its own evaluation budget. When the wrapped
 * function is a TestFunction, its value() call also counts against that function's budget, which
 * is why reset clears both counters.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

import org.apache.commons.math3.util.MathArrays;

import pl.edu.pw.mini.zmog.pso.QualityFunction;

public class ShiftedFunction extends TestFunction
{
    public static final String NAME = "Shifted";

    private QualityFunction function;
    private double[] shift;

    public ShiftedFunction(int dim, double min, double max, int maxEvaluations, QualityFunction function, double[] shift)
    {
        super(dim, min, max, maxEvaluations, "Shifted " + function.getName());
        if (function == null)
        {
            throw new IllegalArgumentException();
        }
        if (shift == null || shift.length != dim)
        {
            throw new IllegalArgumentException();
        }
        this.function = function;
        this.shift = shift;
    }

    @Override
    public double calc(double[] x)
    {
        // ebeAdd adds element by element, so x = (1, 2) with shift (0.5, -1) evaluates the wrapped
        // function at (1.5, 1).
        return function.value(MathArrays.ebeAdd(x, shift));
    }

    @Override
    public void reset()
    {
        super.reset();

        if (function instanceof TestFunction)
        {
            ((TestFunction) function).reset();
        }
    }

    public QualityFunction getFunction()
    {
        return function;
    }

    public double[] getShift()
    {
        return shift;
    }
}
