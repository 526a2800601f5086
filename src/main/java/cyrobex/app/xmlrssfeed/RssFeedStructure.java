package cyrobex.app.xmlrssfeed;

/**
 * One item of an RSS 2.0 feed: its title, link, description and publication date.
 */
public class RssFeedStructure {
	String title;
	String link;
	String description;
	String pubDate;

	public RssFeedStructure(String title, String link, String description, String pubDate) {
		this.title = title;
		this.link = link;
		this.description = description;
		this.pubDate = pubDate;
	}

	public String getLink() {
		return link;
	}
}
