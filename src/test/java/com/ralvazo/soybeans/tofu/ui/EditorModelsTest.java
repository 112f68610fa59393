/*
 * Exercises the editor's models without a window. Projects are saved through ProjectModel.create
 * and read back from an H2 in-memory database. List models are built from a ProcessorConfig, the
 * table model from a property file, and the tests record the list-data events each model fires.
 * Database tests point DBManager at their own URL through the system property, and the After
 * method clears it again.
 */
package com.ralvazo.soybeans.tofu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvazo.soybeans.tofu.ui.model.ActionListModel;
import com.ralvazo.soybeans.tofu.ui.model.ForwardsListModel;
import com.ralvazo.soybeans.tofu.ui.model.ProjectListModel;
import com.ralvazo.soybeans.tofu.ui.model.ProjectModel;
import com.ralvazo.soybeans.tofu.ui.model.PropertiesTableModel;
import com.ralvazo.soybeans.tofu.ui.model.PropertyListModel;
import com.ralvazo.soybeans.tofu.ui.model.TemplatesListModel;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.ListModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.After;
import org.junit.Test;

import net.calridor.tofu.config.PageTemplate;
import net.calridor.tofu.config.ProcessorConfig;
import net.calridor.tofu.http.ActionTask;
import net.calridor.tofu.http.ForwardTask;
import net.calridor.xml.XMLHelper;

/**
 * The editor's models without a window, over an in-memory database and the web application's
 * tofu-config.xml.
 */
public class EditorModelsTest {

    /**
     * A relative path, so these tests resolve it against the working folder and expect to run from
     * the project root.
     */
    private static final String CONFIG = "src/main/webapp/tofu-config.xml";

    @After
    public void clearSetting() {
        // DBManager reads the property on every connection, so a URL left set by one test would
        // carry over into the next.
        System.clearProperty(DBManager.URL_PROPERTY);
    }

    @Test
    public void createdProjectIsReadBackIntoTheComboModel() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after create closes its connection,
        // so the query below still sees the saved row.
        System.setProperty(DBManager.URL_PROPERTY, "jdbc:h2:mem:editor;DB_CLOSE_DELAY=-1");
        ProjectModel created = ProjectModel.create("Web", CONFIG);
        try (Connection conn = DBManager.getConnection()) {
            ProjectListModel projects = new ProjectListModel(
                    conn.createStatement().executeQuery("select id, name, path from projects"));
            // Exactly one row, the project just created, since the named in-memory database only
            // holds what this test wrote.
            assertEquals(1, projects.getSize());
            List<Integer> events = recordEvents(projects);
            // Selecting by name fires a single CONTENTS_CHANGED event, the event a combo model
            // uses for a selection change.
            projects.setSelectedItem("Web");
            assertEquals(Arrays.asList(ListDataEvent.CONTENTS_CHANGED), events);
            assertEquals(created.getId(), projects.getSelectedModel().getId());
            assertEquals(CONFIG, projects.getSelectedModel().getPath());

            // Inserting Other ahead of Web checks that selection by name finds Web rather than
            // taking the first element.
            ProjectModel other = new ProjectModel();
            other.setName("Other");
            projects.insertElementAt(other, 0);
            projects.setSelectedItem("Web");
            assertEquals("Web", projects.getSelectedModel().getName());

            ArrayList<ProjectModel> replaced = new ArrayList<ProjectModel>();
            replaced.add(other);
            // setProjects replaces the whole list, leaving only Other, and elements are reported
            // by their names.
            projects.setProjects(replaced);
            assertEquals(1, projects.getSize());
            assertEquals("Other", projects.getElementAt(0));
        }
    }

    @Test
    public void createReturnsNullWithoutADatabase() {
        // No JDBC driver accepts this URL, so getConnection fails and create has to return null
        // rather than throw.
        System.setProperty(DBManager.URL_PROPERTY, "jdbc:none:nowhere");
        assertNull(ProjectModel.create("Web", CONFIG));
    }

    @Test
    public void loadedConfigurationFillsTheListsAndTheTable() throws Exception {
        // A bare ProjectModel with only a path, so no database is involved in loading the
        // configuration.
        ProjectModel project = new ProjectModel();
        project.setPath(CONFIG);
        project.loadConfiguration();
        ProcessorConfig config = project.getProjectConfig();

        ActionListModel actions = new ActionListModel(config);
        // The web application's tofu-config.xml holds three actions, and WebAppTest's server reads
        // the same file.
        assertEquals(3, actions.getSize());
        assertEquals("/upload", actions.getActionTask("/upload").getPath());
        assertEquals("/info", new ForwardsListModel(config).getElementAt(0));
        assertEquals("default", new TemplatesListModel(config).getElementAt(0));
        PropertyListModel files = new PropertyListModel(config);
        // The properties entry is listed under its file name, while getPropertyFile returns the
        // File resolved against the config's folder.
        assertEquals("messages.properties", files.getElementAt(0));

        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(files.getPropertyFile("messages.properties"))) {
            props.load(in);
        }
        PropertiesTableModel table = new PropertiesTableModel(props);
        // One row per property. Column 0 holds the key and column 1 its value, which is checked on
        // the first row.
        assertEquals(props.size(), table.getRowCount());
        assertEquals("Key", table.getColumnName(0));
        assertEquals(props.getProperty((String) table.getValueAt(0, 0)), table.getValueAt(0, 1));
    }

    @Test
    public void addedAndRemovedEntriesShowAndNotifyTheLists() {
        ProcessorConfig config = ProcessorConfig.getInstance(CONFIG);
        ActionTask action = new ActionTask();
        action.setPath("/new");
        assertAddedAndRemoved(new ActionListModel(config), action, "/new");
        assertAddedAndRemoved(new ForwardsListModel(config), new ForwardTask("/home", "home"), "/home");
        assertAddedAndRemoved(new TemplatesListModel(config),
                new PageTemplate(XMLHelper.parseDocumentFromString("<template name=\"plain\"/>").getRootElement()), "plain");
        // A relative File is listed by its bare name, other.properties.
        assertAddedAndRemoved(new PropertyListModel(config), new File("other.properties"), "other.properties");
    }

    /**
     * Appends the element and expects it at the old size's index under its displayed name. It then
     * removes the element by that name and expects the size back where it was. Exactly one
     * INTERVAL_ADDED and one INTERVAL_REMOVED event must fire, in that order.
     */
    private static void assertAddedAndRemoved(MutableComboBoxModel model, Object element, String name) {
        List<Integer> events = recordEvents(model);
        int size = model.getSize();
        model.addElement(element);
        assertEquals(name, model.getElementAt(size));
        model.removeElement(name);
        assertEquals(size, model.getSize());
        assertEquals(Arrays.asList(ListDataEvent.INTERVAL_ADDED, ListDataEvent.INTERVAL_REMOVED), events);
    }

    /**
     * Registers a listener that appends the type of every list-data event, so assertions can check
     * both which events fired and in what order.
     */
    private static List<Integer> recordEvents(ListModel model) {
        List<Integer> events = new ArrayList<Integer>();
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                events.add(e.getType());
            }

            public void intervalRemoved(ListDataEvent e) {
                events.add(e.getType());
            }

            public void contentsChanged(ListDataEvent e) {
                events.add(e.getType());
            }
        });
        return events;
    }

    @Test
    public void projectWhoseFileIsGoneHasEmptyLists() {
        ProjectModel project = new ProjectModel();
        project.setPath("no/such/tofu-config.xml");
        project.loadConfiguration();
        assertEquals(0, new ActionListModel(project.getProjectConfig()).getSize());
    }
}
