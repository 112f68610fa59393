package net.calridor.tofu.util;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.calridor.tofu.http.HttpData;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class HttpUtils {

	/**
	 * Writes one line to standard output, naming the class it comes from.
	 */
	public static void log(Class c, String message) {
		System.out.println(c.getName() + ": " + message);
	}

	/**
	 * Parses a multipart request into a new HttpData: form fields become its parameters, and each
	 * uploaded file is written under the container's temp folder and stored under its field name.
	 * A parse failure is logged, and the HttpData is returned all the same.
	 */
	public static HttpData processMultiPartRequest(HttpServletRequest request, HttpServletResponse response,
			ServletContext context) {
		HttpData data = new HttpData(request, response);
		File tempDir = (File) context.getAttribute(ServletContext.TEMPDIR);
		ServletFileUpload upload = new ServletFileUpload(
				new DiskFileItemFactory(DiskFileItemFactory.DEFAULT_SIZE_THRESHOLD, tempDir));
		try {
			for (FileItem item : upload.parseRequest(request)) {
				if (item.isFormField()) {
					data.getParameters().put(item.getFieldName(), item.getString("UTF-8"));
				} else if (!item.getName().equals("")) {
					File file = File.createTempFile("upload-", "-" + new File(item.getName()).getName(), tempDir);
					item.write(file);
					data.getFiles().put(item.getFieldName(), file);
				}
			}
		} catch (Exception e) {
			log(HttpUtils.class, "Unable to process multipart request: " + e);
		}
		return data;
	}
}
