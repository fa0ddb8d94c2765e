package mobi.zenvitia.financiald;

import android.content.Intent;
import android.view.View;

final class FavorButtonListener implements View.OnClickListener {
	private UserDetailsActivity screen;

	FavorButtonListener(UserDetailsActivity paramUserDetailsActivity) {
		screen = paramUserDetailsActivity;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(screen, FavorListActivity.class);
		screen.startActivity(localIntent);
	}
}
