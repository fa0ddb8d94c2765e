package mobi.zenvitia.financiald.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout the stock screens keep a field for (scrollLayout); none of them shows one.
 */
public class MyScrollLayout extends FrameLayout {

	public MyScrollLayout(Context context, AttributeSet attrs) {
		// The two-argument constructor lets the layout be inflated from XML.
		super(context, attrs);
	}
}
