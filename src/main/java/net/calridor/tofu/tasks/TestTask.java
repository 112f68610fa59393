/*
 * Logs the uploaded file count and every parameter key and value held in HttpData, without writing
 * to the response. Nothing is logged beyond the first line when HttpData is unset.
 */
package net.calridor.tofu.tasks;

import java.util.Enumeration;

import net.calridor.tofu.http.HttpTask;
import net.calridor.tofu.util.HttpUtils;

public class TestTask extends BaseTask implements HttpTask {

	public void run() {
		HttpUtils.log(TestTask.class, "Test Task Run called...");
		if (getHttpData() != null) {
			HttpUtils.log(TestTask.class, "Data found...");
			HttpUtils.log(TestTask.class, " data has: " + getHttpData().getFiles().size() + " files");
			Enumeration<String> enm = getHttpData().getParameters().keys();
			while (enm.hasMoreElements()) {
				String key =  enm.nextElement();
				// Keys come from the parameter table itself, so getParameter returns the stored
				// value rather than its "" fallback.
				String value = getHttpData().getParameter(key);
				HttpUtils.log(TestTask.class, "param key: "+key+ " value: "+value);
			}
		}
	}

}
