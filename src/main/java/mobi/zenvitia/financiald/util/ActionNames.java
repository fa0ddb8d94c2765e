package mobi.zenvitia.financiald.util;

import android.content.Context;

import mobi.zenvitia.financiald.ui.MyHorizontalScrollView;

/**
 * Broadcast action names, and the side-menu state shared by all tab screens: the sliding view of
 * the screen the user last worked in.
 */
public final class ActionNames {
	/** Extra "ACTIVITY_TAG": the tag of the tab to show. */
	public static final String ACTION_MY_DOWNLOAD = "mobi.zenvitia.financiald.intent.action.MY_DOWNLOAD";
	/** Extras "userName" and "password" of the user just registered, to log in with. */
	public static final String REGISTER_SUCCESS = "mobi.zenvitia.financiald.intent.action.REGISTER_SUCCESS";
	public static final String ACTION_REFRESH = "mobi.zenvitia.financiald.intent.action.SEARCH_REFRESH";
	/** Extra "POSITION": the search type to select. */
	public static final String ACTION_SEARCH = "mobi.zenvitia.financiald.intent.action.SEARCH";

	/** Width in dp of the strip of the page that stays in view while the left menu is open. */
	private static final int RIGHT_INSET_DIP = 60;

	/**
	 * One instance shared by all screens. saveState may replace it, and getInstance makes a new
	 * one while it is null.
	 */
	private static ActionNames instance;

	private MyHorizontalScrollView scrollView;

	public static ActionNames getInstance() {
		if (instance == null) {
			instance = new ActionNames();
		}
		return instance;
	}

	public static void saveState(ActionNames state) {
		// Null is accepted: the next getInstance then starts over with no scroll view.
		instance = state;
	}

	public static int getRightInset(Context context) {
		// dp to px, rounded to nearest: at density 1.5, 60 * 1.5 + 0.5 = 90.5, giving 90 px.
		return (int) (RIGHT_INSET_DIP
				* context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Called by a screen whenever the user works its menu or touches it, so the shared state
	 * follows the screen in view.
	 */
	public static void setCurrentScrollView(MyHorizontalScrollView view) {
		getInstance().scrollView = view;
	}

	/**
	 * Slides the current screen back over the menu if its menu is open. Run after the menu has
	 * switched tabs or reloaded the screen shown.
	 */
	public void resetState() {
		if (scrollView != null && scrollView.isLeftMenuOpen()) {
			scrollView.toggleMenu();
		}
	}

	/** Back on the shell asks to exit unless a menu is open, which Back closes first. */
	public boolean shouldConfirmExit() {
		// With no screen recorded yet, Back always asks.
		return scrollView == null || !scrollView.isLeftMenuOpen();
	}
}
