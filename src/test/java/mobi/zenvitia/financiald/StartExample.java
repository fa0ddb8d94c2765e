package mobi.zenvitia.financiald;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import mobi.zenvitia.financiald.ui.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.FinanceServer;

/**
 * The start as a user sees it (README "Start"): the stand-in server runs, the launcher opens, the
 * app's own intents are followed to the main menu and its first tab, and each screen reached is
 * printed (its visible texts) and drawn to target/start-N-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowSleepingSystemClock.class, qualifiers = "w480dp-h800dp")
public class StartExample {
	/**
	 * Numbers the files in the order they are drawn: start-1-loading, start-2-main-menu,
	 * start-3-first-tab.
	 */
	private int screens;

	@Test
	public void start() throws Exception {
		FinanceServer.start();
		try {
			Foursquared app = TestSupport.app();
			LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			show(loading, "loading");

			// LoadingActivity started the update check; it answers "no update" and LoadDataTask
			// opens the main menu with the server's channel names.
			Robolectric.buildService(CheckNewUpdate.class, shadowOf(app).getNextStartedService()).create();
			MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, TestSupport.nextStarted())
					.setup().get();
			ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.expandableMenuListView);
			// Groups 2 and 3 hold the server's channel names; expanded so the picture shows them.
			list.expandGroup(2);
			list.expandGroup(3);
			show(menu, "main-menu");

			Activity first = TestSupport.page(menu, menu.getString(R.string.selfstock)); // as the tab host starts it
			show(first, "first-tab");
		} finally {
			FinanceServer.stop();
		}
	}

	private void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Idles a second of clock so layout runs; before that the root's size is zero, and
		// createBitmap rejects a zero width or height.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets layout passes run
		String file = "target/start-" + (++screens) + "-" + name + ".png";
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		// A hidden view and all its children are skipped.
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text falls back to the hint, so empty fields still print something.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0)
				System.out.println("  " + shown);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
