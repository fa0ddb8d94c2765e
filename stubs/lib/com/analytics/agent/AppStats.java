// Stand-in for the analytics agent com.analytics.agent.AppStats (onPause/onResume hooks).
// Sends nothing; writes a log line.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class AppStats {
	public static void onPause(Context context) {
		Log.d("AppStats", "pause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.d("AppStats", "resume " + context.getClass().getSimpleName());
	}
}
