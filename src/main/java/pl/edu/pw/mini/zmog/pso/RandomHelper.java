/*
 * Shares one unseeded Random across the process and draws arrays of n uniform values in [min, max)
 * from it.
 */
package pl.edu.pw.mini.zmog.pso;

import java.util.Random;

public class RandomHelper {

    private static final Random random = new Random();

    public static Random getRandom() {
        return random;
    }

    public static double[] uniform(double min, double max, int n) {
        return random.doubles(n, min, max).toArray();
    }
}
