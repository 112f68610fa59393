package net.calridor.tofu.http;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.calridor.tofu.config.AppSettings;

/**
 * Contract for a request handler. The handler is given its request, response, data and settings
 * before run, and close is called afterwards to release output. Being Runnable lets a task run on
 * its own thread.
 */
public interface HttpTask extends Runnable, Serializable {
	/**
	 * Main run method on object
	 */
	public void run();

	/**
	 * Gets the request, servlet request
	 * 
	 * @return HttpServletRequest
	 */
	public HttpServletRequest getRequest();

	/**
	 * Sets the request, servlet request
	 * 
	 * @param request
	 *            javax.servlet.http.HttpServletRequest request object to use
	 */
	public void setRequest(HttpServletRequest request);

	/**
	 * Gets the servlet response
	 * 
	 * @return HttpServletResponse
	 */
	public HttpServletResponse getResponse();

	/**
	 * Sets the servlet response
	 * 
	 * @param response
	 *            HttpServletResponse
	 */
	public void setResponse(HttpServletResponse response);

	/**
	 * Gets the forward to use
	 * 
	 * @return ForwardTask
	 */
	public ForwardTask getForward();

	/**
	 * Gets the tofu data object
	 * 
	 * @return HttpData
	 */
	public HttpData getHttpData();

	/**
	 * Sets the Tofu data object, bean info etc...
	 * 
	 * @param httpData
	 *            HttpData
	 */
	public void setHttpData(HttpData httpData);

	/**
	 * Gets the current ActionTask for this object
	 * 
	 * @return ActionTask
	 */
	public ActionTask getActionTask();

	/**
	 * Sets the current associated Action Task with this object
	 * 
	 * @param actionTask
	 *            ActionTask
	 */
	public void setActionTask(ActionTask actionTask);

	/**
	 * Gets the AppSettings assoc with this application
	 * 
	 * @return AppSettings
	 */
	public AppSettings getSettings();

	/**
	 * Sets the AppSettings assoc. with this app
	 * 
	 * @param settings
	 * 
	 */
	public void setSettings(AppSettings settings);

	/**
	 * Closes this task and releases its resources
	 */
	public void close();

	/**
	 * Init hook to set any options up for this object
	 */
	public void setOptions();

}
