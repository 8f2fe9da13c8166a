/*
 * Base state and movement of one swarm particle: position, current value, velocity and personal
 * best, judged by the quality function taken from the swarm's optimizer. Subclasses supply
 * calculateNextVelocity, and update then caps each velocity component, moves, pulls out-of-bounds
 * points back near the swarm's best, re-evaluates and records the relative improvement in success.
 * VNS is a separate local search around the personal best that overwrites position and velocity
 * with its last trial. The constructor reads the bounds, so the swarm's optimizer and function
 * must already be set.
 */
package pl.edu.pw.mini.zmog.pso.particles;

import java.util.Arrays;
import java.util.Random;

import org.apache.commons.math3.util.MathArrays;
import org.apache.commons.math3.util.Pair;

import pl.edu.pw.mini.zmog.pso.QualityFunction;
import pl.edu.pw.mini.zmog.pso.RandomHelper;
import pl.edu.pw.mini.zmog.pso.swarms.Swarm;
import pl.edu.pw.mini.zmog.pso.velocity.VelocityUpdateResult;

public abstract class Particle {

    private static final boolean RESETS_DISABLED = true;
    private static final double CLAMP_RANDOM_RANGE = 0.1;
    private static final double EPSILON = 1e-5;

    public double[] x;
    public double currentValue;
    public double[] velocity;
    public double[] bestX;
    public double bestValue;
    private Swarm swarm;
    public Particle[] P0;

    public int stagnation;
    public double charge = 32;
    public double success = 0;

    private double maxFactor = 0.2;
    private QualityFunction f;

    /**
     * Per-dimension speed cap of maxFactor times (upper minus lower); e.g. bounds [-5, 5] give
     * 2.0.
     */
    private final double[] vMax;

    public Particle(double[] x, double currentValue, double[] velocity, Swarm swarm) {
        this.x = x;
        this.currentValue = currentValue;
        this.velocity = velocity;
        this.swarm = swarm;
        this.f = swarm.getPso().getFunction();

        vMax = MathArrays.ebeSubtract(f.getUpperBounds(), f.getLowerBounds());
        MathArrays.scaleInPlace(maxFactor, vMax);

        bestValue = currentValue;
        // The personal best starts as the same array object as x, not a copy.
        bestX = x;

        // Charge is 0 or 32 with about even odds, replacing the field initializer.
        if (RandomHelper.getRandom().nextDouble() > 0.5) {
            charge = 0;
        } else {
            charge = 32;
        }
    }

    protected abstract VelocityUpdateResult calculateNextVelocity();

    public void update() {
        VelocityUpdateResult result = calculateNextVelocity();
        if (result.didUpdate) {
            double[] v = result.velocity.clone();
            // The cap works on a copy so result.velocity keeps the uncapped vector for the
            // comparison below; e.g. -3 with a cap of 2 becomes -2.
            for (int i = 0; i < v.length; i++) {
                if (Math.abs(v[i]) > vMax[i]) {
                    v[i] = vMax[i] * Math.signum(v[i]);
                }
            }

            velocity = v;
            x = MathArrays.ebeAdd(x, v);
            Pair<double[], Boolean> clamped = clampValue(x);
            x = clamped.getFirst();
            double lastValue = currentValue;
            // The rule's precomputed value is reused only when the point was not clamped and the
            // cap changed nothing; otherwise f is evaluated at the final point.
            currentValue = !clamped.getSecond() && result.valueAtNewPoint != null && MathArrays.distance(v, result.velocity) < EPSILON
                    ? result.valueAtNewPoint
                    : f.value(x);
            
            // Success is the relative drop in value, e.g. 10 to 8 gives 0.2; a rise, or a previous
            // value of exactly 0, gives 0.
            if(lastValue!=0 && currentValue <= lastValue)
            	success = (lastValue - currentValue)/lastValue;
            else
            	success =0;
            
            // Strict comparison, so an equal value keeps the older best; the clone keeps bestX
            // apart from later moves.
            if (currentValue < bestValue) {
                bestValue = currentValue;
                bestX = x.clone();
            }
        } else {
            // With no update from the rule, position and value stay as they are.
            success = 0;
        }
    }

