package mobi.zenvitia.financiald.util;

import java.util.Comparator;
import java.util.Date;

import mobi.zenvitia.financial.types.RecentItem;

public final class SortComparators {

	/** Newest first, by the GMT time stamp (Date.toGMTString) each recent item is saved with. */
	public static Comparator byRecent() {
		return new Comparator() {
			public int compare(Object a, Object b) {
				// Date.parse throws IllegalArgumentException on a stamp it cannot read. The later
				// time sorts first.
				long timeA = Date.parse(((RecentItem) a).timeStamp);
				long timeB = Date.parse(((RecentItem) b).timeStamp);
				return timeA < timeB ? 1 : (timeA > timeB ? -1 : 0);
			}
		};
	}
}
