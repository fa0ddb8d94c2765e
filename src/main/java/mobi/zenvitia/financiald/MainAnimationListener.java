/*
 * Swaps the splash screen for the main tab host around an animation. When it starts, the tab host
 * fades in and becomes visible; when it ends, the splash container is hidden.
 */
package mobi.zenvitia.financiald;

import android.view.View;
import android.view.animation.Animation;

/**
 * 开启动画动画Listener
 * 
 * 
 */
final class MainAnimationListener implements Animation.AnimationListener {
	private MainActivity activity;

	MainAnimationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.splashContainer.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.mainTabHost.startAnimation(activity.fadeInAnimation);
		activity.mainTabHost.setVisibility(View.VISIBLE);
	}
}
