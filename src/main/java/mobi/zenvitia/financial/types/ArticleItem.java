package mobi.zenvitia.financial.types;

/**
 * A section of a stock's F10 profile; the content is HTML.
 */
public class ArticleItem {
	/**
	 * Field names are the JSON keys they are filled from; renaming one breaks the mapping.
	 */
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
