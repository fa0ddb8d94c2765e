/*
 * On a reload broadcast, returns NewsListActivity to a fresh first page. It clears the loaded
 * items and search state and hides both lists and the loading footer. It also retitles the screen
 * with the current zixun tag and installs a new NewsAdapter before loading from page 0.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.widget.NewsAdapter;

final class NewsListReloadReceiver extends BroadcastReceiver {
	private NewsListActivity activity;
	
	NewsListReloadReceiver(NewsListActivity newsListActivity) {
		this.activity = newsListActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// loader is used here before the null check below, so it must already exist on entry.
		activity.loader.getItems().clear();
		activity.searchResultList.setVisibility(View.GONE);
		activity.resetList();
		activity.newsList.setVisibility(View.GONE);
		activity.resetSearchState();
		// Both footer views are checked together; if either is null, neither is hidden.
		if (activity.loadingBar != null && activity.askForMoreText != null) {
			activity.askForMoreText.setVisibility(View.GONE);
			activity.loadingBar.setVisibility(View.GONE);
		}
		TextView titleview = ((TextView) activity.findViewById(R.id.titleView));
		Foursquared foursquared = (Foursquared) activity
				.getApplication();
		titleview.setText(activity.getString(R.string.myinfomation) + "-"
				+ foursquared.getZixunTag());
		activity.newsAdapter = new NewsAdapter(activity,
				((Foursquared) activity.getApplication()).getCacheManager());
		activity.newsList.setAdapter(activity.newsAdapter);
		if (null == activity.loader) {
			activity.loader = new PagedListState(activity);
		}
		// Page 0 with a reset size makes loadNews start from the top.
		activity.loader.setPage(0);
		activity.loader.resetPageSize();
		activity.loadNews(0);
		// Resets ActionNames and points it at this activity's scrollView.
		ActionNames.getInstance().resetState();
		ActionNames.setCurrentScrollView(activity.scrollView);
	}
}
