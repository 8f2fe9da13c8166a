/*
 * Tests Particle's update, VNS and initVelocity on a two-dimensional sphere, using an anonymous
 * subclass whose velocity calculation returns a fixed result so each test decides the move.
 */
package pl.edu.pw.mini.zmog.pso.particles;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import org.apache.commons.math3.util.MathArrays;
import org.junit.jupiter.api.Test;

import pl.edu.pw.mini.zmog.pso.ParticleSwarmOptimization;
import pl.edu.pw.mini.zmog.pso.swarms.Swarm;
import pl.edu.pw.mini.zmog.pso.test.functions.SphereFunction;
import pl.edu.pw.mini.zmog.pso.test.functions.TestFunction;
import pl.edu.pw.mini.zmog.pso.velocity.VelocityUpdateResult;

class ParticleTest {

    private static Swarm swarm(double min, double max) {
        SphereFunction sphere = new SphereFunction(2, min, max, TestFunction.UNLIMITED_BUDGET);
        return new Swarm(new ParticleSwarmOptimization(sphere, 1, new Random(7)));
    }

    /**
     * Starts at x with its true value and zero velocity; the particle is not added to the swarm's
     * list.
     */
    private static Particle particle(double[] x, Swarm swarm, VelocityUpdateResult move) {
        return new Particle(x, swarm.getPso().getFunction().value(x), new double[2], swarm) {
            @Override
            protected VelocityUpdateResult calculateNextVelocity() {
                return move;
            }
        };
    }

    @Test
    void updateLimitsMoveToVMaxAndValuesTheReachedPoint() {
        Swarm swarm = swarm(-5, 5);
        // the rule's move ends at (1, -1), value 2; vMax is 2 in each coordinate
        Particle p = particle(new double[]{-4, -4}, swarm, new VelocityUpdateResult(new double[]{5, 3}, 2.0));

        p.update();

        // Clipping (5, 3) to 2 per coordinate gives (2, 2), so from (-4, -4) the particle lands at
        // (-2, -2) and is valued there, 4 + 4 = 8, not at the rule's 2.
        assertArrayEquals(new double[]{-2, -2}, p.x, 1e-12);
        assertEquals(8, p.currentValue, 1e-12);
        assertEquals(8, p.bestValue, 1e-12);
    }

    @Test
    void vnsStaysInsideBoundsAndDoesNotWorsen() {
        Swarm swarm = swarm(0, 1);
        // The start is only 0.05 above each lower bound of [0, 1], close to the box edge; the loop
        // checks that every coordinate of the kept best stays inside.
        Particle p = particle(new double[]{0.05, 0.05}, swarm, new VelocityUpdateResult());
        double before = p.bestValue;

        p.VNS(0.1, 10);

        for (double c : p.bestX) {
            assertTrue(0 <= c && c <= 1, "bestX " + c);
        }
        assertTrue(p.bestValue <= before);
        assertEquals(p.getF().value(p.bestX), p.bestValue, 1e-12);
    }

    @Test
    void initVelocityIsHalfWayToAnotherParticle() {
        Swarm swarm = swarm(-5, 5);
        Particle p = particle(new double[]{1, 2}, swarm, new VelocityUpdateResult());
        // Only this second particle is in the swarm's list.
        swarm.getParticles().add(particle(new double[]{3, -2}, swarm, new VelocityUpdateResult()));

        p.initVelocity();

        // (3, -2) - (1, 2) = (2, -4), and half of it is (1, -2).
        assertArrayEquals(new double[]{1, -2}, p.velocity, 1e-12);
    }
}
