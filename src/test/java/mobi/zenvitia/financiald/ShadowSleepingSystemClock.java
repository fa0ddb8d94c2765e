package mobi.zenvitia.financiald;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host stand-in for the tests that start LoadingActivity: Robolectric's SystemClock.sleep only
 * moves its clock on, so the splash slideshow thread, which sleeps 500 ms a frame, would post
 * frames without pause and flood the main looper. Here a thread other than the main one waits
 * for real, as on a device; the main thread keeps Robolectric's clock.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		// The main thread keeps Robolectric's clock, so idling the main looper still takes no real
		// time.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt flag is set again so the caller can see it; the sleep just ends early.
			Thread.currentThread().interrupt();
		}
	}
}
