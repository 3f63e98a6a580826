// Stand-in for Google Analytics' logger: no registry reachable here serves it. The level is
// ignored; the Tracker stand-in logs every hit.
package com.google.android.gms.analytics;

public class Logger {

	public static class LogLevel {
		public static final int ERROR = 3;
	}

	public void setLogLevel(int level) {
	}
}
