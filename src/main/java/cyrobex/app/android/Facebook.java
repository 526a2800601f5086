package cyrobex.app.android;

/**
 * One post of the Facebook feed, as MyTask builds it and FacebookItemAdapter shows it.
 */
public class Facebook {
	public String username;
	public String message;
	public String date;

	public Facebook(String username, String message, String date) {
		this.username = username;
		this.message = message;
		this.date = date;
	}
}
