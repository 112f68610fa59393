package net.calridor.tofu.config;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import javax.servlet.ServletConfig;

import net.calridor.tofu.http.ActionTask;
import net.calridor.tofu.http.ForwardTask;
import net.calridor.tofu.util.HttpUtils;
import net.calridor.xml.XMLHelper;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * The contents of a tofu-config.xml file: actions and forwards keyed by path, page templates keyed
 * by name and property files keyed by file name. A missing or malformed file gives empty maps.
 * 
 * <pre>
 * &lt;tofu-config&gt;
 *	&lt;action path="/upload" task="..." bean="fileup" source="/upload.jsp"/&gt;
 *	&lt;forward name="home" path="/info"/&gt;
 *	&lt;template name="default"&gt;&lt;include name="masthead" path="/masthead.jsp"/&gt;&lt;/template&gt;
 *	&lt;properties file="WEB-INF/messages.properties"/&gt;
 * &lt;/tofu-config&gt;
 * </pre>
 */
public class ProcessorConfig {
	private HashMap<String, ActionTask> actions = new HashMap<String, ActionTask>();
	private HashMap<String, ForwardTask> forwards = new HashMap<String, ForwardTask>();
	private HashMap<String, PageTemplate> templates = new HashMap<String, PageTemplate>();
	private HashMap<String, File> propertiesFiles = new HashMap<String, File>();

	/**
	 * Reads the file path + fileName, where path is a folder ending in a separator.
	 */
	public static ProcessorConfig getInstance(ServletConfig servletConfig, String path, String fileName) {
		return getInstance(path + fileName);
	}

	/**
	 * Reads the file from the web application, for a container that has no real folder for it.
	 * Relative property files are then taken from the working folder.
	 */
	public static ProcessorConfig getInstance(ServletConfig servletConfig, String fileName) {
		ProcessorConfig config = new ProcessorConfig();
		try (InputStream in = servletConfig.getServletContext().getResourceAsStream("/" + fileName)) {
			config.read(XMLHelper.documentFromBytes(in.readAllBytes()), null);
		} catch (Exception e) {
			HttpUtils.log(ProcessorConfig.class, "Unable to read " + fileName + ": " + e);
		}
		return config;
	}

	/**
	 * Reads the file at the path. Relative property files are taken from its folder.
	 */
	public static ProcessorConfig getInstance(String path) {
		ProcessorConfig config = new ProcessorConfig();
		File file = new File(path).getAbsoluteFile();
		config.read(XMLHelper.getDocumentFromFile("", file.getPath()), file.getParentFile());
		return config;
	}

	private void read(Document doc, File folder) {
		if (doc == null) {
			return;
		}
		for (Element ele : doc.getRootElement().elements("action")) {
			ActionTask action = ActionTask.fromElement(ele);
			actions.put(action.getPath(), action);
		}
		for (Element ele : doc.getRootElement().elements("forward")) {
			ForwardTask forward = ForwardTask.fromElement(ele);
			forwards.put(forward.getPath(), forward);
		}
		for (Element ele : doc.getRootElement().elements("template")) {
			PageTemplate template = new PageTemplate(ele);
			templates.put(template.getName(), template);
		}
		for (Element ele : doc.getRootElement().elements("properties")) {
			File file = new File(ele.attributeValue("file"));
			if (!file.isAbsolute()) {
				file = new File(folder, file.getPath());
			}
			propertiesFiles.put(file.getName(), file);
		}
	}

	/**
	 * Returns null when no action has the path.
	 */
	public ActionTask findAction(String path) {
		return actions.get(path);
	}

	/**
	 * Returns null when no template has the name.
	 */
	public PageTemplate findTemplate(String name) {
		return templates.get(name);
	}

	public HashMap<String, ActionTask> getActions() {
		return actions;
	}

	public HashMap<String, ForwardTask> getForwards() {
		return forwards;
	}

	public HashMap<String, PageTemplate> getTemplates() {
		return templates;
	}

	public HashMap<String, File> getPropertiesFiles() {
		return propertiesFiles;
	}
}
