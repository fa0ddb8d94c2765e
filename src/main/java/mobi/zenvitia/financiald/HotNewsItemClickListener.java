/*
 * Opens a tapped hot-news item inside the parent activity group and records it. For a non-null row
 * it marks the item as read in the shared colour map and hides the list held in the group's
 * container. It then starts HotNewsActivity through the group's local activity manager and adds
 * its window view in the list's place. Finally it saves a RecentItem stamped with the current
 * time.
 */
package mobi.zenvitia.financiald;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zenvitia.financial.types.NewsItem;
import mobi.zenvitia.financial.types.RecentItem;

/**
 * 热点新闻item item list的点击事件监听器
 *
 */
final class HotNewsItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * constructor.
	 *
	 * @param activity
	 *            热点新闻页面activity
	 */
	HotNewsItemClickListener(HotNewsListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Activity.
	 */
	private HotNewsListActivity activity;

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		NewsItem item = (NewsItem) adapter.getItem(position);
		if (item != null) {
			// 记录已阅读新闻的显示颜色
			activity.colorsByKey = AppConfig.getInstance().params;
			int[] colors = new int[] { Color.BLACK, Color.GRAY };
			activity.colorsByKey.put(item.getId(), colors);
			AppConfig.getInstance().putParams(activity.colorsByKey);
			activity.adapter.notifyDataSetChanged();
			// 调用HotNewsActivity展现新闻详细内容，隐藏当前列表
			LinearLayout mLinearLayout = (LinearLayout) ((ActivityGroup) activity
					.getParent()).getWindow().findViewById(
					R.id.myactivitygroup_view);
			// The list is the container's first child; hiding it leaves only the news view visible
			// once that view is added.
			mLinearLayout.getChildAt(0).setVisibility(View.GONE);

			// Start up the HotNewsActivity
			Intent intent = new Intent(activity, HotNewsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ItemId", item.getId());

			// Launch the news activity inside the parent activity group
			View newView = ((ActivityGroup) activity.getParent())
					.getLocalActivityManager().startActivity("NewsActivity",
							intent).getDecorView();

			// Give the new Activity or View to our MyActivityGroup View parent
			mLinearLayout.addView(newView);

			// The decor view's params are cast to LinearLayout's type, which they become after
			// addView into a LinearLayout; both sizes are then forced to fill the container.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newView
					.getLayoutParams();
			params.width = LinearLayout.LayoutParams.FILL_PARENT;
			params.height = LinearLayout.LayoutParams.FILL_PARENT;
			newView.setLayoutParams(params);
			String zixun = activity.getResources().getString(R.string.zixun_name);
			SimpleDateFormat sdfStart=new SimpleDateFormat("EEE, dd MMM yy HH:mm:ss Z");
			Date now = new Date(System.currentTimeMillis());
			Log.i("PUTTIME",now.toString()+"GMTSTRING"+now.toGMTString());
			// The recent entry's last field is now.toGMTString(), the same text logged just above.
			RecentItem recent = new RecentItem(item.getId(),zixun, item.getTitle(), item
					.getSource(), item.getDate(), null,now.toGMTString());
			((Foursquared) activity.getApplication()).saveRecent(recent);
		}

	}

}
