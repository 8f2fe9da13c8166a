/*
 * Particle that draws one of its velocity rules at random before each velocity calculation,
 * installs it on the parent class and lets the parent compute the move; probabilities start equal
 * and can be shifted by either adjust method.
 */
package pl.edu.pw.mini.zmog.pso.particles;

import java.util.Arrays;
import java.util.Map;

import pl.edu.pw.mini.zmog.pso.RandomHelper;
import pl.edu.pw.mini.zmog.pso.swarms.Swarm;
import pl.edu.pw.mini.zmog.pso.velocity.VelocityUpdateResult;
import pl.edu.pw.mini.zmog.pso.velocity.VelocityUpdateRule;

public class ProbabilisticParticle extends CompositeParticle {
	
	/**
	 * Fraction of the reduced rule's probability handed over by adjust(int, int): from 0.5 and 0.5
	 * it moves 0.05, giving 0.45 and 0.55.
	 */
	private static final double ADJUST_SHARE = 0.1;

	private VelocityUpdateRule[] velocityUpdateRules;
	public double[] velocityProbabilities;

	public ProbabilisticParticle(VelocityUpdateRule[] velocityUpdateRules, double[] x, double currentValue, double[] velocity,
			Swarm swarm) {
		super(velocityUpdateRules[0], x, currentValue, velocity, swarm);
		this.velocityUpdateRules = velocityUpdateRules;
		velocityProbabilities = new double[velocityUpdateRules.length];
		Arrays.fill(velocityProbabilities, 1.0 / velocityUpdateRules.length);
	}
	
	@Override
	protected VelocityUpdateResult calculateNextVelocity() {
		setVelocityUpdateRule(drawVelocityUpdateRule());
		return super.calculateNextVelocity();
	}

	private VelocityUpdateRule drawVelocityUpdateRule() {
		// Roulette draw: subtract each probability from r until it goes negative; with {0.3, 0.7}
		// and r = 0.5, rule 0 leaves 0.2 and rule 1 is chosen.
		double r = RandomHelper.getRandom().nextDouble();
		for(int i = 0; i < velocityProbabilities.length; i++) {
			r -= velocityProbabilities[i];
			if(r < 0) return velocityUpdateRules[i];
		}
		// Reached when rounding leaves the probabilities summing to r or less, so the last rule is
		// the fallback.
		return velocityUpdateRules[velocityProbabilities.length - 1];
	}

	public void adjust(int indexToReduce, int indexToIncrease) {
		double share = velocityProbabilities[indexToReduce] * ADJUST_SHARE;
		velocityProbabilities[indexToReduce] -= share;
		velocityProbabilities[indexToIncrease] += share;
	}

	public void adjust(Map<Integer, Double> adjustMap) {
		for(Map.Entry<Integer, Double> e: adjustMap.entrySet()) {
			velocityProbabilities[e.getKey()] = e.getValue();
		}
	}
	
}
