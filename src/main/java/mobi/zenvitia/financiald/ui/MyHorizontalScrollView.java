/*
 * Horizontal scroller that holds side-by-side pages with a left and a right menu and snaps between
 * three resting positions. While scrolling, onScrollChanged shows one menu and hides the other and
 * picks a snap target; on finger up scrollToTarget smooth-scrolls there and records which menu is
 * open. attachMenus must run first, because it sets the menu views that every scroll and snap
 * reads. The view starts invisible and attachMenus adds its pages invisible too, leaving their
 * display to the LayoutReadyListener it registers.
 */
package mobi.zenvitia.financiald.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import mobi.zenvitia.financiald.util.ActionNames;

public class MyHorizontalScrollView extends HorizontalScrollView {
	private int targetX = 0, currentLeft = 0;
	private boolean menuOpen = false, rightMenuOpen = false, firstMove = true;
	/**
	 * Static, so each new instance overwrites it for all instances from ActionNames.getRightInset;
	 * it is the width of content left visible beside an open menu.
	 */
	public static int menuOffset = 90;
	/**
	 * Set by MainMenuActivity before each menu-driven tab switch.
	 */
	public static boolean tabSwitchPending = false;
	public int contentWidth;
	/**
	 * Index of the page the view scrolls to once attachMenus has laid the pages out.
	 */
	public int scrollOffset;
	int dragThreshold = 0;
	MyHorizontalScrollView scrollView;
	private final String tag = "MyHorizontalScrollView";
	private View leftMenuView, rightMenuView;
	private Context context;
	private Handler handler = new Handler();
	boolean isMoving = false;
	private Runnable scrollRunnable;

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The two constructors install different runnables; either one is posted on the first move
		// of a drag.
		scrollRunnable = new ScrollUpdateRunnable(this);
		this.context = context;
		menuOffset = ActionNames.getRightInset(this.context);
		init();
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollRunnable = new ScrollSettleRunnable(this);
		this.context = context;
		menuOffset = ActionNames.getRightInset(this.context);
		init();
	}

	private void init() {
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		scrollView = this;
		// Hidden until the layout listener added in attachMenus is done.
		scrollView.setVisibility(View.INVISIBLE);
	}

	// Called by the delayed runnables once a drag has started.
	static void setMoving(MyHorizontalScrollView view) {
		view.isMoving = true;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);

		// Example with left menu 400 wide, right menu 400 and menuOffset 90: below 155 snaps to 0
		// (left menu open); from 155 up to 310 snaps to 310 (content); above 310 shows the right
		// menu and snaps to view width plus 310 once past 465, else back to 310.
		if (left < (leftMenuView.getWidth() - menuOffset) / 2) {
			targetX = 0;
			showLeftMenu();
		} else if (left > leftMenuView.getWidth() - menuOffset) {
			showRightMenu();
			if (left > leftMenuView.getWidth() - menuOffset
					+ (rightMenuView.getWidth() - menuOffset) / 2) {
				targetX = scrollView.getWidth() + leftMenuView.getWidth()
						- menuOffset;
			} else {
				targetX = leftMenuView.getWidth() - menuOffset;
			}
		} else {
			targetX = leftMenuView.getWidth() - menuOffset;
			showLeftMenu();
		}

		currentLeft = left;
		Log.d(tag, "current_left:" + currentLeft + ",leftMenu-width:"
				+ leftMenuView.getWidth());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getRawX();
		// Touches are refused while closed at 0 left of dragThreshold, or while at twice
		// dragThreshold right of menuOffset; returning false lets the touch pass on.
		if ((currentLeft == 0 && x < dragThreshold)
				|| (currentLeft == dragThreshold * 2 && x > menuOffset)) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {

			if (firstMove) {

				// The first move posts the runnable after 1 ms; later moves are refused until it
				// sets isMoving through setMoving.
				handler.postDelayed(scrollRunnable, 1);
				firstMove = false;
			}
			if (!isMoving) {
				return false;
			}

		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			Log.d(tag, "ACTION_UP");
			// Lifting the finger snaps to the last target from onScrollChanged, drops any pending
			// runnable and re-arms firstMove for the next drag.
			scrollToTarget();
			handler.removeCallbacks(scrollRunnable);
			isMoving = false;
			firstMove = true;
			return false;
		}

		return super.onTouchEvent(ev);
	}

	private void scrollToTarget() {

		if (targetX == 0) {
			showLeftMenu();
			menuOpen = true;
		} else {
			menuOpen = false;

		}
		// menuOpen means the left menu is showing at 0; rightMenuOpen means the target is the far
		// snap position onScrollChanged computes, here using the measured width.
		if (targetX == (scrollView.getMeasuredWidth() + leftMenuView.getWidth() - menuOffset)) {
			showRightMenu();
			rightMenuOpen = true;
		}else{
			rightMenuOpen = false;
		}

		Log.e("ScrollView", "MOVE_LEFT " + targetX);
		Log.e("HorizontalScroll", "menuWidth= "
				+ targetX);
		Log.e("ScrollView", "isMove == " + isMoving);
		scrollView.smoothScrollTo(targetX, 0);
	}

	private void showLeftMenu() {
		if (rightMenuView.isShown()) {
			rightMenuView.setVisibility(View.GONE);
		}
		if (!leftMenuView.isShown()) {
			leftMenuView.setVisibility(View.VISIBLE);
		}
	}

	private void showRightMenu() {
		if (leftMenuView.isShown()) {
			leftMenuView.setVisibility(View.GONE);
		}
		if (!rightMenuView.isShown()) {
			rightMenuView.setVisibility(View.VISIBLE);
		}
	}

	public final void attachMenus(View[] views, PageSizeCallback callback,
			View leftMenu, View rightMenu) {
		this.leftMenuView = leftMenu;
		this.rightMenuView = rightMenu;
		ViewGroup parent = (ViewGroup) getChildAt(0);
		parent.removeAllViews();
		for (int index = 0; index < views.length; index++) {
			views[index].setVisibility(View.INVISIBLE);
			parent.addView(views[index]);
		}

		LayoutReadyListener listener = new LayoutReadyListener(this, parent,
				views, callback);
		getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	public final boolean isLeftMenuOpen() {
		return menuOpen;
	}

	/**
	 * Switches between the left menu (0) and the content position (left width minus menuOffset)
	 * using the last stored open state.
	 */
	public final void toggleMenu() {
		if (!menuOpen) {
			targetX = 0;
		} else {
			targetX = leftMenuView.getWidth() - menuOffset;
		}
		scrollToTarget();
	}

}
