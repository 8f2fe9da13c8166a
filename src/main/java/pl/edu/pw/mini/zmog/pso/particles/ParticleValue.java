/*
 * Snapshot of a particle's personal best: copied position, value and source particle.
 */
package pl.edu.pw.mini.zmog.pso.particles;

public class ParticleValue {
	public final double[] bestX;
	public final double bestValue;
	public final Particle source;
	
	public ParticleValue(Particle p) {
		this.bestX = p.bestX.clone();
		this.bestValue = p.bestValue;
		this.source = p;
	}
}
