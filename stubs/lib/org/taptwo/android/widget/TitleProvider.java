// Stand-in for org.taptwo.android.widget.TitleProvider: the title of each page of a ViewFlow's
// adapter, shown by TitleFlowIndicator.
package org.taptwo.android.widget;

public interface TitleProvider {
	String getTitle(int position);
}
