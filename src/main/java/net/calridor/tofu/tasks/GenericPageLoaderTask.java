/*
 * Includes the resource named by the ActionTask's source into HttpData's response. Both the
 * ActionTask and the HttpData must be set before run.
 */
package net.calridor.tofu.tasks;

import javax.servlet.RequestDispatcher;

import net.calridor.tofu.http.HttpTask;

public class GenericPageLoaderTask extends BaseTask implements HttpTask {

	/**
	 * Any failure of the include is printed.
	 */
	public void run() {
		try {
			// A null ActionTask throws here and ends up in the catch block.
			String pageToInclude = getActionTask().getSource();
			RequestDispatcher rd = request.getRequestDispatcher(pageToInclude);
			rd.include(request, getHttpData().getResponse());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
