/*
 * Default topology in which a particle has no neighbours, so its neighbourhood best is simply its
 * own value; implementations override these methods to define real neighbourhoods.
 */
package pl.edu.pw.mini.zmog.pso.topologies;

import java.util.Collections;
import java.util.List;

import pl.edu.pw.mini.zmog.pso.particles.Particle;
import pl.edu.pw.mini.zmog.pso.particles.ParticleValue;

public interface Neighbourhood {
    default List<Particle> getNeighbours(Particle p) {
        return Collections.emptyList();
    }

    default ParticleValue getBestInNeighbourhood(Particle p) {
        return p.toValue();
    }

    /**
     * Swarm-level queries read straight from the particle's own swarm.
     */
    default List<Particle> getSwarm(Particle p) {
        return p.getSwarm().getParticles();
    }

    default ParticleValue getBestInSwarm(Particle p) {
        return p.getSwarm().getBest();
    }
}
