// Stand-in for microlog4android (com.google.code.microlog4android.config): the stand-in loggers
// write to android.util.Log from the start and read no properties, so configure() has nothing to set.
package com.google.code.microlog4android.config;

import android.content.Context;

public class PropertyConfigurator {
	public static PropertyConfigurator getConfigurator(Context context) {
		return new PropertyConfigurator();
	}

	public void configure() {
	}
}
