/*
 * Topology in which each particle's neighbourhood is the whole swarm; both lookups delegate to the
 * interface's swarm-wide helpers, and one shared instance serves all callers.
 */
package pl.edu.pw.mini.zmog.pso.topologies;

import java.util.List;

import pl.edu.pw.mini.zmog.pso.particles.Particle;
import pl.edu.pw.mini.zmog.pso.particles.ParticleValue;

public class FullNeighbourhood implements Neighbourhood {
    private static final FullNeighbourhood instance = new FullNeighbourhood();

    public static FullNeighbourhood getInstance() {
        return instance;
    }

    @Override
    public List<Particle> getNeighbours(Particle p) {
        return getSwarm(p);
    }

    @Override
    public ParticleValue getBestInNeighbourhood(Particle p) {
        return getBestInSwarm(p);
    }
}
