/*
 * Base for objective functions on a box with the same bounds in every coordinate: subclasses
 * supply value, and the shared methods draw uniform random positions and velocities in that box
 * and pair a position with its value.
 */
package pl.edu.pw.mini.zmog.pso;

import java.util.Arrays;
import java.util.Random;

import org.apache.commons.math3.util.MathArrays;
import org.apache.commons.math3.util.Pair;

public abstract class QualityFunction {

    private final int dim;
    private final double[] lowerBounds;
    private final double[] upperBounds;
    private final String name;

    public QualityFunction(int dim, double min, double max, String name) {
        this.dim = dim;
        this.name = name;
        lowerBounds = new double[dim];
        upperBounds = new double[dim];
        Arrays.fill(lowerBounds, min);
        Arrays.fill(upperBounds, max);
    }

    public abstract double value(double[] x);

    public double[] createInitialPosition(Random rand) {
        double[] x = new double[dim];
        for (int i = 0; i < dim; i++) {
            // Uniform in [lower, upper): with bounds -5 and 5, a draw of 0.25 gives -5 + 0.25 * 10
            // = -2.5.
            x[i] = lowerBounds[i] + rand.nextDouble() * (upperBounds[i] - lowerBounds[i]);
        }
        return x;
    }

    public double[] createInitialVelocity(Random rand) {
        // Difference of two independent random positions, so each component lies strictly between
        // -(upper - lower) and upper - lower.
        return MathArrays.ebeSubtract(createInitialPosition(rand), createInitialPosition(rand));
    }

    public Pair<double[], Double> createInitialSolution(Random rand) {
        double[] x = createInitialPosition(rand);
        return Pair.create(x, value(x));
    }

    public String getName() {
        return name;
    }

    public int getDim() {
        return dim;
    }

    public double[] getLowerBounds() {
        return lowerBounds;
    }

    public double[] getUpperBounds() {
        return upperBounds;
    }
}
