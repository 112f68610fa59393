package net.calridor.tofu.util;

/**
 * Pieces of an HTML page for tasks that write their own.
 */
public class ServletUtilities {

	/**
	 * The page start up to the end of the head, with the title and any extra head markup.
	 */
	public static String header(String title, String head) {
		return "<!DOCTYPE html>\n<html>\n<head>\n<title>" + title + "</title>\n" + head + "\n</head>";
	}

	public static String openBody() {
		return "<body>";
	}

	public static String closeBody() {
		return "</body>\n</html>";
	}
}
