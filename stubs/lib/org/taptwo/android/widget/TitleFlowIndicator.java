// Stand-in for org.taptwo.android.widget.TitleFlowIndicator: a text view that shows the title of
// the page its ViewFlow shows.
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitleFlowIndicator extends TextView {
	private TitleProvider titleProvider;

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleProvider(TitleProvider provider) {
		titleProvider = provider;
	}

	// Called by ViewFlow when it shows another page.
	void onSwitched(int position) {
		if (titleProvider != null) {
			setText(titleProvider.getTitle(position));
		}
	}
}
