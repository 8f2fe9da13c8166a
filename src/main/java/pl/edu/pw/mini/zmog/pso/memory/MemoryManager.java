/*
 * Memory hook whose default methods discard saved position and velocity pairs and report an empty
 * memory.
 */
package pl.edu.pw.mini.zmog.pso.memory;

import java.util.Collections;
import java.util.List;

import org.apache.commons.math3.util.Pair;

public interface MemoryManager {
	
	default void save(double[] x, double[] velocity) {}
	
	default List<Pair<double[], double[]>> getMemory() {
		return Collections.emptyList();
	}

}
