package net.calridor.tofu.http;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.calridor.soybeans.tofu.bean.BeanInfo;
import net.calridor.tofu.config.ProcessorConfig;

/**
 * Holds per-request parameters, uploaded files and beans. The constructor creates all three maps,
 * so they are never null unless a setter replaces them.
 */
public class HttpData implements Serializable {
	private Hashtable<String, String> parameters = null;
	private Hashtable<String, File> files = null;
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	private ProcessorConfig config = null;
	private Hashtable<String, BeanInfo> data = null;
	static final long serialVersionUID = 10175439471837495L;

	/**
	 * Construct with a request and response, taking the request's parameters
	 * 
	 * @param request
	 * @param response
	 */
	public HttpData(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
		init();
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String key = names.nextElement();
			parameters.put(key, request.getParameter(key));
		}
	}

	private void init() {
		setParameters(new Hashtable<String, String>());
		setFiles(new Hashtable<String, File>());
		setData(new Hashtable<String, BeanInfo>());
	}

	/**
	 * Add a bean object to the map of beans for this request
	 * 
	 * @param id
	 *            String name/unique key to associate with this object
	 * @param bean
	 *            BeanInfo object to add
	 */
	public void addBean(String id, BeanInfo bean) {
		data.put(id, bean);
	}

	/**
	 * Returns a bean from this object
	 * 
	 * @param key
	 *            String key to find associated object with
	 * @return BeanInfo or null if none was found for the supplied name
	 */
	public BeanInfo getBean(String key) {
		BeanInfo info = null;
		// The key must not be null, because Hashtable rejects null keys with a
		// NullPointerException.
		if (data.get(key) != null) {
			info = data.get(key);
		}
		return info;
	}

	/**
	 * Returns a blank string if the parameter is not found, otherwise, it
	 * returns the value in the parameter.
	 * 
	 * @param key
	 *            String key to find parameter value for
	 * @return String a string value, which may be blank
	 */
	public String getParameter(String key) {
		// Never returns null. A missing parameter yields "".
		String result = "";
		if (parameters.get(key) != null) {
			result = parameters.get(key);
		}
		return result;
	}

	/**
	 * Unlike getParameter, this returns null when no file is stored under the key.
	 */
	public File getFile(String key) {
		File f = null;
		if (files.get(key) != null) {
			f = files.get(key);
		}
		return f;
	}

	/**
	 * Returns the parameters associated with this request
	 * 
	 * @return Hashtable map of parameters
	 */
	public Hashtable<String, String> getParameters() {
		return parameters;
	}

	/**
	 * Returns the files associated with this request
	 * 
	 * @return Hashtable map of files
	 */
	public Hashtable<String, File> getFiles() {
		return files;
	}

	/**
	 * Returns the servlet request object
	 * 
	 * @return HttpServletRequest
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	public void setParameters(Hashtable<String, String> parameters) {
		this.parameters = parameters;
	}

	public void setFiles(Hashtable<String, File> files) {
		this.files = files;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public ProcessorConfig getConfig() {
		return config;
	}

	public void setConfig(ProcessorConfig config) {
		this.config = config;
	}

	public Hashtable<String, BeanInfo> getData() {
		return data;
	}

	public void setData(Hashtable<String, BeanInfo> data) {
		this.data = data;
	}

	/**
	 * An empty value also falls back to the default. For example, a parameter "" with default "10"
	 * yields "10". If the default is null, the result may be null.
	 */
	public String getString(String key, String defaultValue) {
		String result = null;
		if (parameters != null && parameters.get(key) != null) {
			result = parameters.get(key);
		} else {
			result = defaultValue;
		}
		if (result == null || result.equals("")) {
			result = defaultValue;
		}
		return result;
	}
}
