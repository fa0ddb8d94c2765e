/*
 * Handles a tap in the news list. A null item on the last row loads the next page. A real item is
 * marked gray in the shared color map and opened in NewsActivity. It is also saved as a recent
 * item stamped with the current time.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zenvitia.financial.types.NewsItem;
import mobi.zenvitia.financial.types.RecentItem;

final class NewsListNewsItemClickListener implements OnItemClickListener {
	private NewsListActivity activity;

	NewsListNewsItemClickListener(NewsListActivity newsListActivity) {
		this.activity = newsListActivity;
	}

	@Override
	final public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		NewsItem item = (NewsItem) l.getAdapter().getItem(position);
		if (item == null) {
			Log.w("NewsListActivity", "Selected item not available.");
			// A null item anywhere but the last row is only logged.
			if (position == activity.newsList.getCount() - 1) {
				activity.loadingBar.setVisibility(View.VISIBLE);

				// On last item
				if (!activity.loader.isLoading()) {
					// The offset moves forward by the current page size, e.g. page 10 with size 10
					// becomes 20, and the size is reset before loadNews runs. The isLoading check
					// keeps a second fetch from starting while one is running.
					activity.loader.setPage(activity.loader.getPage()
							+ activity.loader.getPageSize());
					activity.loader.resetPageSize();
					activity.loadNews(0);
				}
			}
		} else {
			// Writes gray for both entries under the item's id into AppConfig's shared params,
			// stores the map back and notifies the adapter so the row redraws.
			activity.imageColors = AppConfig.getInstance().params;
			int[] rgb = new int[] { Color.GRAY, Color.GRAY, };
			activity.imageColors.put(item.getId(), rgb);
			AppConfig.getInstance().putParams(activity.imageColors);
			activity.newsAdapter.notifyDataSetChanged();
			Intent infoIntent = new Intent(activity, NewsActivity.class);
			infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			infoIntent.putExtra("ItemId", item.getId());
			// Inside NewsActivityGroup the article is stacked over the list in the group's container,
			// which the group's Back takes off again; elsewhere it opens on its own.
			if (activity.getParent() instanceof NewsActivityGroup) {
				LinearLayout groupContainer = (LinearLayout) activity.getParent().findViewById(
						R.id.myactivitygroup_view);
				// The first child is hidden rather than removed, and the article's decor view is
				// added after it at full width and height.
				groupContainer.getChildAt(0).setVisibility(View.GONE);
				groupContainer.addView(((NewsActivityGroup) activity.getParent()).getLocalActivityManager()
						.startActivity("NewsActivity", infoIntent).getDecorView(),
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			} else {
				activity.startActivity(infoIntent);
			}

			String name = activity.getResources().getString(R.string.zixun_name);
			SimpleDateFormat format = new SimpleDateFormat(
					"EEE, dd MMM yy HH:mm:ss Z");
			// The visit time is saved in the recent entry as Date.toGMTString text.
			Date date = new Date(System.currentTimeMillis());
			Log.i("PUTTIME", date.toString() + "GMTSTRING" + date.toGMTString());
			RecentItem recentItem = new RecentItem(item.getId(),
					name, item.getTitle(),
					item.getSource(), item.getDate(), null, date.toGMTString());
			((Foursquared) activity.getApplication())
					.saveRecent(recentItem);

		}
	}
}
