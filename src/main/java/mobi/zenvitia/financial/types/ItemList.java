package mobi.zenvitia.financial.types;

import java.util.ArrayList;

/**
 * A list of items, or a list of pages (each an ItemList). A page carries its source and the total
 * number of items the whole result has.
 */
public class ItemList extends ArrayList {
	/**
	 * Filled by name from a group object; totalCount stays 0 when the group lacks it.
	 */
	private String type;
	private String source;
	private int totalCount;

	public void setType(String type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
