// Stand-in for the analytics agent com.stats.agent.AppStats (trackPause hook).
// Sends nothing; writes a log line.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public class AppStats {
	public static void trackPause(Context context) {
		Log.d("AppStats", "pause " + context.getClass().getSimpleName());
	}
}
