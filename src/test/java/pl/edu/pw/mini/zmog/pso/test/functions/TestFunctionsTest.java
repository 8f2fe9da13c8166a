/*
 * Checks the benchmark functions: each is zero at the origin and matches a hand-worked value at
 * one more point, the evaluation budget throws once spent and counts anew after reset, a shifted
 * function adds its shift to the input, and the factory builds by name or returns the whole suite.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TestFunctionsTest
{
    private static final int UNLIMITED = TestFunction.UNLIMITED_BUDGET;

    @Test
    void valuesAtOptimumAndAtAnotherPoint()
    {
        // Worked values: sphere (1, 2) is 1 + 4 = 5; Rastrigin (1, 0.5) is 20 + (1 - 10) + (0.25 +
        // 10) = 21.25; Griewank (PI, 0) has cosine product -1, so 1 - (-1) = 2 plus PI squared
        // over 4000.
        Object[][] cases = {
            {new SphereFunction(2, -5, 5, UNLIMITED), new double[]{1, 2}, 5.0},
            {new AckleyFunction(2, -5, 5, UNLIMITED), new double[]{1, 1}, 20 - 20 * Math.exp(-0.2)},
            {new GriewankFunction(2, -5, 5, UNLIMITED), new double[]{Math.PI, 0}, Math.PI * Math.PI / 4000 + 2},
            {new RastriginFunction(2, -5, 5, UNLIMITED), new double[]{1, 0.5}, 21.25},
            // a^k * cos(2*PI*3^k*(x + 0.5)) is a^k at x = 0.5 and -a^k at x = 0
            {new WeierstrassFunction(2, -5, 5, UNLIMITED), new double[]{0.5, 0}, 4 * (1 - Math.pow(0.5, 21))},
        };
        for (Object[] c : cases)
        {
            TestFunction function = (TestFunction) c[0];
            assertEquals(0, function.value(new double[2]), 1e-12, function.getName());
            assertEquals((double) c[2], function.value((double[]) c[1]), 1e-12, function.getName());
        }
    }

    @Test
    void budgetIsExceededAfterLastEvaluationAndCountsAnewAfterReset()
    {
        // Budget 2: two evaluations pass, the third throws.
        TestFunction function = new SphereFunction(2, -5, 5, 2);
        function.value(new double[2]);
        function.value(new double[2]);
        assertThrows(TestFunctionBudgetExceeded.class, () -> function.value(new double[2]));

        function.reset();
        assertEquals(5, function.value(new double[]{1, 2}));
    }

    @Test
    void shiftedFunctionAddsShiftAndRejectsWrongLength()
    {
        SphereFunction sphere = new SphereFunction(2, -5, 5, UNLIMITED);
        ShiftedFunction shifted = new ShiftedFunction(2, -5, 5, UNLIMITED, sphere, new double[]{1, -2});
        // The shift (1, -2) is added to x: the origin evaluates the sphere at (1, -2), giving 5,
        // and (-1, 2) maps to the origin, giving 0.
        assertEquals(5, shifted.value(new double[2]));
        assertEquals(0, shifted.value(new double[]{-1, 2}));

        assertThrows(IllegalArgumentException.class,
            () -> new ShiftedFunction(2, -5, 5, UNLIMITED, sphere, new double[]{1, 2, 3}));
    }

    @Test
    void factoryCreatesByNameSkipsUnknownAndGivesSuiteWithoutNames()
    {
        TestFunctionFactory factory = new TestFunctionFactory(3, 0, 1, UNLIMITED);

        // Unknown names are dropped and request order is kept; each function takes the factory's
        // dimension 3 and bounds [0, 1].
        TestFunction[] named = factory.createFunctions(new String[]{"Weierstrass", "Unknown", "Griewank"});
        assertArrayEquals(new String[]{"Weierstrass", "Griewank"}, names(named));
        assertEquals(3, named[0].getDim());
        assertEquals(1, named[1].getUpperBounds()[2]);

        String[] suite = {"Sphere", "Ackley", "Griewank", "Rastrigin", "Weierstrass"};
        // Null and an empty array both give the full five-function suite in this order.
        assertArrayEquals(suite, names(factory.createFunctions(null)));
        assertArrayEquals(suite, names(factory.createFunctions(new String[0])));
    }

    private static String[] names(TestFunction[] functions)
    {
        return Arrays.stream(functions).map(TestFunction::getName).toArray(String[]::new);
    }
}
