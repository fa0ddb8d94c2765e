package mobi.zenvitia.financial.types;

/**
 * A tab, menu entry or search type: its id, its label and whether it is selected.
 */
public class NavTab {
	/**
	 * Field names are the JSON keys of a group item; selected starts false unless the server sends
	 * it.
	 */
	private String id;
	private String name;
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
