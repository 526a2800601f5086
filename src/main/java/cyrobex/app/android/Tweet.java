package cyrobex.app.android;

/**
 * One tweet of the party account's timeline, as TwitterApp reads it.
 */
public class Tweet {
	public String name;
	public String text;
	public String date;

	public Tweet(String name, String text, String date) {
		this.name = name;
		this.text = text;
		this.date = date;
	}
}
