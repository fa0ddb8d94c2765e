package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in for the test tree (registered in robolectric.properties): LocalActivityManager
 * cannot start embedded activities under Robolectric, so the activity groups' pages are started
 * here with an ActivityController, as children of the group, and their windows returned.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	@RealObject
	private LocalActivityManager real;
	/**
	 * Only the page started last is kept; earlier ones are not tracked.
	 */
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component, so an intent without a component throws
		// here.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent
				.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		// The parent is the manager's private mParent, so the page's getParent() returns the
		// group, as embedding would.
		Shadows.shadowOf(controller.get()).setParent(
				(Activity) ReflectionHelpers.getField(real, "mParent"));
		// No saved state, and the page is taken to resumed, as a page in view.
		controller.create().start().postCreate(null).resume();
		current = controller.get();
		return current.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}
}
