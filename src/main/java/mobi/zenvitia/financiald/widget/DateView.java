package mobi.zenvitia.financiald.widget;

import mobi.zenvitia.financial.types.Period;

/**
 * A view of one period in a ScrollLayout.
 */
public interface DateView {
	/**
	 * ScrollLayout reads the period back to move to its start.
	 */
	void setPeriod(Period period);

	Period getPeriod();
}
