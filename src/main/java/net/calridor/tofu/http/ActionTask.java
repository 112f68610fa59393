/*
 * Holds the configuration of one action and converts it to and from a dom4j XML element.
 * fromElement reads an action element, copying only the attributes that are present, defaulting
 * the MIME type to text/html, and filling the header map and the origin list from child elements.
 * asXML writes every field back as attributes plus headers and origins children. fromPath builds a
 * bare task from a path alone, setting only the path and forward.
 */
package net.calridor.tofu.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.calridor.tofu.config.AppSettings;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Configuration data for an action: path, forward, task, source, bean, token,
 * mime type, headers and allowed origins.
 */
public class ActionTask {
	/**
	 * The string fields start as "", so getters return "" rather than null for any attribute the
	 * XML did not supply.
	 */
	private String path = "";
	private String forward = "";
	private String task = "";
	private String source = "";
	private String mimeType = "";
	private String token = "";
	private String bean = "";
	/**
	 * Stays null until loadHeaders or setHeaders runs, which is why hasHeaders and asXML test for
	 * null before using it.
	 */
	private HashMap<String, String> headers = null;
	/**
	 * Starts as an empty list so fromElement can append origins to it directly without creating
	 * one.
	 */
	private List<String> allowOrigins = new ArrayList<String>();
	private AppSettings settings = null;

	/**
	 * Example: "users" gives path "/users" and forward "/users.soy". The other fields stay "",
	 * including mimeType, which gets no text/html default here.
	 */
	public static ActionTask fromPath(String path) {
		ActionTask task = new ActionTask();
		task.setPath("/" + path);
		task.setForward("/" + path + ".soy");
		return task;
	}

	/**
	 * Only attributes that are present overwrite the field defaults. Missing ones stay "".
	 */
	public static ActionTask fromElement(Element ele) {
		ActionTask task = new ActionTask();
		if (ele.attribute("path") != null) {
			task.setPath(ele.attributeValue("path"));
		}
		if (ele.attribute("forward") != null) {
			task.setForward(ele.attributeValue("forward"));
		}
		if (ele.attribute("task") != null) {
			task.setTask(ele.attributeValue("task"));
		}
		if (ele.attribute("source") != null) {
			task.setSource(ele.attributeValue("source"));
		}
		if (ele.attribute("bean") != null) {
			task.setBean(ele.attributeValue("bean"));
		}
		if (ele.attribute("token") != null) {
			task.setToken(ele.attributeValue("token"));
		}
		// mimeType is the only attribute with a non-empty default: when it is absent the task gets
		// "text/html" instead of "".
		if (ele.attribute("mimeType") != null) {
			task.setMimeType(ele.attributeValue("mimeType"));
		} else {
			task.setMimeType("text/html");
		}

		if (ele.element("headers") != null) {
			// load the headers
			task.loadHeaders(ele.element("headers"));
		}

		if (ele.element("origins") != null) {
			// Each origin child's text is appended in document order, and duplicates are kept.
			Iterator<Element> iter = ele.element("origins").elementIterator("origin");
			while (iter.hasNext()) {
				Element e = iter.next();
				task.getAllowOrigins().add(e.getText());
			}
		}

		return task;
	}

	/**
	 * All seven attributes are written even when they are "". The headers and origins elements are
	 * always added, possibly empty, so reading the result back with fromElement gives the same
	 * strings.
	 */
	public Element asXML() {
		Element ele = DocumentHelper.createElement("action");
		ele.addAttribute("path", path);
		ele.addAttribute("forward", forward);
		ele.addAttribute("task", task);
		ele.addAttribute("bean", bean);
		ele.addAttribute("mimeType", mimeType);
		ele.addAttribute("token", token);
		ele.addAttribute("source", source);
		Element headersEle = ele.addElement("headers");
		if (headers != null && headers.size() > 0) {
			// HashMap iteration order is not insertion order, so header elements may come out in a
			// different order than they were read.
			Iterator<String> iter = headers.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = headers.get(key);
				Element headerEle = headersEle.addElement("header");
				headerEle.addAttribute("key", key);
				headerEle.addAttribute("value", value);
			}
		}

		Element origins = ele.addElement("origins");
		if (allowOrigins != null && allowOrigins.size() > 0) {
			Iterator<String> iter = allowOrigins.iterator();
			while (iter.hasNext()) {
				Element originEle = origins.addElement("origin");
				originEle.setText(iter.next());
			}
		}
		return ele;
	}

	/**
	 * A new map replaces any existing one. A header with the same key as an earlier one overwrites
	 * it, and a header without a key or value attribute is stored under a null key or value.
	 */
	private void loadHeaders(Element headersEle) {
		setHeaders(new HashMap<String, String>());
		Iterator<Element> iter = headersEle.elementIterator("header");
		if (iter != null) {
			while (iter.hasNext()) {
				Element header = iter.next();
				String key = header.attributeValue("key");
				String value = header.attributeValue("value");
				getHeaders().put(key, value);
			}
		}
	}

	/**
	 * True only when the map exists and has at least one entry.
	 */
	public boolean hasHeaders() {
		if (headers != null && headers.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Treats both null and "" as no source.
	 */
	public boolean hasSource() {
		if (getSource() != null && !source.equals("")) {
			return true;
		}
		return false;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;

	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;

	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;

	}

	public String getBean() {
		return bean;
	}

	public void setBean(String bean) {
		this.bean = bean;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	public List<String> getAllowOrigins() {
		return allowOrigins;
	}

	public void setAllowOrigins(List<String> allowOrigins) {
		this.allowOrigins = allowOrigins;
	}

	public void setOptions() {

	}

	public AppSettings getSettings() {
		return settings;
	}

	public void setSettings(AppSettings settings) {
		this.settings = settings;
	}
}
