/*
 * Particle that hands its velocity update to a pluggable rule, passing it the swarm, a
 * neighbourhood and a memory manager, with fallbacks when either is unset. It also decides resets
 * by counting consecutive checks in which it is its own neighbourhood best while moving slowly.
 */
package pl.edu.pw.mini.zmog.pso.particles;

import java.util.stream.DoubleStream;

import pl.edu.pw.mini.zmog.pso.memory.MemoryManager;
import pl.edu.pw.mini.zmog.pso.swarms.Swarm;
import pl.edu.pw.mini.zmog.pso.topologies.Neighbourhood;
import pl.edu.pw.mini.zmog.pso.velocity.VelocityUpdateResult;
import pl.edu.pw.mini.zmog.pso.velocity.VelocityUpdateRule;

public class CompositeParticle extends Particle {
	
	/**
	 * Shared fallbacks built only from the interfaces' default methods; the memory one records
	 * nothing.
	 */
	private static MemoryManager defaultMemoryManager = new MemoryManager() {};
	private static Neighbourhood defaultNeighbourhood = new Neighbourhood() {};

	private MemoryManager memoryManager;
	private Neighbourhood neighbourhood;
	private VelocityUpdateRule velocityUpdateRule;
	
	public int failsToReset;
	public int maxFailsToReset = 15;

	public CompositeParticle(VelocityUpdateRule velocityUpdateRule, double[] x, double currentValue, double[] velocity,
			Swarm swarm) {
		super(x, currentValue, velocity, swarm);
		this.velocityUpdateRule = velocityUpdateRule;
	}
	
	@Override
	protected VelocityUpdateResult calculateNextVelocity() {
		Neighbourhood neighbourhood = this.neighbourhood;
		// Velocity updates fall back to the rule's standard topology, while needToReset falls back
		// to defaultNeighbourhood instead.
		if(neighbourhood==null) neighbourhood = velocityUpdateRule.getStandardTopology();
		MemoryManager memoryManager = this.memoryManager;
		if(memoryManager==null) memoryManager = defaultMemoryManager;
		return velocityUpdateRule.calculateUpdateForSwarm(this, this.getSwarm(), neighbourhood, memoryManager);
	}


	@Override
	protected boolean needToReset() {
		Neighbourhood neighbourhood = this.neighbourhood;
		// The particle holding the swarm's current best is never reset, and its counter is left
		// untouched.
		if(this.getSwarm().getBest().source==this) return false;
		if(neighbourhood==null) neighbourhood = defaultNeighbourhood;
		ParticleValue neighbourhoodBest = neighbourhood.getBestInNeighbourhood(this);
		// A check counts only when the squared speed is at most 1; e.g. velocity (0.6, 0.7) gives
		// 0.85, so it counts.
		if(neighbourhoodBest.source==this && !(DoubleStream.of(velocity).map(x -> x*x).sum()>1)) {
			// Post-increment: with maxFailsToReset 15 the counter reads 0..15 on consecutive
			// counted checks, so the 16th returns true and restarts the count.
			if(failsToReset++==maxFailsToReset) {
				failsToReset = 0;
				return true;
			}
			else {
				return false;
			}
		}
		else {
			failsToReset = 0;
			return false;
		}
	}

	public MemoryManager getMemoryManager() {
		return memoryManager;
	}

	public Neighbourhood getNeighbourhood() {
		return neighbourhood;
	}

	public VelocityUpdateRule getVelocityUpdateRule() {
		return velocityUpdateRule;
	}

	public int getFailsToReset() {
		return failsToReset;
	}

	public int getMaxFailsToReset() {
		return maxFailsToReset;
	}

	public void setMemoryManager(MemoryManager memoryManager) {
		this.memoryManager = memoryManager;
	}

	public void setNeighbourhood(Neighbourhood neighbourhood) {
		this.neighbourhood = neighbourhood;
	}

	public void setVelocityUpdateRule(VelocityUpdateRule velocityUpdateRule) {
		this.velocityUpdateRule = velocityUpdateRule;
	}
	
}