    /**
     * Repeats until the point is in bounds: with no swarm best yet it draws a fresh initial
     * position, otherwise it samples within 0.1 per dimension of the all-time best, or of the
     * current best when there is no all-time best. The flag tells update that the point was
     * replaced.
     */
    private Pair<double[],Boolean> clampValue(double[] x) {
    	boolean changed = false;
        while (isOutOfBounds(x)) {
            if (swarm.getBestAllTime() == null && swarm.getBest() == null) {
                x = f.createInitialPosition(swarm.getPso().getRandomGenerator());
            } else {
                double[] best = swarm.getBestAllTime() == null ? swarm.getBest().bestX : swarm.getBestAllTime().bestX;
                x = MathArrays.ebeAdd(best, RandomHelper.uniform(-CLAMP_RANDOM_RANGE, CLAMP_RANDOM_RANGE, x.length));
            }
            changed = true;
        }
        return Pair.create(x, changed);
    }

    private boolean isOutOfBounds(double[] x) {
        final double[] upperBound = f.getUpperBounds();
        final double[] lowerBound = f.getLowerBounds();

        for (int i = 0; i < x.length; i++) {
            // Bounds are inclusive, so a coordinate exactly on a bound counts as inside.
            if (x[i] < lowerBound[i] || upperBound[i] < x[i]) return true;
        }
        return false;
    }

    protected boolean needToReset() {
        return false;
    }

    private void reset() {
        Random rand = swarm.getPso().getRandomGenerator();
        Pair<double[], Double> solution = f.createInitialSolution(rand);
        bestX = x = solution.getFirst();
        bestValue = currentValue = solution.getSecond();
        velocity = f.createInitialVelocity(rand);
    }

    /**
     * Each pass tries a Gaussian step from bestX plus half the last accepted direction; on a miss
     * it tries the mirrored point, which uses one more of the dim*tries evaluations. Accepted
     * points, ties included, are written into bestX in place. After 2*dim misses in a row the step
     * shrinks by 1.2, e.g. 6 misses when dim is 3.
     */
    public void VNS(double step, int tries) {
        int dim = f.getDim();
        Random rand = swarm.getPso().getRandomGenerator();
        double[] direction = new double[dim];
        double[] newDirection = new double[dim];
        double[] testPoint = new double[dim];
        int missedTries = dim << 1;

        for (int i = 0; i < dim * tries; i++) {
            for (int j = 0; j < dim; j++) {
                newDirection[j] = rand.nextGaussian() * step + direction[j] / 2;
                testPoint[j] = bestX[j] + newDirection[j];
            }

            testPoint = clampValue(testPoint).getFirst();
            double testValue = f.value(testPoint);

            if (testValue <= bestValue) {
                for (int j = 0; j < dim; j++) {
                    bestX[j] = testPoint[j];
                    direction[j] = newDirection[j];
                    missedTries = dim << 1;
                }
                bestValue = testValue;
            } else {
                for (int j = 0; j < dim; j++) {
                    testPoint[j] = bestX[j] - newDirection[j];
                }

                testPoint = clampValue(testPoint).getFirst();
                testValue = f.value(testPoint);
                ++i;

                if (testValue <= bestValue) {
                    for (int j = 0; j < dim; j++) {
                        bestX[j] = testPoint[j];
                        direction[j] = -newDirection[j];
                        missedTries = dim << 1;
                    }
                    bestValue = testValue;
                } else {
                    --missedTries;

                    if (missedTries <= 0) {
                        missedTries = dim << 1;
                        step /= 1.2;
                    }
                }
            }

            // Position and velocity end as the last point tried and the last accepted direction,
            // whether or not that point was accepted.
            velocity = MathArrays.copyOf(direction);
            x = MathArrays.copyOf(testPoint);
        }
    }
    
    public void initVelocity() {
    	Particle p = swarm.getParticles().get(RandomHelper.getRandom().nextInt(swarm.getParticles().size()));
        // Half the vector toward a random swarm member, which may be itself and then gives zero;
        // e.g. from 1 toward 5 gives 2.
        velocity = MathArrays.scale(0.5, MathArrays.ebeSubtract(p.x, x));
    }
    
    public ParticleValue toValue() {
    	return new ParticleValue(this);
    }
    
    @Override
    public String toString() {
    	return "Particle(x="+Arrays.toString(x)+", currentValue="+currentValue+", velocity="+Arrays.toString(velocity)+
    			", bestX="+Arrays.toString(bestX)+", bestValue="+bestValue+", stagnation="+stagnation+", charge="+charge+
    			", success="+success+", maxFactor="+maxFactor+", vMax="+Arrays.toString(vMax)+")";
    }

	public Swarm getSwarm() {
		return swarm;
	}

	public QualityFunction getF() {
		return f;
	}

}
