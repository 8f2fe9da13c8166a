/*
 * Runs Experiment.main on a fixed argument list whose last entry names Sphere and Unknown,
 * capturing standard output to check that only Sphere is solved, three iterations are reported and
 * four summary statistics are printed.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ExperimentTest
{
    @Test
    void runsEachKnownFunctionAndPrintsSummary()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Restored in finally so a failing run leaves System.out as it was for later tests.
        System.setOut(new PrintStream(buffer, true));
        try
        {
            Experiment.main(new String[]{"all", "2", "400", "3", "Sphere,Unknown"});
        }
        finally
        {
            System.setOut(out);
        }
        String printed = buffer.toString();

        // Limit -1 keeps trailing empty pieces, so the piece count minus one counts every
        // occurrence.
        assertEquals(1, printed.split("Solving ", -1).length - 1);
        assertTrue(printed.contains("Solving Sphere function"));
        assertFalse(printed.contains("Unknown"));
        assertFalse(printed.contains("ERROR"));
        assertEquals(3, printed.split("Iteration \\d: ", -1).length - 1);
        assertTrue(printed.contains("After 3 iterations:"));
        for (String line : new String[]{"Mean value", "StdDev value", "Best value", "Worst value"})
        {
            // (?s) lets .* span lines; each statistic needs two leading spaces, digits and exactly
            // five decimals.
            assertTrue(printed.matches("(?s).*  " + line + ": \\d+\\.\\d{5}\n.*"), line);
        }
    }
}
