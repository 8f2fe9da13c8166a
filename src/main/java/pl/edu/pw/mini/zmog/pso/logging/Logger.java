/*
 * Static helpers that format text with String.format and print it to standard output, one line per
 * call. The warning, error and exception variants add a tag in front and go through the same
 * single-argument print.
 */
package pl.edu.pw.mini.zmog.pso.logging;

public class Logger {

	public static void log(String text) {
		System.out.println(text);
	}
	
	public static void log(String format, String text) {
		log(String.format(format, text));
	}
	
	public static void log(String format, Integer param) {
		log(String.format(format, param));
	}
	
	public static void log(String format, Object... params) {
		log(String.format(format, params));
	}
	
	public static void logWarning(String text) {
		Logger.log("WARNING: %s", text);
	}
	
	public static void logWarning(String format, Object... params) {
		logWarning(String.format(format, params));
	}
	
	public static void logError(String text) {
		Logger.log("ERROR: %s", text);
	}
	
	public static void logError(String format, String text) {
		logError(String.format(format, text));
	}
	
	/**
	 * Prints the exception's class name and message; a null message prints as "null".
	 */
	public static void logException(Exception ex) {
		Logger.log("EXCEPTION: [%s] %s", ex.getClass().getName(), ex.getMessage());
	}
	
}
