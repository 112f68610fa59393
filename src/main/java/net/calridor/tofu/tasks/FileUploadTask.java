package net.calridor.tofu.tasks;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.calridor.soybeans.tofu.bean.BeanInfo;
import net.calridor.soybeans.tofu.bean.DataBean;
import net.calridor.tofu.config.PageTemplate;
import net.calridor.tofu.config.ProcessorConfig;
import net.calridor.tofu.http.HttpTask;
import net.calridor.tofu.util.HttpUtils;
import net.calridor.tofu.util.ServletUtilities;

public class FileUploadTask extends BaseTask implements HttpTask {

	public void run() {
		try {
			setOut(getHttpData().getResponse().getWriter());
			// --- Check for persisted files
			BeanInfo info = getHttpData().getBean("fileup");
			if (info == null) {
				// The action names no such bean: use the session's, made on the first upload.
				info = (request.getSession().getAttribute("fileup") != null)
						? (BeanInfo) request.getSession().getAttribute("fileup") : DataBean.getInstance("fileup");
			}
			// Collects the previously persisted files first and this request's uploads after them,
			// so the list grows with each upload in the same session.
			Vector<File> savedFiles = new Vector<File>();
			// Presence is checked with getObject, but the contents are read with getList.
			if (info.getObject("filez") != null) {
				readFiles(savedFiles, info.getList("filez"));
				HttpUtils.log(this.getClass(), " FOUND a persisted file..." + savedFiles.size() + " saved files...");
			}

			// --- Standard page handling elements
			getOut().println(ServletUtilities.header("File Upload", ""));
			getOut().println(ServletUtilities.openBody());
			ProcessorConfig config = getHttpData().getConfig();
			PageTemplate template = config.findTemplate("default");
			if (template != null) {
				includeSource(template.getInclude("masthead"));
			}

			// --- Start generating output here
			if (getHttpData().getFiles().size() > 0) {
				// Reaching this branch requires at least one entry in HttpData's file table.
				getOut().print("File upload PROCESSED..." + getHttpData().getFiles().size() + " file(s) uploaded.");
				Enumeration<String> enm = getHttpData().getFiles().keys();
				while (enm.hasMoreElements()) {
					File file = getHttpData().getFile(enm.nextElement());
					if (file != null) {
						savedFiles.add(file);
					}
				}
				// The bean goes back into the session only when this request uploaded files. A
				// freshly created bean is therefore not stored when nothing was uploaded.
				info.setObject("filez", savedFiles);
				request.getSession().setAttribute("fileup", info);
			}

			if (getActionTask() != null) {
				includeSource(getActionTask());
			}

			// --- End processing here
			if (template != null) {
				includeSource(template.getInclude("copyright"));
			}
			getOut().println(ServletUtilities.closeBody());
			getOut().close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies only the entries that are File instances, ignoring anything else in the list. A null
	 * list adds nothing.
	 */
	private void readFiles(Vector<File> savedFiles, List persisted) {
		if (persisted != null) {
			Iterator iter = persisted.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof File) {
					savedFiles.add((File) obj);
				}
			}
		}
	}
}
