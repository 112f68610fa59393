package net.calridor.tofu.tasks;

import java.util.Enumeration;

import net.calridor.tofu.config.ProcessorConfig;
import net.calridor.tofu.http.HttpTask;
import net.calridor.tofu.util.HttpUtils;
import net.calridor.tofu.util.ServletUtilities;

public class FourOFourPageTask extends BaseTask implements HttpTask {

	/**
	 * Diagnostic page that echoes the request paths and parameters back to the client.
	 */
	public void run() {
		try {
			setOut(getHttpData().getResponse().getWriter());
			getOut().println(ServletUtilities.header("Page Not Found", ""));
			getOut().println(ServletUtilities.openBody());
			ProcessorConfig config = getHttpData().getConfig();
			config.findTemplate("default");
			HttpUtils.log(this.getClass(), "Generating 404 Page. ");
			// --- Start processing here
			getOut().println(
					"I was unable to locate an action for this request. " + "Here is the data I was given: <br>");
			getOut().println("This is what was in the request: <br>");
			// Every request-derived value passes through escapeHtml before being written into the
			// page.
			getOut().print("Path: " + escapeHtml(request.getServletPath()) + "<br>");
			getOut().print("Context: " + escapeHtml(request.getContextPath()) + "<br>");
			getOut().println("Query String: <br>");
			if (request.getParameterNames() != null) {
				Enumeration<String> enm = request.getParameterNames();
				while (enm.hasMoreElements()) {
					String key = enm.nextElement();
					String value = request.getParameter(key);
					getOut().println(" key: " + escapeHtml(key) + " value; " + escapeHtml(value));
				}
			}

			// --- End processing here
			getOut().print(ServletUtilities.closeBody());
			getOut().close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Escapes request data before it is written into the HTML page
	private static String escapeHtml(String s) {
		// A null input stays null and prints as "null" when concatenated.
		if (s == null) {
			return null;
		}
		// "&" must be replaced first. Otherwise the entities produced by later replacements would
		// be escaped again, so "<" would become "&amp;lt;" instead of "&lt;".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}
}
