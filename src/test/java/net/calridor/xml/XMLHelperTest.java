/*
 * Exercises XMLHelper: saving and reloading a document, closing the file after a read, parsing
 * from strings and bytes, printing indented text, and escaping. It also round-trips ActionTask and
 * ForwardTask through their asXML and fromElement methods. Each test that touches the disk works
 * in its own temporary folder.
 */
package net.calridor.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import net.calridor.tofu.http.ActionTask;
import net.calridor.tofu.http.ForwardTask;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void savesADocumentThatIsReadBackFromTheFolder() {
		Document doc = XMLHelper.createNewDocument("config");
		doc.getRootElement().addElement("row").addAttribute("id", "r1").addAttribute("style", "bold");
		assertTrue(XMLHelper.saveDocument(folder.getRoot().getPath(), "saved.xml", doc));

		// The reader is given the folder with a trailing separator, while the writer above is
		// given it without one.
		Document read = XMLHelper.getDocumentFromFile(folder.getRoot().getPath() + File.separator, "saved.xml");
		assertEquals("bold", XMLHelper.getAttributeFromElement(read, "row", "r1", "style"));
		// A lookup whose id matches no element yields an empty string rather than null.
		assertEquals("", XMLHelper.getAttributeFromElement(read, "row", "r2", "style"));
		assertEquals("bold", XMLHelper.getElementHash(read.getRootElement().element("row")).get("style"));
	}

	@Test
	public void readingADocumentLeavesItsFileClosed() throws Exception {
		// On Linux, /proc/self/fd lists this process's open descriptors. Assume skips the test on
		// systems without it.
		File openFiles = new File("/proc/self/fd");
		Assume.assumeTrue(openFiles.isDirectory());
		File file = folder.newFile("read.xml");
		Files.writeString(file.toPath(), "<config/>");
		assertEquals("config", XMLHelper.getDocumentFromFile(folder.getRoot().getPath() + File.separator, "read.xml")
				.getRootElement().getName());
		// Each descriptor is resolved to its target, and none may still point at the file that was
		// just read.
		for (File open : openFiles.listFiles()) {
			assertNotEquals(file.getCanonicalFile(), open.getCanonicalFile());
		}
	}

	@Test
	public void documentsBecomeIndentedTextAndElementsMoveToNewDocuments() throws Exception {
		Element row = XMLHelper.parseDocumentFromString("<config><row id=\"r1\"/></config>").getRootElement().element("row");
		Document doc = XMLHelper.createNewDocument(row);
		assertEquals("row", doc.getRootElement().getName());
		// Printed output puts each child element on a new line, indented by two spaces.
		assertTrue(XMLHelper.parseDocumentToString(XMLHelper.documentFromBytes("<a><b/></a>".getBytes())).contains("\n  <b/>"));
	}

	/**
	 * Malformed bytes must raise DocumentException to the caller rather than return a document.
	 */
	@Test(expected = DocumentException.class)
	public void malformedBytesAreReportedToTheCaller() throws Exception {
		XMLHelper.documentFromBytes("<a>".getBytes());
	}

	@Test
	public void escapesAndUnescapesText() {
		// The ampersand is escaped too, so an entity that is already escaped is escaped again, and
		// unescape undoes exactly one level.
		assertEquals("a &lt;b&gt; &amp;lt;", XMLHelper.escape("a <b> &lt;"));
		assertEquals("a <b> &lt;", XMLHelper.unescape("a &lt;b&gt; &amp;lt;"));
	}

	@Test
	public void actionsAndForwardsSurviveWritingAndReading() {
		ActionTask action = new ActionTask();
		action.setPath("/a");
		action.setTask("net.calridor.tofu.tasks.TestTask");
		// Headers are set to a new map before use, while the test adds to the allow-origins list
		// directly, relying on a new ActionTask already having one.
		action.setHeaders(new HashMap<String, String>());
		action.getHeaders().put("X-A", "1");
		action.getAllowOrigins().add("http://localhost");
		ActionTask read = ActionTask.fromElement(action.asXML());
		assertEquals("/a", read.getPath());
		assertEquals("1", read.getHeaders().get("X-A"));
		assertEquals("http://localhost", read.getAllowOrigins().get(0));

		ForwardTask forward = ForwardTask.fromElement(new ForwardTask("/info", "home").asXML());
		assertEquals("/info", forward.getPath());
		assertEquals("home", forward.getAlias());
	}
}
