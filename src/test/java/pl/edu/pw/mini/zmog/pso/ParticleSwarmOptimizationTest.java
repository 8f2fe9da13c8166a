/*
 * Tests the driver end to end on a two-dimensional sphere: optimize must beat the best value seen
 * while init built the swarm and write one log line per turn, and an unknown algorithm name must
 * be rejected with the name in the message.
 */
package pl.edu.pw.mini.zmog.pso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.edu.pw.mini.zmog.pso.test.functions.SphereFunction;
import pl.edu.pw.mini.zmog.pso.test.functions.TestFunction;

class ParticleSwarmOptimizationTest {

    @Test
    void optimizeImprovesOnInitialSwarmAndLogsEachTurn(@TempDir Path dir) throws Exception {
        // One-element array so the anonymous subclass can record the lowest value of any
        // evaluation.
        double[] lowest = {Double.MAX_VALUE};
        SphereFunction sphere = new SphereFunction(2, -5, 5, TestFunction.UNLIMITED_BUDGET) {
            @Override
            public double calc(double[] x) {
                double value = super.calc(x);
                lowest[0] = Math.min(lowest[0], value);
                return value;
            }
        };
        ParticleSwarmOptimization pso = new ParticleSwarmOptimization(sphere, 30, new Random(1));
        pso.init("all");
        // Read right after init, so it covers only the initial particles' evaluations.
        double initialBest = lowest[0];
        Path log = dir.resolve("log.txt");

        pso.optimize(log.toString());

        assertTrue(pso.getBestValue() < initialBest);
        List<String> lines = Files.readAllLines(log);
        // The temporary directory is new, so the appended log holds just this run's 30 lines,
        // numbered 0 to 29.
        assertEquals(30, lines.size());
        assertEquals("29 " + pso.getBestValue(), lines.get(29));
    }

    @Test
    void initRejectsUnknownAlgorithm() {
        ParticleSwarmOptimization pso = new ParticleSwarmOptimization(
                new SphereFunction(2, -5, 5, TestFunction.UNLIMITED_BUDGET), 30, new Random(1));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> pso.init("bogus"));
        assertTrue(e.getMessage().contains("bogus"));
    }
}
