/*
 * Opens LoginActivity from the user details screen on every click, after logging one info line;
 * the stored user id is not consulted, so a logged-in user reaches the login screen too.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class LoginButtonListener implements View.OnClickListener {
	private UserDetailsActivity screen;

	LoginButtonListener(UserDetailsActivity userDetailsActivity) {
		screen = userDetailsActivity;
	}

	public final void onClick(View v) {
		Log.i("UserDetailsActivity", " userLoginBtn onClick ... ");
		Intent intent = new Intent(screen, LoginActivity.class);
		screen.startActivity(intent);
	}
}
