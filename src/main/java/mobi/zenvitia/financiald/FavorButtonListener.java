/*
 * Each click starts FavorListActivity from the held UserDetailsActivity; unlike the account and
 * pay buttons, no stored login is checked first.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.view.View;

/**
 * Opens the favourites from the account page.
 */
final class FavorButtonListener implements View.OnClickListener {
	private UserDetailsActivity screen;

	FavorButtonListener(UserDetailsActivity userDetails) {
		screen = userDetails;
	}

	public final void onClick(View view) {
		screen.startActivity(new Intent(screen, FavorListActivity.class));
	}
}
