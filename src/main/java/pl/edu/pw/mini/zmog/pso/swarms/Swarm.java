/*
 * Runs a particle swarm one iteration at a time: turn updates every particle, keeps the swarm's
 * best personal best and an all-time best, and records per-turn success rates. For probabilistic
 * particles it also records squared speed and success for each velocity rule. The adjust methods
 * reshape those particles' rule probabilities. Lombok's @Data generates the accessors that
 * particles use to read the bests and the optimizer.
 */
package pl.edu.pw.mini.zmog.pso.swarms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.DoubleStream;

import lombok.Data;
import pl.edu.pw.mini.zmog.pso.ParticleSwarmOptimization;
import pl.edu.pw.mini.zmog.pso.RandomHelper;
import pl.edu.pw.mini.zmog.pso.particles.CompositeParticle;
import pl.edu.pw.mini.zmog.pso.particles.Particle;
import pl.edu.pw.mini.zmog.pso.particles.ParticleValue;
import pl.edu.pw.mini.zmog.pso.particles.ProbabilisticParticle;
import pl.edu.pw.mini.zmog.pso.velocity.VelocityUpdateRule;

@Data
public class Swarm {

	private ParticleSwarmOptimization pso;
	private ParticleValue best;
	private ParticleValue bestAllTime;
	private List<ParticleValue> lastBest = new ArrayList<>();
	private List<Particle> particles = new ArrayList<>();
	private List<Double> successRates = new ArrayList<>();
	private Map<VelocityUpdateRule, List<Double>> velocityMap = new HashMap<>();
	private Map<VelocityUpdateRule, List<Double>> successMap = new HashMap<>();
	private Integer bestValueLastChanged = 0;
	
	public Swarm(ParticleSwarmOptimization pso) {
		this.pso = pso;
	}

	public void turn() {
		// On the first turn, best is found by scanning personal bests; later turns first archive
		// the previous best into lastBest.
		if (best != null) {
			lastBest.add(best);
		} else {
			best = particles.get(0).toValue();
			for (Particle p : particles) {
				if (p.bestValue < best.bestValue) {
					best = p.toValue();
				}
			}
		}

		double success = 0;

		if(bestAllTime==null) bestAllTime = best;
		// Counts turns since best last improved, and goes back to 0 when a particle beats it
		// during this turn.
		bestValueLastChanged++;
		for (Particle p : particles) {
			p.update();
			if (p.success > 0)
				success++;
			// Best changes straight away, so particles later in the same turn already see it
			// through clampValue.
			if (p.bestValue < best.bestValue) {
				best = p.toValue();
				bestValueLastChanged = 0;
				if(bestAllTime==null || p.bestValue < bestAllTime.bestValue)
					bestAllTime = p.toValue();
			}
			if(!(p instanceof ProbabilisticParticle)) continue;
			VelocityUpdateRule rule =((CompositeParticle) p).getVelocityUpdateRule();
			// velocityMap and successMap must already hold a list for every rule in use.
			List<Double> velocities = velocityMap.get(rule);
	        double sum = DoubleStream.of(p.velocity).map(x -> x*x).sum();
	        velocities.add(sum);
	        successMap.get(rule).add(p.success);
		}
		
		// Share of particles whose update improved their value, e.g. 3 of 10 gives 0.3.
		successRates.add(success / particles.size());
	}

    public void adjust(int indexToReduce, int indexToIncrease) {
		for (Particle p : particles) {
			if(p instanceof ProbabilisticParticle)
				((ProbabilisticParticle) p).adjust(indexToReduce, indexToIncrease);
		}
    }

	/**
	 * After shuffling, the first n particles (n map entries) each get a one-hot vector of length n
	 * on one key, so keys must lie in 0..n-1. The remaining particles apply the map through their
	 * own adjust.
	 */
	public void adjust(Map<Integer, Double> adjustMap) {
		Collections.shuffle(particles, RandomHelper.getRandom());
		int k = 0;
		for(Map.Entry<Integer, Double> e: adjustMap.entrySet()) {
			((ProbabilisticParticle) particles.get(k)).velocityProbabilities = new double[adjustMap.size()];
			((ProbabilisticParticle) particles.get(k)).velocityProbabilities[e.getKey()] = 1.0;
			k++;
		}
		for(int i = k; i < particles.size(); i++) {
			if(particles.get(i) instanceof ProbabilisticParticle)
				((ProbabilisticParticle) particles.get(i)).adjust(adjustMap);
		}
	}
}
