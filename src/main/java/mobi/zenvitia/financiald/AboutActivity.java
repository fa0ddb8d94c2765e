package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import mobi.zenvitia.financiald.ui.BaseActivity;

/**
 * 关于我们: the logo and the name of the app; clicking either shows the name and version.
 */
public class AboutActivity extends BaseActivity {

	static void showAboutInfo(AboutActivity activity) {
		String version = null;
		try {
			// On NameNotFoundException the version stays null, and the message shows "null" in its
			// place.
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// An embedded tab has no window of its own, so the dialog goes on the main menu.
		Activity owner = activity.getParent() != null ? activity.getParent() : activity;
		new AlertDialog.Builder(owner).setTitle(R.string.about)
				.setMessage(activity.getString(R.string.about_info, activity.getString(R.string.app_name), version))
				.setPositiveButton(R.string.main_confirm, null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseActivity gets this bundle of layout and title in place of the saved state, which is
		// not passed on.
		Bundle extras = new Bundle();
		extras.putInt("layout", R.layout.about_activity);
		extras.putInt("title", R.string.about);
		super.onCreate(extras);

		contentRoot.findViewById(R.id.about_logo).setOnClickListener(new AboutLogoClickListener(this));
		contentRoot.findViewById(R.id.about_name).setOnClickListener(new AboutNameClickListener(this));
	}
}
