/*
 * Strategy for computing a particle's velocity, together with the topology it expects when none is
 * chosen.
 */
package pl.edu.pw.mini.zmog.pso.velocity;

import pl.edu.pw.mini.zmog.pso.memory.MemoryManager;
import pl.edu.pw.mini.zmog.pso.particles.Particle;
import pl.edu.pw.mini.zmog.pso.swarms.Swarm;
import pl.edu.pw.mini.zmog.pso.topologies.Neighbourhood;

public interface VelocityUpdateRule {
    double[] calculate(Particle p, Neighbourhood neighbourhood, MemoryManager memoryManager);
    Neighbourhood getStandardTopology();

    // useful for operator using sth like copies of a swarm (like simplex)
    default VelocityUpdateResult calculateUpdateForSwarm(Particle p, Swarm swarm, Neighbourhood neighbourhood, MemoryManager memoryManager) {
        // Wraps the plain velocity as an applied update with no value known at the new point.
        return new VelocityUpdateResult(this.calculate(p, neighbourhood, memoryManager));
    }
}
