/*
 * A SyncObserver on the main menu. It rewrites the menu's backing lists in place and pushes them
 * to menuAdapter. For login mode 1 it then switches the tab host to the favourites tab and records
 * that switch.
 */
package mobi.zenvitia.financiald.ui;

import java.util.HashMap;
import java.util.Map;

import mobi.zenvitia.financiald.R;

/**
 * After a login, puts the account group with its three children where the login entry was (the
 * reverse of MainMenuActivity.logout). A login asked for by the favourites entry then opens the
 * favourites.
 */
final class MenuSyncListener implements SyncObserver {
	private MainMenuActivity activity;

	MenuSyncListener(MainMenuActivity activity) {
		this.activity = activity;
	}

	public void update(int loginMode) {
		// The login group is found by its visible text. If that text is absent, for example
		// because the account group is already shown, index is -1 and the menu is left unchanged,
		// so a second update does not rewrite it.
		int index = activity.groupNames.indexOf(activity.getString(R.string.mylogin));
		if (index >= 0) {
			activity.groupNames.set(index, activity.getString(R.string.myaccount));
			Map accountGroup = new HashMap();
			accountGroup.put("group", activity.getString(R.string.myaccount));
			activity.groupData.set(index, accountGroup);

			// The children are cleared before they are added, so they end up as exactly the three
			// entries even if the list held older ones.
			activity.accountNames.clear();
			activity.accountNames.add(activity.getString(R.string.myaccountmsg));
			activity.accountNames.add(activity.getString(R.string.mypay_bymonth));
			activity.accountNames.add(activity.getString(R.string.mylogout));
			activity.accountChildData.clear();
			for (int j = 0; j < activity.accountNames.size(); j++) {
				Map childtext = new HashMap();
				childtext.put("child", (String) activity.accountNames.get(j));
				activity.accountChildData.add(childtext);
			}
			// groupNames and groupData are edited at the same index, which keeps the two lists
			// aligned. The child list is stored under childListStr_account before the adapter is
			// given both.
			activity.childDataMap.put("childListStr_account", activity.accountChildData);
			activity.menuAdapter.setGroupData(activity.groupData);
			activity.menuAdapter.setChildData(activity.childDataMap);
			activity.menuAdapter.notifyDataSetChanged();
		}
		if (loginMode == 1) {
			String tag = activity.getString(R.string.mycollect);
			// The current tag is saved before the switch, so recordPageSwitch gets the page being
			// left along with the favourites tag. This runs whether or not the menu was changed
			// above.
			activity.currentTab = activity.tabHost.getCurrentTabTag();
			MyHorizontalScrollView.tabSwitchPending = true;
			activity.tabHost.setCurrentTabByTag(tag);
			MainMenuActivity.recordPageSwitch(activity.currentTab, tag);
		}
	}
}
