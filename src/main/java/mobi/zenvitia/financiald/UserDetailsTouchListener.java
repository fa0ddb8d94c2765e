package mobi.zenvitia.financiald;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the login button pressed while it is touched. Returns false so the click listener still
 * gets the click.
 */
final class UserDetailsTouchListener implements View.OnTouchListener {
	private UserDetailsActivity activity;

	UserDetailsTouchListener(UserDetailsActivity userDetailsActivity) {
		this.activity = userDetailsActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Other actions, such as moves, leave the background as it is.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.loginButton.setBackgroundResource(R.drawable.reg_button_clicked);
			break;
		case MotionEvent.ACTION_UP:
		// Cancel restores the normal background too, so a touch that is taken away does not leave
		// the button looking pressed.
		case MotionEvent.ACTION_CANCEL:
			activity.loginButton.setBackgroundResource(R.drawable.registbutton_bg);
			break;
		}
		return false;
	}
}
