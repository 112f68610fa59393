package net.calridor.tofu.config;

/**
 * The settings of one web application, handed to every task it runs.
 */
public class AppSettings {
	private String contextPath = "";

	private AppSettings(String contextPath) {
		this.contextPath = contextPath;
	}

	/**
	 * @param contextPath the web application's folder
	 */
	public static AppSettings getInstance(String contextPath) {
		return new AppSettings(contextPath);
	}
}
