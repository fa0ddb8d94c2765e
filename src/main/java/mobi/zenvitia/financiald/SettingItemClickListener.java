package mobi.zenvitia.financiald;

import android.view.View;
import android.widget.AdapterView;

import mobi.zenvitia.financial.types.NavTab;

/**
 * Selects or deselects the clicked tab; the selection is saved when the settings screen closes.
 */
final class SettingItemClickListener implements AdapterView.OnItemClickListener {
	private SettingActivity activity;

	SettingItemClickListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes adapter.items directly, so each row must map one to one to an item.
		NavTab tab = (NavTab) activity.adapter.items.get(position);
		tab.setSelected(!tab.isSelected());
		// The refresh redraws the row with its new selection.
		activity.adapter.notifyDataSetChanged();
	}
}
