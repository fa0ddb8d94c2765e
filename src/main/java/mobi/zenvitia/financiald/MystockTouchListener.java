package mobi.zenvitia.financiald;

import android.view.MotionEvent;
import android.view.View;

/**
 * A drag across the swipe hint hides it for this screen only; a tap goes on to
 * MystockClickListener, which hides it for good.
 */
final class MystockTouchListener implements View.OnTouchListener {
	private MystockwithScrollActivity activity;

	MystockTouchListener(MystockwithScrollActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.hintPanel.setVisibility(View.GONE);
		}
		// Returning false leaves the event unconsumed, so a tap still reaches the click listener.
		return false;
	}
}
