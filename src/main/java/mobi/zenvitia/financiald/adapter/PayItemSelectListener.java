package mobi.zenvitia.financiald.adapter;

/**
 * Told by WheelView when another item is chosen.
 */
public interface PayItemSelectListener {
	/** @param position the chosen item, counted from 0 */
	void onPositionSelected(int position);
}
