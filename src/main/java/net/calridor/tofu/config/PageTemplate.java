package net.calridor.tofu.config;

import java.util.HashMap;

import org.dom4j.Element;

/**
 * A named page template: the paths of the pages it includes, by include name.
 * 
 * <pre>
 * &lt;template name="default"&gt;&lt;include name="masthead" path="/masthead.jsp"/&gt;&lt;/template&gt;
 * </pre>
 */
public class PageTemplate {
	private String name = "";
	private HashMap<String, String> includes = new HashMap<String, String>();

	public PageTemplate(Element ele) {
		name = ele.attributeValue("name", "");
		for (Element include : ele.elements("include")) {
			includes.put(include.attributeValue("name"), include.attributeValue("path"));
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the path of the named include, or null when the template has none.
	 */
	public String getInclude(String name) {
		return includes.get(name);
	}
}
