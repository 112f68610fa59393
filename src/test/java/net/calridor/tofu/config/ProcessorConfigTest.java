/*
 * Checks that ProcessorConfig turns a config XML file into lookups for actions, forwards, page
 * templates and properties files, and that a missing or malformed file leaves every map empty
 * instead of failing. The first test reads the project's real webapp config. The second builds its
 * inputs in a temporary folder.
 */
package net.calridor.tofu.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.calridor.tofu.http.ActionTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessorConfigTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsActionsForwardsTemplatesAndPropertyFiles() {
		// The path is relative, so this test only finds the file when run from the project root.
		ProcessorConfig config = ProcessorConfig.getInstance("src/main/webapp/tofu-config.xml");

		ActionTask test = config.findAction("/test");
		assertEquals("net.calridor.tofu.tasks.TestTask", test.getTask());
		assertEquals("test", test.getHeaders().get("X-Tofu-Task"));
		assertEquals("http://localhost:8080", test.getAllowOrigins().get(0));
		assertEquals("text/plain", test.getMimeType());
		// An action with no bean reports an empty string, not null.
		assertEquals("", test.getBean());
		assertEquals("fileup", config.findAction("/upload").getBean());
		assertEquals("text/html", config.findAction("/upload").getMimeType());
		// Unknown paths, and unknown template names below, come back as null.
		assertNull(config.findAction("/nowhere"));

		assertEquals("home", config.getForwards().get("/info").getAlias());

		PageTemplate template = config.findTemplate("default");
		assertEquals("/masthead.jsp", template.getInclude("masthead"));
		assertNull(template.getInclude("footer"));
		assertNull(config.findTemplate("other"));

		// Properties files are keyed by bare file name and resolve to absolute files under
		// WEB-INF.
		File messages = config.getPropertiesFiles().get("messages.properties");
		assertEquals(new File("src/main/webapp/WEB-INF/messages.properties").getAbsoluteFile(), messages);
	}

	@Test
	public void missingOrMalformedFileGivesEmptyMaps() throws Exception {
		File malformed = folder.newFile("tofu-config.xml");
		// The content stops in the middle of an attribute, so parsing must fail.
		Files.write(malformed.toPath(), "<tofu-config><action path=".getBytes());
		// A path that does not exist and a file that cannot be parsed must both give the same
		// empty result.
		for (String path : new String[] { new File(folder.getRoot(), "none.xml").getPath(), malformed.getPath() }) {
			ProcessorConfig config = ProcessorConfig.getInstance(path);
			assertTrue(config.getActions().isEmpty());
			assertTrue(config.getForwards().isEmpty());
			assertTrue(config.getTemplates().isEmpty());
			assertTrue(config.getPropertiesFiles().isEmpty());
		}
	}
}
