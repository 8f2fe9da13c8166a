/*
 * Tests the simplex rule by calling calculateUpdateForSwarm directly on hand-placed particles of a
 * two-dimensional sphere, with the rule's standard topology and an anonymous memory manager that
 * overrides nothing.
 */
package pl.edu.pw.mini.zmog.pso.velocity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import org.junit.jupiter.api.Test;

import pl.edu.pw.mini.zmog.pso.ParticleSwarmOptimization;
import pl.edu.pw.mini.zmog.pso.memory.MemoryManager;
import pl.edu.pw.mini.zmog.pso.particles.CompositeParticle;
import pl.edu.pw.mini.zmog.pso.particles.Particle;
import pl.edu.pw.mini.zmog.pso.swarms.Swarm;
import pl.edu.pw.mini.zmog.pso.test.functions.SphereFunction;
import pl.edu.pw.mini.zmog.pso.test.functions.TestFunction;

class SimplexVelocityUpdateTest {

    private final Swarm swarm = new Swarm(new ParticleSwarmOptimization(
            new SphereFunction(2, -50, 50, TestFunction.UNLIMITED_BUDGET), 1, new Random(1)));

    private Particle add(double... x) {
        // A null rule suffices, since the test calls the simplex rule itself rather than going
        // through the particle.
        Particle p = new CompositeParticle(null, x, swarm.getPso().getFunction().value(x), new double[2], swarm);
        swarm.getParticles().add(p);
        return p;
    }

    private final SimplexVelocityUpdate rule = SimplexVelocityUpdate.getInstance();

    private VelocityUpdateResult move(Particle p) {
        return rule.calculateUpdateForSwarm(p, p.getSwarm(), rule.getStandardTopology(), new MemoryManager() {});
    }

    @Test
    void reflectionBetweenBestAndSecondWorstMovesOnlyWorseParticlesAndWaitsForOneItImproves() {
        // simplex: (1, 0) = 1, (0, 3) = 9, worst (3, 3) = 18; reflection through (0.5, 1.5): (-2, 0) = 4
        Particle best = add(1, 0);
        Particle second = add(0, 3);
        add(3, 3);
        // (4, 4) is 32, worse than every simplex point, so it is the particle that moves.
        Particle worse = add(4, 4);

        VelocityUpdateResult result = move(worse);

        assertTrue(result.didUpdate);
        // Velocity is target minus position: (-2, 0) - (4, 4) = (-6, -4).
        assertArrayEquals(new double[]{-6, -4}, result.velocity, 1e-12);
        assertEquals(4, result.valueAtNewPoint, 1e-12);
        // The best point of the simplex is not moved.
        assertFalse(move(best).didUpdate);

        // the same simplex, without best twice, reflects best to (-2, 0) = 4; that move goes to (0, 3) = 9
        VelocityUpdateResult pending = move(second);
        // From second's position (0, 3), reaching (-2, 0) takes (-2, -3); the value reported is
        // the reflected point's 4.
        assertArrayEquals(new double[]{-2, -3}, pending.velocity, 1e-12);
        assertEquals(4, pending.valueAtNewPoint, 1e-12);
    }
}
