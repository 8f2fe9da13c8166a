/*
 * Unchecked exception raised when a test function's evaluation budget runs out.
 */
package pl.edu.pw.mini.zmog.pso.test.functions;

public class TestFunctionBudgetExceeded extends RuntimeException
{
}
