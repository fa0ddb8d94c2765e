// Stand-in for the push client's helper com.e5ex.push.c.e: a(Context, className) tells whether
// the service of that class is running.
package com.e5ex.push.c;

import android.app.ActivityManager;
import android.content.Context;

public class e {
	public static boolean a(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
