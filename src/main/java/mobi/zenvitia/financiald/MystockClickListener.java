package mobi.zenvitia.financiald;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * A tap on the swipe hint closes it for good: hint_tag is stored, so updateHintPanel keeps it
 * hidden from then on.
 */
final class MystockClickListener implements View.OnClickListener {
	private MystockwithScrollActivity activity;

	MystockClickListener(MystockwithScrollActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// commit writes synchronously, so the flag is stored before updateHintPanel runs.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("hint_tag", true).commit();
		activity.updateHintPanel();
	}
}
