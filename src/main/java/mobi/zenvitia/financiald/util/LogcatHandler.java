/*
 * Hands each java.util.logging record to android.util.Log, using the logger's name as the tag and
 * passing along any thrown exception so logcat prints its stack trace.
 */
package mobi.zenvitia.financiald.util;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Passes java.util.logging records on to logcat, at the nearest logcat level.
 */
public final class LogcatHandler extends Handler {

	@Override
	public void publish(LogRecord record) {
		int level = record.getLevel().intValue();
		String tag = record.getLoggerName();
		String message = String.valueOf(record.getMessage());
		// The checks run from the highest threshold down, so a record goes to the first level it
		// reaches: CONFIG (700) and FINE (500) both end up in Log.d.
		if (level >= Level.SEVERE.intValue()) {
			Log.e(tag, message, record.getThrown());
		} else if (level >= Level.WARNING.intValue()) {
			Log.w(tag, message, record.getThrown());
		} else if (level >= Level.INFO.intValue()) {
			Log.i(tag, message, record.getThrown());
		} else {
			Log.d(tag, message, record.getThrown());
		}
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
