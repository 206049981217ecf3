// Stand-in for microlog4android (com.google.code.microlog4android): hands out loggers.
package com.google.code.microlog4android;

public class LoggerFactory {
	// a logger tagged with the simple name of the calling class
	public static Logger getLogger() {
		String caller = new Throwable().getStackTrace()[1].getClassName();
		return new Logger(caller.substring(caller.lastIndexOf('.') + 1));
	}
}
