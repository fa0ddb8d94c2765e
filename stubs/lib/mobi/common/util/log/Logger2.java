// Stand-in for the helper mobi.common.util.log.Logger2: log(tag, message) writes a log line.
package mobi.common.util.log;

import android.util.Log;

public class Logger2 {
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
