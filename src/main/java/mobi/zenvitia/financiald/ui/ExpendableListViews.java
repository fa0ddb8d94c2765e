package mobi.zenvitia.financiald.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The side menu's list of groups and their children (layout mainmenu_activty).
 */
public class ExpendableListViews extends ExpandableListView {

	/**
	 * The two-argument constructor lets the view be inflated from layout XML.
	 */
	public ExpendableListViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
