/*
 * Turns a selected list position into a month count for the pay screen and recomputes its price.
 */
package mobi.zenvitia.financiald;

import mobi.zenvitia.financiald.adapter.PayItemSelectListener;

/**
 * 选择购买月份,监听器
 *
 */
final class PayActivityItemListener implements PayItemSelectListener {

	/**
	 * activity.
	 */
	private PayActivity activity;

	/**
	 * 构造函数
	 *
	 * @param activity0
	 *            购买月份,监听器
	 */
	PayActivityItemListener(final PayActivity activity0) {
		this.activity=activity0;
	}

	/**
	 * 被选择的id.
	 */
	@Override
	public final void onPositionSelected(final int position) {
		// Positions are zero-based, so position 2 selects 3 months.
		activity.monthCount = position + 1;
		activity.refreshPrice();
	}
}
