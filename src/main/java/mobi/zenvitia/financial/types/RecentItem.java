/*
 * The fields are public so a row can be read or written directly. The no-argument constructor
 * leaves typeId 0 and the strings null; the other sets all seven.
 */
package mobi.zenvitia.financial.types;

/**
 * A recently opened article as the recent-items table keeps it.
 */
public class RecentItem {
	public long typeId;
	public String type;
	public String title;
	public String pubDate;
	public String tags;
	public String fileUrl;
	public String timeStamp;

	public RecentItem() {
	}

	public RecentItem(long typeId, String type, String title, String pubDate, String tags,
			String fileUrl, String timeStamp) {
		this.typeId = typeId;
		this.type = type;
		this.title = title;
		this.pubDate = pubDate;
		this.tags = tags;
		this.fileUrl = fileUrl;
		this.timeStamp = timeStamp;
	}
}
