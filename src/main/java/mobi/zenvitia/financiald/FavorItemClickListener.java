/*
 * Handles taps on favourites list rows in one of two modes, chosen by the label on the manager
 * button. In manage mode a tap toggles the row's deletion mark: it swaps the row's two buttons,
 * changes the text paint and tells the adapter. Otherwise the tapped QuoteItem is recorded with
 * gray colours in the AppConfig params map. It is then opened in the news, neican or hot news
 * screen by matching its type against string resources. A null item at the end of the list starts
 * loading the next page.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import mobi.zenvitia.financial.types.QuoteItem;

final class FavorItemClickListener implements AdapterView.OnItemClickListener {
	private FavorListActivity activity;

	FavorItemClickListener(FavorListActivity element) {
		activity = element;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int itemPosition, long itemId) {
		// Manage mode is detected by comparing the button text with the favor_manager_ok string,
		// so changing that label changes which branch runs.
		if (activity.managerButton.getText().toString()
				.equals(activity.getString(R.string.favor_manager_ok))) {
			Button delbtn = (Button) view
					.findViewById(R.id.delete_favor_button);
			Button canbtn = (Button) view.findViewById(R.id.delete_favor_back);

			TextView titleTxt = (TextView) view.findViewById(R.id.itemTitle);
			TextView dateTxt = (TextView) view.findViewById(R.id.itemDate);
			TextView tagsTxt = (TextView) view.findViewById(R.id.tags);

			// A gone delete button means the row is currently marked, so this branch unmarks it.
			// If both buttons are visible, neither branch runs.
			if (delbtn.getVisibility() == View.GONE) {
				canbtn.setVisibility(View.GONE);
				delbtn.setVisibility(View.VISIBLE);

				activity.favorAdapter.setMarked(itemPosition, false);

				// setFlags replaces every paint flag, so only anti-aliasing is left and the
				// strike-through is dropped.
				titleTxt.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				dateTxt.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				tagsTxt.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			} else if (canbtn.getVisibility() == View.GONE) {
				delbtn.setVisibility(View.GONE);
				canbtn.setVisibility(View.VISIBLE);

				activity.favorAdapter.setMarked(itemPosition, true);

				// Setting only STRIKE_THRU_TEXT_FLAG also clears anti-aliasing on these texts.
				titleTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				dateTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				tagsTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}

		} else {
			QuoteItem currentResultInfo = (QuoteItem) adapterView.getAdapter()
					.getItem(itemPosition);
			
			// A null item loads more only when it is the last list position and either totalCount
			// is 0 or the position reaches the last counted item. For example, with 21 rows and
			// totalCount 20, a tap at position 20 qualifies because 20 >= 19.
			if (currentResultInfo == null) {
				Log.w("FavorListActivity", "Selected item not available.");
                if (itemPosition == FavorListActivity.listView.getCount() - 1
                        && (activity.totalCount == 0 || activity.totalCount != 0
                        && itemPosition >= activity.totalCount - 1)) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    if (!activity.favorData.isLoading()) {
                        // The page advances by the page size, e.g. from 0 to 20 with size 20. The
                        // isLoading check stops a second load from starting while one runs.
                        activity.favorData.setPage(activity.favorData.getPage()
                                + activity.favorData.getPageSize());
                        activity.favorData.resetPageSize();
                        activity.loadFavors(0);
                    }
                }
            } else {
                if (null != currentResultInfo.type) {
                    // The gray pair is stored under the item's numeric id in the AppConfig params
                    // map and written back. parseLong throws if the id is not a number.
                    activity.favorMap = AppConfig.getInstance().params;
                    int[] color = {Color.GRAY, Color.GRAY};
                    activity.favorMap.put(Long.parseLong(currentResultInfo.id),color);
                    AppConfig.getInstance().putParams(activity.favorMap);
                    activity.favorAdapter.notifyDataSetChanged();
                    // 资讯页面
                    if (currentResultInfo.type.equals(activity.getResources()
                            .getString(R.string.zixun_name))) {
                        // Each target screen gets the id under ItemId with
                        // FLAG_ACTIVITY_CLEAR_TOP. A type that matches none of the three strings
                        // is only marked gray.
                        Intent newsIntent = new Intent(activity,
                                NewsActivity.class);
                        newsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putLong("ItemId",
                                Long.parseLong(currentResultInfo.id));
                        newsIntent.putExtras(bundle);
                        activity.startActivity(newsIntent);
                    }
                     else if (currentResultInfo.type.equals(activity.getResources()
                     .getString(R.string.neican_name))) {
                     Intent neicanIntent = new Intent(activity,
                     NeicanActivity.class);
                     neicanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     Bundle bundle = new Bundle();
                     bundle.putLong("ItemId",
                     Long.parseLong(currentResultInfo.id));
                     neicanIntent.putExtras(bundle);
                     activity.startActivity(neicanIntent);
                     } else if (currentResultInfo.type.equals(activity
                     .getResources().getString(R.string.hot_name))) {
                         Intent hotIntent = new Intent(activity,
                                 HotNewsActivity.class);
                         hotIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         Bundle bundle = new Bundle();
                         bundle.putLong("ItemId",
                                 Long.parseLong(currentResultInfo.id));
                         hotIntent.putExtras(bundle);
                         activity.startActivity(hotIntent);
                     }
                }
            }
        }
    }
}
