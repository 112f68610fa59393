/*
 * Ties the editor's Swing views to its models. Choosing a project in the combo box loads that
 * project's configuration and gives each of the four lists a new model. Selecting an action or
 * forward then fills the XML area, and selecting a property file fills the table. The project list
 * is read from the database once, when the window is built, and NewProjectDialog later adds to
 * that same combo model. main builds the window on the Swing event thread.
 */
package com.ralvazo.soybeans.tofu.ui;

import com.ralvazo.soybeans.tofu.ui.model.ActionListModel;
import com.ralvazo.soybeans.tofu.ui.model.ForwardsListModel;
import com.ralvazo.soybeans.tofu.ui.model.ProjectListModel;
import com.ralvazo.soybeans.tofu.ui.model.ProjectModel;
import com.ralvazo.soybeans.tofu.ui.model.PropertiesTableModel;
import com.ralvazo.soybeans.tofu.ui.model.PropertyListModel;
import com.ralvazo.soybeans.tofu.ui.model.TemplatesListModel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.calridor.tofu.config.ProcessorConfig;
import net.calridor.xml.XMLHelper;

import org.dom4j.Element;

/**
 * The editor's main window: the saved projects in a combo box, and the actions, forwards,
 * templates and property files of the chosen project's tofu-config.xml.
 */
public class MainWindow extends JFrame {

    /**
     * Holds a ProjectListModel once the constructor has run; openProject and NewProjectDialog both
     * cast its model to that type.
     */
    private JComboBox projects = new JComboBox();
    private JList actions = new JList();
    private JList forwards = new JList();
    private JList templates = new JList();
    private JList propertyFiles = new JList();
    /**
     * Shows the selected action or forward as formatted XML, and is cleared whenever another
     * project opens.
     */
    private JTextArea xml = new JTextArea();
    /**
     * Shows the key and value rows of the selected property file; it gets a model built over null
     * each time a project opens.
     */
    private JTable properties = new JTable();

    public MainWindow() {
        super("Config Editor");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // Reads the saved projects once. If the database fails, a model over a null result set is
        // used instead, so the window still opens.
        projects.setModel(loadProjects());
        // Fixes the combo's width from this text instead of measuring every project name.
        projects.setPrototypeDisplayValue("A project name of some length");
        // Fires on each selection change, including when NewProjectDialog selects the project it
        // just saved, so a new project opens at once.
        projects.addActionListener(e -> openProject());
        JButton newProject = new JButton("New Project");
        // The dialog receives the combo box itself, so it can add the saved project to this
        // window's model and select it.
        newProject.addActionListener(e -> new NewProjectDialog(this, projects).setVisible(true));
        JButton help = new JButton("Help");
        help.addActionListener(e -> new HelpDialog(this).setVisible(true));
        // Swapping a list's model can leave it with no selection; showXML and showProperties
        // return early on a null value.
        actions.addListSelectionListener(e -> showXML(actions));
        forwards.addListSelectionListener(e -> showXML(forwards));
        propertyFiles.addListSelectionListener(e -> showProperties());

        JPanel top = new JPanel();
        top.add(projects);
        top.add(newProject);
        top.add(help);
        // A two by two grid: Actions and Forwards on top, Templates and Properties below.
        JPanel lists = new JPanel(new GridLayout(2, 2));
        lists.add(titled("Actions", actions));
        lists.add(titled("Forwards", forwards));
        lists.add(titled("Templates", templates));
        lists.add(titled("Properties", propertyFiles));
        // The XML text sits above the property table, with the divider 260 pixels down.
        JSplitPane details = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(xml), new JScrollPane(properties));
        details.setDividerLocation(260);
        add(top, BorderLayout.NORTH);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, lists, details);
        split.setDividerLocation(360);
        add(split, BorderLayout.CENTER);
        setSize(900, 600);
    }

    /**
     * Wraps a list in a scroll pane with a titled border, so each of the four lists carries a
     * label.
     */
    private static JScrollPane titled(String title, JList list) {
        JScrollPane pane = new JScrollPane(list);
        pane.setBorder(BorderFactory.createTitledBorder(title));
        return pane;
    }

    /**
     * try-with-resources closes the connection when the method returns, and JDBC closes its result
     * sets with it, so the model has to take the rows before then. If getConnection returns null,
     * createStatement throws and the catch builds the fallback model.
     */
    private static ProjectListModel loadProjects() {
        try (Connection conn = DBManager.getConnection()) {
            return new ProjectListModel(conn.createStatement().executeQuery("select id, name, path from projects"));
        } catch (Exception e) {
            e.printStackTrace();
            return new ProjectListModel((ResultSet) null);
        }
    }

    /**
     * Runs on each combo action event and does nothing when no project is selected. Otherwise it
     * reads the project's tofu-config.xml and builds each list's model over that one config. It
     * then clears the detail views so nothing from the previous project stays on screen.
     */
    private void openProject() {
        ProjectModel project = ((ProjectListModel) projects.getModel()).getSelectedModel();
        if (project == null) {
            return;
        }
        project.loadConfiguration();
        ProcessorConfig config = project.getProjectConfig();
        actions.setModel(new ActionListModel(config));
        forwards.setModel(new ForwardsListModel(config));
        templates.setModel(new TemplatesListModel(config));
        propertyFiles.setModel(new PropertyListModel(config));
        xml.setText("");
        properties.setModel(new PropertiesTableModel(null));
    }

    /**
     * Serves both the actions and the forwards list. The selected value is an entry's path;
     * comparing the list by identity decides which model is asked for the task.
     */
    private void showXML(JList list) {
        String path = (String) list.getSelectedValue();
        if (path == null) {
            return;
        }
        Element element = (list == actions) ? ((ActionListModel) actions.getModel()).getActionTask(path).asXML()
                : ((ForwardsListModel) forwards.getModel()).getForwardTask(path).asXML();
        // The element is wrapped in a new document so that XMLHelper can print it as a whole
        // document.
        xml.setText(XMLHelper.parseDocumentToString(XMLHelper.createNewDocument(element)));
        // Moves the caret to the start so that long XML is shown from its first line.
        xml.setCaretPosition(0);
    }

    /**
     * Loads the selected file into a fresh Properties. A file that fails to open or parse is
     * logged, and the table then shows whatever was read before the failure, which may be nothing.
     */
    private void showProperties() {
        String name = (String) propertyFiles.getSelectedValue();
        if (name == null) {
            return;
        }
        Properties props = new Properties();
        // The list shows bare file names, and the model maps a name back to the File that
        // ProcessorConfig resolved.
        try (FileInputStream in = new FileInputStream(((PropertyListModel) propertyFiles.getModel()).getPropertyFile(name))) {
            props.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        properties.setModel(new PropertiesTableModel(props));
    }

    public static void main(String[] args) {
        // Creates and shows the window on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> new MainWindow().setVisible(true));
    }
}
