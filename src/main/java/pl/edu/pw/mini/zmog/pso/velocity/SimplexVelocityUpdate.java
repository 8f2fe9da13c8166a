/*
 * Proposes moves by running Nelder-Mead steps on a simplex of the dim+1 lowest-valued points,
 * drawn from the swarm and from the previous simplex, and turns each target point into a velocity
 * for the asking particle. A target that does not beat that particle's best value is stored, and
 * later calls first offer stored targets to any particle they would improve. Both lists persist
 * across calls on one instance.
 */
package pl.edu.pw.mini.zmog.pso.velocity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.MathArrays;
import org.apache.commons.math3.util.Pair;

import pl.edu.pw.mini.zmog.pso.memory.MemoryManager;
import pl.edu.pw.mini.zmog.pso.particles.Particle;
import pl.edu.pw.mini.zmog.pso.particles.ParticleValue;
import pl.edu.pw.mini.zmog.pso.swarms.Swarm;
import pl.edu.pw.mini.zmog.pso.topologies.FullNeighbourhood;
import pl.edu.pw.mini.zmog.pso.topologies.Neighbourhood;

/**
 * Kind of works as an unconstrained Nelder-Mead method, but in PSO fashion.
 */
public class SimplexVelocityUpdate implements VelocityUpdateRule {
    /**
     * Reflection coefficient: the reflected point lies alpha times the worst-to-centroid distance
     * beyond the centroid.
     */
    private static final double alpha = 1.0;
    /**
     * Expansion coefficient; with 2.0 the expanded point is as far past the reflected point as the
     * reflected point is past the centroid.
     */
    private static final double beta = 2.0;
    /**
     * Contraction coefficient; 0.5 places contracted points halfway toward the centroid.
     */
    private static final double gamma = 0.5;
    /**
     * The dim+1 vertices of the last simplex, replaced on every selection and reused as candidates
     * on the next call.
     */
    private List<ParticleValue> simplexPoints = new ArrayList<>();
    // a pending move keeps the point to move to, not a velocity, as any particle may take it
    private List<VelocityUpdateResult> pendingMoves = new ArrayList<>();

    public static SimplexVelocityUpdate getInstance() {
        return new SimplexVelocityUpdate();
    }

    @Override
    public double[] calculate(Particle p, Neighbourhood neighbourhood, MemoryManager memoryManager) {
        // The velocity is null when no move was found.
        return calculateUpdateForSwarm(p, p.getSwarm(), neighbourhood, memoryManager).velocity;
    }

    @Override
    public Neighbourhood getStandardTopology() {
        return FullNeighbourhood.getInstance();
    }

    @Override
    public VelocityUpdateResult calculateUpdateForSwarm(Particle p, Swarm swarm, Neighbourhood neighbourhood, MemoryManager memoryManager) {
        // Stored targets take priority; the first one that improves this particle's best is
        // removed, so no other particle can take it.
        Pair<Boolean, VelocityUpdateResult> pendingResult = tryPendingMove(pendingMoves, p);
        if(pendingResult.getFirst()) {
            VelocityUpdateResult move = pendingResult.getSecond();
            pendingMoves.remove(move);
            return moveTo(p, move.velocity, move.valueAtNewPoint);
        }

        VelocityUpdateResult move = getSimplexMove(p, swarm);
        if(move != null) {
            // Only a move below the particle's own best is returned; otherwise its target point
            // (position plus velocity) is kept for another particle.
            if(move.valueAtNewPoint < p.bestValue) {
                return move;
            } else {
                updatePendingMoves(new VelocityUpdateResult(MathArrays.ebeAdd(p.x, move.velocity), move.valueAtNewPoint));
            }
        }

        return new VelocityUpdateResult();
    }

    private void updatePendingMoves(VelocityUpdateResult move) {
        pendingMoves.add(move);
        Optional<ParticleValue> minSimplexValue = simplexPoints.stream().min(Comparator.comparingDouble(p -> p.bestValue));
        minSimplexValue.ifPresent(particleValue -> pendingMoves.stream().filter(a -> a.valueAtNewPoint <= particleValue.bestValue));
    }

