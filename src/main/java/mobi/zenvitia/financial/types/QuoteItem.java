package mobi.zenvitia.financial.types;

/**
 * A row of a favourites, search or related list: the id and type name (资讯, 内参, 热门) of the
 * article it opens, with the title and date shown in the row.
 */
public class QuoteItem {
	/**
	 * Public fields filled by name from each favourites or search item.
	 */
	public String id;
	public String type;
	public String title;
	public String date;
}
