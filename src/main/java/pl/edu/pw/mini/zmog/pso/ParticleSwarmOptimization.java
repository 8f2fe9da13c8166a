/*
 * Runs a particle swarm search on a quality function. init turns an algorithm name into velocity
 * rules, builds a Swarm linked back to this object, registers an empty velocity list and an empty
 * success list per rule, and fills the swarm with particles at random starting points. optimize
 * then runs one swarm turn per unit of budget and logs the best value so far after each turn. init
 * must come before optimize or getBestValue, since both read the swarm it creates.
 */
package pl.edu.pw.mini.zmog.pso;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.commons.math3.util.Pair;

import pl.edu.pw.mini.zmog.pso.particles.ProbabilisticParticle;
import pl.edu.pw.mini.zmog.pso.swarms.Swarm;
import pl.edu.pw.mini.zmog.pso.velocity.SimplexVelocityUpdate;
import pl.edu.pw.mini.zmog.pso.velocity.VelocityUpdateRule;

public class ParticleSwarmOptimization {

    /**
     * Lower bound on the particle count; init uses dim + 1 when that is larger, so dim 30 gives 31
     * particles.
     */
    private static final int SWARM_SIZE = 20;

    private final QualityFunction function;
    private final int budget;
    private final Random randomGenerator;
    private Swarm swarm;

    public ParticleSwarmOptimization(QualityFunction function, int budget, Random randomGenerator) {
        this.function = function;
        this.budget = budget;
        this.randomGenerator = randomGenerator;
    }

    public void init(String algorithmName) {
        VelocityUpdateRule[] velocityUpdateRules;
        // "simplex" and "all" both select only the simplex rule; any other name throws before a
        // new swarm is built.
        switch (algorithmName) {
            case "simplex":
            case "all":
                velocityUpdateRules = new VelocityUpdateRule[]{SimplexVelocityUpdate.getInstance()};
                break;
            default:
                throw new IllegalArgumentException("Unknown algorithm: " + algorithmName);
        }

        swarm = new Swarm(this);
        for (VelocityUpdateRule rule : velocityUpdateRules) {
            swarm.getVelocityMap().put(rule, new ArrayList<>());
            swarm.getSuccessMap().put(rule, new ArrayList<>());
        }
        int size = Math.max(SWARM_SIZE, function.getDim() + 1);
        for (int i = 0; i < size; i++) {
            Pair<double[], Double> solution = function.createInitialSolution(randomGenerator);
            swarm.getParticles().add(new ProbabilisticParticle(velocityUpdateRules, solution.getFirst(), solution.getSecond(),
                    function.createInitialVelocity(randomGenerator), swarm));
        }
    }

    public void optimize(String logFile) {
        // The file is opened in append mode, so runs on one path add to it; turns count from 0, so
        // the last line is budget - 1 followed by the best value.
        try (PrintWriter log = new PrintWriter(new FileWriter(logFile, true))) {
            for (int turn = 0; turn < budget; turn++) {
                swarm.turn();
                log.println(turn + " " + getBestValue());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public double getBestValue() {
        return swarm.getBestAllTime().bestValue;
    }

    public QualityFunction getFunction() {
        return function;
    }

    public Random getRandomGenerator() {
        return randomGenerator;
    }
}
