/*
 * Pairs a forward path with an alias and converts the pair to and from a forward XML element. The
 * alias is read from and written to the "name" attribute. fromElement substitutes "" for any
 * missing attribute, and asXML always writes both attributes.
 */
package net.calridor.tofu.http;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ForwardTask {
	private String path = "";
	private String alias = "";

	public ForwardTask(String path) {
		this.path = path;
	}

	public ForwardTask(String path, String alias) {
		this.path = path;
		this.alias = alias;
	}

	public static ForwardTask fromElement(Element ele) {
		String pathStr = "";
		String aliasStr = "";
		if (ele.attribute("path") != null) {
			pathStr = ele.attributeValue("path");
		}
		if (ele.attribute("name") != null) {
			aliasStr = ele.attributeValue("name");
		}
		return new ForwardTask(pathStr, aliasStr);
	}

	public Element asXML() {
		Element ele = DocumentHelper.createElement("forward");
		ele.addAttribute("name", alias);
		ele.addAttribute("path", path);
		return ele;
	}

	public String getPath() {
		return path;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
