package mobi.zenvitia.financial.types;

/**
 * An article: a news item, a hot item or a report (whose attachment is at fileUrl). The content
 * is HTML.
 */
public class NewsItem {
	/**
	 * id is read with getLong, so the JSON value must be a number that fits a long; the other
	 * fields are read as strings.
	 */
	private long id;
	private String title;
	private String source;
	private String date;
	private String content;
	private String fileUrl;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	public String getFileUrl() {
		return fileUrl;
	}
}
