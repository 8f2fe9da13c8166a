/*
 * Carries one velocity update: the displacement to apply, the objective value at the resulting
 * point when it is known, and whether any update happened.
 */
package pl.edu.pw.mini.zmog.pso.velocity;

public class VelocityUpdateResult {
    public final boolean didUpdate;
    public final double[] velocity;
    public final Double valueAtNewPoint;

    public VelocityUpdateResult(double[] velocity) {
        this.didUpdate = true;
        this.velocity = velocity;
        this.valueAtNewPoint = null;
    }

    public VelocityUpdateResult(double[] velocity, Double valueAtNewPoint) {
        this.didUpdate = true;
        this.velocity = velocity;
        this.valueAtNewPoint = valueAtNewPoint;
    }

    /**
     * A no-update result, in which the velocity and the value both stay null.
     */
    public VelocityUpdateResult() {
        this.didUpdate = false;
        this.velocity = null;
        this.valueAtNewPoint = null;
    }
}
