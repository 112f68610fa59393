/*
 * Abstract base class for request tasks, holding the request, response, HttpData, ActionTask,
 * forward and settings that the caller must set before run. print writes through a PrintWriter
 * taken lazily from the response. printFile writes raw bytes to the response output stream
 * instead. The includeSource variants pull another resource into HttpData's response through a
 * RequestDispatcher, while redirect forwards the request server-side. Failures in include, print
 * and close are printed rather than thrown, but redirect, escape and unescape propagate their
 * exceptions.
 */
package net.calridor.tofu.tasks;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.calridor.tofu.config.AppSettings;
import net.calridor.tofu.http.ActionTask;
import net.calridor.tofu.http.ForwardTask;
import net.calridor.tofu.http.HttpData;
import net.calridor.tofu.util.HttpUtils;

public abstract class BaseTask extends Thread implements Runnable {

	protected HttpServletRequest request = null;
	protected HttpServletResponse response = null;
	private ForwardTask forward = null;
	private HttpData httpData = null;
	private PrintWriter out = null;
	private AppSettings settings;
	private ActionTask actionTask = null;

	public void setOptions() {

	}

	/**
	 * Only the writer held in out is closed. An exception while closing is printed, not rethrown.
	 */
	public void close() {
		try {
			if (out != null) {
				HttpUtils.log(this.getClass(), "Closing output stream");
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public ForwardTask getForward() {
		return forward;
	}

	public void setForward(ForwardTask forward) {
		this.forward = forward;
	}

	public HttpData getHttpData() {
		return httpData;
	}

	public void setHttpData(HttpData httpData) {
		this.httpData = httpData;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;

	}

	public ActionTask getActionTask() {
		return actionTask;
	}

	public void setActionTask(ActionTask actionTask) {
		this.actionTask = actionTask;
	}

	/**
	 * The dispatcher comes from the request field, but the include writes into HttpData's
	 * response, so both must be set. A null HttpData throws inside the try and is only printed.
	 */
	protected void includeSource(ActionTask task) {
		try {
			if (task != null) {
				HttpUtils.log(this.getClass(), "Including: " + task.getSource());
				RequestDispatcher rd = request.getRequestDispatcher(task.getSource());
				rd.include(request, getHttpData().getResponse());
			} else {
				HttpUtils.log(this.getClass(), "Task was NULL (1) ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the ActionTask overload, but uses the task stored on this object via setActionTask.
	 */
	protected void includeSource() {
		try {
			if (getActionTask() != null) {
				HttpUtils.log(this.getClass(), "Including: " + getActionTask().getSource());
				RequestDispatcher rd = request.getRequestDispatcher(getActionTask().getSource());
				rd.include(request, getHttpData().getResponse());
			} else {
				HttpUtils.log(this.getClass(), "Task was NULL (2) ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null source is skipped silently, without the log line the other overloads write.
	 */
	protected void includeSource(String source) {
		try {
			if (source != null) {
				HttpUtils.log(this.getClass(), "Including: " + source);
				RequestDispatcher rd = request.getRequestDispatcher(source);
				rd.include(request, getHttpData().getResponse());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void print(String content) {
		initOut();
		if (getOut() != null) {
			getOut().print(content);
		}
	}

	/**
	 * The bytes are decoded with the platform default charset before being printed.
	 */
	public void print(byte[] content) {
		initOut();
		if (getOut() != null) {
			getOut().print(new String(content));
		}
	}

	/**
	 * Writes through the response output stream, not out. The servlet API lets a response use only
	 * one of getWriter and getOutputStream, so do not mix this with print on the same response.
	 * Content-Disposition is listed in the expose-headers header so cross-origin scripts can read
	 * the filename.
	 */
	public void printFile(byte[] content, String filename, String contentType) {
		response.setContentType(contentType);
		response.setHeader("Content-Disposition", String.format("attachment; filename=%s", filename));
		response.addHeader("access-control-expose-headers", "Content-Disposition");
		try {
			response.getOutputStream().write(content);
			response.getOutputStream().flush();
			response.getOutputStream().close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fetches the response writer once and caches it in out. If response is null or getWriter
	 * fails, out stays null and print does nothing.
	 */
	private void initOut() {
		if (getOut() == null) {
			if (response != null) {
				try {
					setOut(response.getWriter());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public PrintWriter getOut() {
		return out;
	}

	public void setOut(PrintWriter out) {
		this.out = out;
	}

	/**
	 * Encodes a string to be url safe
	 * 
	 * @param s
	 *            String string to url encode
	 * @return String the newly encoded string
	 * 
	 */
	public String escape(String s) throws Exception {
		// Example: "a b&c" becomes "a+b%26c", since URLEncoder turns spaces into "+".
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Decodes a url encoded string
	 * 
	 * @param s
	 *            String string to url decode
	 * @return String the newly decoded string
	 * 
	 */
	public String unescape(String s) throws Exception {
		// Inverse of escape, so "a+b%26c" decodes back to "a b&c".
		return URLDecoder.decode(s, "UTF-8");
	}

	/**
	 * Forwards the request using the request dispatcher to re-route it to
	 * another page/path
	 * 
	 * @param toUrl
	 *            String URL/path to send request to
	 */
	public void redirect(String toUrl) throws Exception {
		// A server-side forward rather than an HTTP redirect, so the browser's URL does not
		// change. The servlet API rejects a forward once the response is committed, and errors
		// propagate to the caller.
		HttpUtils.log(this.getClass(), " * REDIRECT * " + toUrl);
		RequestDispatcher rd = request.getRequestDispatcher(toUrl);
		rd.forward(request, response);
	}

	public AppSettings getSettings() {
		return settings;
	}

	public void setSettings(AppSettings settings) {
		this.settings = settings;
	}
}
