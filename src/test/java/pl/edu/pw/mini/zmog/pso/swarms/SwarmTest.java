/*
 * Tests Swarm's turn and its two adjust methods on a two-dimensional sphere with bounds [-50, 50].
 * Particles are added straight to the swarm's list, never through init. The tests tell the two
 * entries of rules apart through the swarm's maps, and probabilistic particles start at {0.5, 0.5}
 * because there are two rules.
 */
package pl.edu.pw.mini.zmog.pso.swarms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;

import pl.edu.pw.mini.zmog.pso.ParticleSwarmOptimization;
import pl.edu.pw.mini.zmog.pso.particles.CompositeParticle;
import pl.edu.pw.mini.zmog.pso.particles.Particle;
import pl.edu.pw.mini.zmog.pso.particles.ProbabilisticParticle;
import pl.edu.pw.mini.zmog.pso.test.functions.SphereFunction;
import pl.edu.pw.mini.zmog.pso.test.functions.TestFunction;
import pl.edu.pw.mini.zmog.pso.velocity.SimplexVelocityUpdate;
import pl.edu.pw.mini.zmog.pso.velocity.VelocityUpdateRule;

class SwarmTest {

    private final VelocityUpdateRule[] rules = {SimplexVelocityUpdate.getInstance(), SimplexVelocityUpdate.getInstance()};
    private final Swarm swarm = new Swarm(new ParticleSwarmOptimization(
            new SphereFunction(2, -50, 50, TestFunction.UNLIMITED_BUDGET), 1, new Random(1)));

    /**
     * Appends a particle at x with its sphere value and zero velocity.
     */
    private ProbabilisticParticle add(double... x) {
        ProbabilisticParticle p = new ProbabilisticParticle(rules, x, swarm.getPso().getFunction().value(x), new double[2], swarm);
        swarm.getParticles().add(p);
        return p;
    }

    private ProbabilisticParticle particle(int i) {
        return (ProbabilisticParticle) swarm.getParticles().get(i);
    }

    @Test
    void turnTracksBestAndFilesEachParticleUnderItsDrawnRule() {
        // Registers empty per-rule lists as init does; the assertions count what turn adds to
        // them.
        for (VelocityUpdateRule rule : rules) {
            swarm.getVelocityMap().put(rule, new ArrayList<>());
            swarm.getSuccessMap().put(rule, new ArrayList<>());
        }
        // the worst particle goes first: the simplex (3, 1), (-1, 3), (2, 4) sends it to (-1, -2) = 5,
        // below the swarm's best of 10
        add(5, 5);
        add(3, 1);
        add(-1, 3);
        add(2, 4);
        // Probabilities {0, 1} make every draw pick rules[1]: r minus 0 is never negative, and r
        // minus 1 always is.
        for (Particle p : swarm.getParticles()) {
            ((ProbabilisticParticle) p).velocityProbabilities = new double[]{0, 1};
        }

        swarm.turn();

        // The first particle already reaches 5, so the lowest personal best after the turn is at
        // most 5.
        Particle best = swarm.getParticles().stream().min((a, b) -> Double.compare(a.bestValue, b.bestValue)).get();
        assertTrue(best.bestValue <= 5);
        // getBest must be the very particle holding that minimum, and both swarm bests must carry
        // its value.
        assertSame(best, swarm.getBest().source);
        assertEquals(best.bestValue, swarm.getBest().bestValue);
        assertEquals(best.bestValue, swarm.getBestAllTime().bestValue);
        // Every particle drew rules[1], so its lists get one entry per particle, four each, and
        // rules[0]'s list stays empty.
        assertEquals(0, swarm.getVelocityMap().get(rules[0]).size());
        assertEquals(4, swarm.getVelocityMap().get(rules[1]).size());
        assertEquals(4, swarm.getSuccessMap().get(rules[1]).size());
    }

    @Test
    void turnTracksBestOfPlainCompositeParticles() {
        // Same points with plain composite particles and no rule maps registered; turn must still
        // track both bests.
        for (double[] x : new double[][]{{5, 5}, {3, 1}, {-1, 3}, {2, 4}}) {
            swarm.getParticles().add(new CompositeParticle(rules[0], x, swarm.getPso().getFunction().value(x), new double[2], swarm));
        }

        swarm.turn();

        double best = swarm.getParticles().stream().mapToDouble(p -> p.bestValue).min().getAsDouble();
        assertTrue(best <= 5);
        assertEquals(best, swarm.getBest().bestValue);
        assertEquals(best, swarm.getBestAllTime().bestValue);
    }

    @Test
    void adjustMovesProbabilityBetweenRules() {
        add(1, 1);
        add(2, 2);

        // Each particle must give part of rule 0's 0.5 to rule 1, staying non-negative and summing
        // to 1.
        swarm.adjust(0, 1);

        for (int i = 0; i < 2; i++) {
            double[] probabilities = particle(i).velocityProbabilities;
            assertTrue(probabilities[0] < 0.5 && probabilities[0] >= 0 && probabilities[1] > 0.5);
            assertEquals(1, Arrays.stream(probabilities).sum(), 1e-12);
        }
    }

    @Test
    void adjustMapKeepsEachRuleWholeInOneParticle() {
        for (int i = 0; i < 5; i++) {
            add(i, i);
        }

        // Of five particles, one must end with rule 0 at probability 1, one with rule 1 at 1, and
        // the other three with exactly 0.2 and 0.8.
        swarm.adjust(Map.of(0, 0.2, 1, 0.8));

        int[] whole = new int[2];
        for (int i = 0; i < 5; i++) {
            double[] probabilities = particle(i).velocityProbabilities;
            // A whole particle has one entry equal to 1; the sum check then forces the other to 0.
            if (probabilities[0] == 1 || probabilities[1] == 1) {
                whole[probabilities[0] == 1 ? 0 : 1]++;
            } else {
                assertEquals(0.2, probabilities[0]);
                assertEquals(0.8, probabilities[1]);
            }
            assertEquals(1, Arrays.stream(probabilities).sum(), 1e-12);
        }
        assertEquals(1, whole[0]);
        assertEquals(1, whole[1]);
    }
}
