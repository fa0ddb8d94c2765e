/*
 * Reopens a recently viewed item by comparing its type with three localized resource strings. The
 * zixun_name and hot_name types both open HotNewsActivity, and neican_name opens NeicanActivity.
 * Each is opened with CLEAR_TOP and the item's typeId stored as a long under ItemId. A null type,
 * or one that matches none of the strings, does nothing.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.RecentItem;

final class RecentItemClickListener implements AdapterView.OnItemClickListener {
	private RecentActivity activity;
	 RecentItemClickListener(RecentActivity activity) {
		 this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
	           // The adapter must return a non-null RecentItem at every position, because its type
	           // is read right away.
	           RecentItem recentItem = (RecentItem)parent.getAdapter().getItem(position);
	           // The comparison uses the current resource strings, so a type saved under another
	           // locale's label matches no branch.
	           if(recentItem.type != null){
		           if(recentItem.type.equals(activity.getResources().getString(R.string.zixun_name)))
		           {
			          Intent intent = new Intent(activity, HotNewsActivity.class);
					  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					  Bundle bundle = new Bundle();
			          bundle.putLong("ItemId", recentItem.typeId);
			          intent.putExtras(bundle);
			          activity.startActivity(intent);
			      }else if(recentItem.type.equals(activity.getResources().getString(R.string.neican_name)))
		          {
			          Intent intent = new Intent(activity, NeicanActivity.class);
					  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					  Bundle bundle = new Bundle();
			          bundle.putLong("ItemId", recentItem.typeId);
			          intent.putExtras(bundle);
			          activity.startActivity(intent);
		          }else if(recentItem.type.equals(activity.getResources().getString(R.string.hot_name)))
			      {
			          Intent intent = new Intent(activity, HotNewsActivity.class);
					  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					  Bundle bundle = new Bundle();
			          bundle.putLong("ItemId", recentItem.typeId);
			          intent.putExtras(bundle);
			          activity.startActivity(intent);
			      }
	           }
    }
}
