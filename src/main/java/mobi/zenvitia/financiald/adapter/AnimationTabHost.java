/*
 * Extends TabHost so that changing tabs slides the outgoing view out and the new view in, but only
 * after enableAnimation has been called. addTab keeps its own tab count, which setCurrentTab uses
 * to recognise moves between the first and the last tab.
 */
package mobi.zenvitia.financiald.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import mobi.zenvitia.financiald.R;

public class AnimationTabHost extends TabHost {

	private Animation slideLeftIn;

	private Animation slideLeftOut;

	private Animation slideRightIn;

	private Animation slideRightOut;

	private boolean animationEnabled;
	
	/**
	 * Counts only tabs added through addTab; setCurrentTab compares indexes with tabCount - 1 to
	 * find the last tab.
	 */
	private int tabCount;

	public final void enableAnimation() {
		animationEnabled = true;
	}

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		slideLeftIn = AnimationUtils.loadAnimation(context,
				R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(context,
				R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(context,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(context,
				R.anim.slide_right_out);
		animationEnabled = false;
	}
	
	@Override
	public void addTab(TabSpec tabSpec) {
		tabCount++;
		super.addTab(tabSpec);
	}
	
	public final int getTabCount(){
		return tabCount;
	}

	@Override
	public void setCurrentTab(int index) {
		// Taken before super.setCurrentTab replaces the current view, so the old view is animated
		// out first and the new one in afterwards.
		int oldIndex = getCurrentTab();
		if (getCurrentView() != null && animationEnabled) {
			// With 3 tabs, going from tab 2 to tab 0 plays slideRightOut then slideRightIn; an
			// unchanged index matches no branch and plays nothing.
			if (oldIndex == tabCount -1 && index == 0){
				getCurrentView().startAnimation(slideRightOut);
			} else if (oldIndex == 0 && index == tabCount -1) {
				getCurrentView().startAnimation(slideLeftOut);
			} else if (index > oldIndex) {
				getCurrentView().startAnimation(slideLeftOut);
			} else if (index < oldIndex) {
				getCurrentView().startAnimation(slideRightOut);
			}
		}
		super.setCurrentTab(index);
		if (animationEnabled) {
			if (oldIndex == tabCount -1 && index == 0){
				getCurrentView().startAnimation(slideRightIn);
			} else if (oldIndex == 0 && index == tabCount -1) {
				getCurrentView().startAnimation(slideLeftIn);
			} else if (index > oldIndex) {
				getCurrentView().startAnimation(slideLeftIn);
			} else if (index < oldIndex) {
				getCurrentView().startAnimation(slideRightIn);
			}
		}
	}
	
}
