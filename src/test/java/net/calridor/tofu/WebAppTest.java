/*
 * Starts Jetty once for the whole class and sends real requests with the JDK HttpClient. The tests
 * check statuses, headers, bodies and standard output. After the first request makes the servlet
 * read its config, setup adds three actions backed by task classes defined here. The client helper
 * builds a new client with its own cookie store on each call. A session therefore lasts only while
 * one client is reused.
 */
package net.calridor.tofu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import net.calridor.tofu.config.ProcessorConfig;
import net.calridor.tofu.tasks.BaseTask;
import net.calridor.tofu.tasks.FileUploadTask;
import net.calridor.tofu.http.ActionTask;
import net.calridor.tofu.http.HttpTask;

/**
 * The web application as Jetty serves it: src/main/webapp with its web.xml and tofu-config.xml.
 */
public class WebAppTest {

	/**
	 * Shared by every test, and started and stopped once per class.
	 */
	private static Server server;
	private static WebAppContext context;
	/**
	 * The scheme, host and real port that every request path is appended to.
	 */
	private static String base;
	/**
	 * Separates the multipart parts, so it must not occur in any part's content.
	 */
	private static final String BOUNDARY = "tofu-test-boundary";

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 binds any free port; the real port is read from the connector once the server has
		// started.
		server = new Server(0);
		// Adds annotation scanning to the server's default configuration list, ahead of the
		// jetty-web.xml step.
		Configuration.ClassList.setServerDefault(server).addBefore(JettyWebXmlConfiguration.class.getName(),
				AnnotationConfiguration.class.getName());
		context = new WebAppContext("src/main/webapp", "/");
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// The servlet reads tofu-config.xml on its first request; the tests' own actions join it.
		get("/info");
		// Reaches the running ProcessorServlet, registered as Processor, through its holder's
		// wrapper to get the live config.
		ProcessorConfig config = ((ProcessorServlet) ((ServletHolder.Wrapper) context.getServletHandler()
				.getServlet("Processor").getServlet()).getWrapped()).getProcessConfig();
		// getActions returns the config's own map, so these puts change what the running servlet
		// finds by path.
		config.getActions().put("/print", action("/print", PrintTask.class, ""));
		config.getActions().put("/fail", action("/fail", FailingTask.class, ""));
		// Gives the upload task a source page, upload.jsp, under a path of its own.
		config.getActions().put("/files", action("/files", FileUploadTask.class, "/upload.jsp"));
	}

	/**
	 * Builds an action with the three fields a config entry would set.
	 */
	private static ActionTask action(String path, Class<?> task, String source) {
		ActionTask action = new ActionTask();
		action.setPath(path);
		action.setTask(task.getName());
		action.setSource(source);
		return action;
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static HttpClient client() {
		// A new cookie store per client, so each client keeps its own session cookie.
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	}

	private static HttpResponse<String> send(HttpClient client, HttpRequest.Builder request) throws Exception {
		return client.send(request.build(), BodyHandlers.ofString());
	}

	private static HttpResponse<String> get(String path) throws Exception {
		return send(client(), HttpRequest.newBuilder(URI.create(base + path)));
	}

	/**
	 * Builds a multipart POST with one file part per string, named file0, file1 and so on, with
	 * file names f0.txt, f1.txt and so on. A form field note=hi follows, then the closing
	 * boundary. For "one" and "two" the body holds three parts, and the lines end in CRLF as the
	 * multipart format requires.
	 */
	private static HttpRequest.Builder upload(String path, String... files) {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < files.length; i++) {
			body.append("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file" + i + "\"; filename=\"f" + i
					+ ".txt\"\r\nContent-Type: text/plain\r\n\r\n" + files[i] + "\r\n");
		}
		body.append("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\nhi\r\n--" + BOUNDARY + "--\r\n");
		return HttpRequest.newBuilder(URI.create(base + path))
				.header("Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
				.POST(BodyPublishers.ofString(body.toString()));
	}

	@Test
	public void actionRunsItsTaskWithHeadersMimeTypeAndOrigins() throws Exception {
		// A Referer from localhost:8080 comes back as Access-Control-Allow-Origin, and the test
		// task sets its name in X-Tofu-Task with a text/plain type.
		HttpResponse<String> response = send(client(),
				HttpRequest.newBuilder(URI.create(base + "/test")).header("Referer", "http://localhost:8080/page"));
		assertEquals(200, response.statusCode());
		assertEquals("test", response.headers().firstValue("X-Tofu-Task").get());
		assertTrue(response.headers().firstValue("Content-Type").get().startsWith("text/plain"));
		assertEquals("http://localhost:8080", response.headers().firstValue("Access-Control-Allow-Origin").get());

		// The mime-type parameter switches the Content-Type, and a Referer from another host gets
		// no allow-origin header.
		response = send(client(), HttpRequest.newBuilder(URI.create(base + "/test?mime-type=application%2Fjson"))
				.header("Referer", "http://elsewhere.example/page"));
		assertTrue(response.headers().firstValue("Content-Type").get().startsWith("application/json"));
		assertTrue(response.headers().firstValue("Access-Control-Allow-Origin").isEmpty());
	}

	@Test
	public void unknownPathGetsTheEscaped404Page() throws Exception {
		// The path is echoed as it is, while the parameter value comes back HTML-escaped.
		String page = get("/nowhere?q=%3Cb%3E").body();
		assertTrue(page, page.contains("Path: /nowhere<br>"));
		assertTrue(page, page.contains("key: q value; &lt;b&gt;"));
	}

	@Test
	public void uploadsAreCountedAndKeptInTheSession() throws Exception {
		HttpClient client = client();
		// Two files and then one more through the same client make three kept files. A plain GET
		// through a new client has no session cookie and sees none.
		String page = send(client, upload("/upload", "one", "two")).body();
		assertTrue(page, page.contains("2 file(s) uploaded"));
		assertTrue(page, page.contains("<h1>Web Application</h1>"));
		assertTrue(page, page.contains("All rights reserved"));
		page = send(client, upload("/upload", "three")).body();
		assertTrue(page, page.contains("1 file(s) uploaded"));
		assertTrue(page, page.contains("Files kept in this session: 3"));
		assertTrue(get("/upload").body().contains("Files kept in this session: 0"));

		// A fresh client for /files, the action added in start, shows the same counting under
		// another path.
		client = client();
		page = send(client, upload("/files", "one")).body();
		assertTrue(page, page.contains("1 file(s) uploaded"));
		assertTrue(page, page.contains("All rights reserved"));
		page = send(client, upload("/files", "two")).body();
		assertTrue(page, page.contains("Files kept in this session: 2"));
	}

	@Test
	public void testTaskLogsEveryParameterAndTheFileCount() throws Exception {
		// The test task and HttpUtils.log write to standard output, so it is captured. It is
		// restored in finally so that a failed request cannot leave it redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			// The query parameter a and the form body field f both arrive as parameters; the
			// multipart request adds note and one file.
			send(client(), HttpRequest.newBuilder(URI.create(base + "/test?a=1"))
					.header("Content-Type", "application/x-www-form-urlencoded").POST(BodyPublishers.ofString("f=2")));
			send(client(), upload("/test", "one"));
		} finally {
			System.setOut(out);
		}
		assertTrue(log.toString(), log.toString().contains("param key: a value: 1"));
		assertTrue(log.toString(), log.toString().contains("param key: f value: 2"));
		assertTrue(log.toString(), log.toString().contains("param key: note value: hi"));
		assertTrue(log.toString(), log.toString().contains("data has: 1 files"));
	}

	@Test
	public void pageLoaderIncludesItsSourceAndTheInfoTagPrintsBeanValues() throws Exception {
		// Checks both a value the bean holds and the text printed for one it does not hold.
		String page = get("/info").body();
		assertTrue(page, page.contains("Greeting: Hello from a DataBean"));
		assertTrue(page, page.contains("Missing: no farewell"));
	}

	@Test
	public void processorParameterRunsOnlyTheTaskOfAnAction() throws Exception {
		// Each request names a class in processor. An upload task on /info gives a page with the
		// footer, while a 404 task on /test and a class that is no task give an empty body.
		assertTrue(get("/info?processor=net.calridor.tofu.tasks.FileUploadTask").body().contains("All rights reserved"));
		assertEquals("", get("/test?processor=net.calridor.tofu.tasks.FourOFourPageTask").body());
		assertEquals("", get("/info?processor=java.lang.String").body());
	}

	@Test
	public void returnPathRedirects() throws Exception {
		// A local returnPath answers 302 with a Location ending in that path. An absolute URL to
		// another host gets a plain 200 with no Location.
		HttpResponse<String> response = get("/test?returnPath=/info");
		assertEquals(302, response.statusCode());
		assertTrue(response.headers().firstValue("Location").get().endsWith("/info"));

		response = get("/test?returnPath=http://elsewhere.example/");
		assertEquals(200, response.statusCode());
		assertTrue(response.headers().firstValue("Location").isEmpty());
	}

	@Test
	public void optionsSetsHeadersOnly() throws Exception {
		// OPTIONS gets a 200 and an empty body.
		HttpResponse<String> response = send(client(),
				HttpRequest.newBuilder(URI.create(base + "/upload")).method("OPTIONS", BodyPublishers.noBody()));
		assertEquals(200, response.statusCode());
		assertEquals("", response.body());
	}

	/** Prints its bytes, or downloads them as a file when the request names one. */
	public static class PrintTask extends BaseTask implements HttpTask {
		/**
		 * Uses the request field and the print helpers inherited from BaseTask.
		 */
		public void run() {
			byte[] content = "printed bytes".getBytes();
			// When a file parameter is given, the same bytes are sent as a download under that
			// name.
			if (request.getParameter("file") != null) {
				printFile(content, request.getParameter("file"), "application/octet-stream");
			} else {
				print(content);
			}
		}
	}

	/** Fails once it has printed part of its page. */
	public static class FailingTask extends BaseTask implements HttpTask {
		/**
		 * Throws after output has started; the test still expects status 500.
		 */
		public void run() {
			print("partial");
			throw new IllegalStateException("task failed");
		}
	}

	@Test
	public void failingTaskGetsAnErrorStatus() throws Exception {
		assertEquals(500, get("/fail").statusCode());
	}

	@Test
	public void taskPrintsBytesAsTextOrAsAFile() throws Exception {
		assertEquals("printed bytes", get("/print").body());
		// The body is unchanged, and only the Content-Disposition header marks it as an attachment
		// named out.txt.
		HttpResponse<String> response = get("/print?file=out.txt");
		assertEquals("printed bytes", response.body());
		assertEquals("attachment; filename=out.txt", response.headers().firstValue("Content-Disposition").get());
	}
}
