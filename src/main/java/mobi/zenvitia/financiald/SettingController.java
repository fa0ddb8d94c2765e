package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

final class SettingController {
	private int page;
	private int pageSize;
	private ItemList results;
	private TabListLoadTask searchTask;
	private Set seenKeys;
	private int mode;

	public SettingController(int paramInt) {
		this.results = new ItemList();
		this.searchTask = null;
		this.seenKeys = new HashSet();
		this.mode = paramInt;
	}

	public final String describePage() {
		return new StringBuilder(String.valueOf(this.page)).append(",")
				.append(this.pageSize).toString();
	}

	public final void addResults(ItemList paramItemList) {
		this.results.addAll(paramItemList);
	}

	public final void attachActivity(SettingActivity paramSearchActivity) {
		if (this.searchTask != null)
			this.searchTask.attachActivity(paramSearchActivity);
	}

	public final void startSearch(SettingActivity paramSearchActivity,
			String paramString, long paramLong) {
		this.searchTask = new TabListLoadTask(paramSearchActivity, paramString,
				paramLong, this.mode);
		this.searchTask.execute(new Void[0]);
	}

	public final ItemList getResults() {
		return this.results;
	}

	public final boolean isSearching() {
		return this.searchTask != null;
	}

	public final void cancelSearch() {
		if (this.searchTask != null) {
			this.searchTask.cancel(true);
			this.searchTask = null;
		}
	}

	public final void resetPage() {
		this.page = 0;
	}

	public final void resetPageSize() {
		this.pageSize = 10;
	}
}
