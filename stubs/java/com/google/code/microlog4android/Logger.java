// Stand-in for microlog4android (com.google.code.microlog4android): a logger that writes through
// android.util.Log under its tag.
package com.google.code.microlog4android;

import android.util.Log;

public class Logger {
	private final String tag;

	Logger(String tag) {
		this.tag = tag;
	}

	public void log(Level level, String message) {
		Log.println(level.priority, tag, String.valueOf(message));
	}

	public void debug(String message) {
		log(Level.DEBUG, message);
	}

	public void trace(String message) {
		log(Level.TRACE, message);
	}
}
