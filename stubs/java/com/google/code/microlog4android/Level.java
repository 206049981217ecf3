// Stand-in for microlog4android (com.google.code.microlog4android), which is not served:
// log levels, each with the android.util.Log priority it is written at.
package com.google.code.microlog4android;

import android.util.Log;

public enum Level {
	FATAL(Log.ASSERT), ERROR(Log.ERROR), WARN(Log.WARN), INFO(Log.INFO), DEBUG(Log.DEBUG), TRACE(Log.VERBOSE);

	final int priority;

	Level(int priority) {
		this.priority = priority;
	}
}