    /**
     * Returns null when the reflection is worse than the second-worst vertex and neither
     * contraction nor the reflected point improves on the worst vertex.
     */
    private VelocityUpdateResult getSimplexMove(Particle p, Swarm swarm) {
        final int dim = p.getF().getDim();
        List<ParticleValue> particles = selectSimplex(swarm, dim);

        // Centroid of the dim best vertices, leaving out the worst one at index dim.
        double[] x_0 = getCentroid(particles, dim);
        // With alpha 1 this is 2*x_0 - worst: centroid (1,1) and worst (3,0) give x_r (-1,2).
        double[] x_r = MathArrays.ebeSubtract(MathArrays.scale(1 + alpha, x_0), MathArrays.scale(alpha, particles.get(dim).bestX));
        double x_r_val = p.getF().value(x_r);

        // A reflection lying between the best and the second-worst vertex is accepted as it is.
        if(particles.get(0).bestValue <= x_r_val && x_r_val <= particles.get(dim-1).bestValue) {
            return moveTo(p, x_r, x_r_val);
        }

        if(x_r_val < particles.get(0).bestValue) {
            // With beta 2 this is 2*x_r - x_0, which is (-3,3) in the example.
            double[] x_e = MathArrays.ebeAdd(MathArrays.scale(beta, x_r), MathArrays.scale(1 - beta, x_0));
            double x_e_val = p.getF().value(x_e);
            if(x_e_val < particles.get(0).bestValue) {
                return moveTo(p, x_e, x_e_val);
            } else {
                return moveTo(p, x_r, x_r_val);
            }
        }

        if(x_r_val > particles.get(dim-1).bestValue) {
            // Midpoint of the worst vertex and the centroid, (2,0.5) in the example.
            double[] x_c = MathArrays.ebeAdd(MathArrays.scale(gamma, particles.get(dim).bestX), MathArrays.scale(1-gamma, x_0));
            double x_c_val = p.getF().value(x_c);
            if(x_c_val < particles.get(dim).bestValue) {
                return moveTo(p, x_c, x_c_val);
            } else {
                // The second try halves the distance to the centroid again, giving (1.5,0.75) in
                // the example.
                x_c = MathArrays.ebeAdd(MathArrays.scale(gamma, x_c), MathArrays.scale(1-gamma, x_0));
                x_c_val = p.getF().value(x_c);
                if(x_c_val < particles.get(dim).bestValue) {
                    return moveTo(p, x_c, x_c_val);
                }
            }

            // When both contractions fail, the reflected point is still taken if it beats the
            // worst vertex.
            if(x_r_val < particles.get(dim).bestValue) {
                return moveTo(p, x_r, x_r_val);
            }
        }
        return null;
    }

    private static Pair<Boolean, VelocityUpdateResult> tryPendingMove(List<VelocityUpdateResult> moves, Particle p) {
        for(VelocityUpdateResult move : moves) {
            if(move.valueAtNewPoint < p.bestValue) {
                return new Pair<>(true, move);
            }
        }
        return new Pair<>(false, null);
    }

    /**
     * At least dim+1 candidates are needed, since callers read index dim.
     */
    private ArrayList<ParticleValue> selectSimplex(Swarm swarm, int dim) {
        ArrayList<ParticleValue> particles = swarm.getParticles().stream()
                .map(ParticleValue::new)
                .collect(Collectors.toCollection(() -> new ArrayList<>(swarm.getParticles().size() + simplexPoints.size())));
        // Earlier simplex points are added only when no current particle has the same bestX, so
        // vertices are not duplicated.
        particles.addAll(simplexPoints.stream().filter(s -> particles.stream().noneMatch(a -> Arrays.equals(a.bestX, s.bestX)))
                .collect(Collectors.toList()));
        // An ascending sort puts the best vertex at index 0 and, after truncation, the worst at
        // index dim.
        particles.sort(Comparator.comparingDouble(a -> a.bestValue));
        for(int i = particles.size()-1; i >= dim+1; i--) {
            particles.remove(i);
        }
        simplexPoints = particles;
        return particles;
    }

    private static VelocityUpdateResult moveTo(Particle p, double[] x, double val) {
        // Converts the target point into a displacement from the particle's current position.
        double[] v = MathArrays.ebeSubtract(x, p.x);
        return new VelocityUpdateResult(v, val);
    }

    private static double[] getCentroid(List<ParticleValue> p, int take) {
        // Cloned so that the running sum does not change the first vertex's stored position.
        double[] result = p.get(0).bestX.clone();
        for(int i = 1; i < take; i++) {
            for(int j = 0; j < result.length; j++) {
                result[j] += p.get(i).bestX[j];
            }
        }
        for(int i = 0; i < result.length; i++) {
            result[i] /= take;
        }

        return result;
    }
}
