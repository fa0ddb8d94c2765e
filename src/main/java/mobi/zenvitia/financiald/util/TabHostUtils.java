package mobi.zenvitia.financiald.util;

import android.content.Intent;
import android.widget.TabHost;

public final class TabHostUtils {

	/** Adds a tab tagged "tab" + index, with its label and icon, that shows the given intent. */
	public static void addTab(TabHost host, String label, int iconRes, int index, Intent content) {
		// Tags repeat when index does, and a lookup by tag then finds the first match.
		TabHost.TabSpec spec = host.newTabSpec("tab" + index);
		spec.setIndicator(label, host.getContext().getResources().getDrawable(iconRes));
		spec.setContent(content);
		host.addTab(spec);
	}
}
