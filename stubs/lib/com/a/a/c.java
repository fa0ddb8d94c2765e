// Stand-in for the obfuscated analytics agent com.a.a.c: a(Context) on pause, b(Context) on resume.
// Sends nothing; writes a log line.
package com.a.a;

import android.content.Context;
import android.util.Log;

public class c {
	public static void a(Context context) {
		Log.d("Stats", "pause " + context.getClass().getSimpleName());
	}

	public static void b(Context context) {
		Log.d("Stats", "resume " + context.getClass().getSimpleName());
	}
}
