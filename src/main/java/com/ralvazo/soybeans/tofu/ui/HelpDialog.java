package com.ralvazo.soybeans.tofu.ui;

import com.ralvazo.soybeans.tofu.ui.event.HelpTreeListener;
import com.ralvazo.soybeans.tofu.ui.model.HelpListModel;
import com.ralvazo.soybeans.tofu.ui.model.HelpTreeModel;
import com.ralvazo.soybeans.tofu.ui.model.HelpTreeRenderer;
import com.ralvazo.soybeans.tofu.ui.resources.Resources;

import java.awt.Frame;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree of help topics beside the text of the selected one. The topics and their texts come from
 * help.properties beside Resources, one line of text per "\n".
 */
public class HelpDialog extends JDialog {

    private Properties topics = new Properties();
    private HelpListModel lines = new HelpListModel();

    public HelpDialog(Frame owner) {
        super(owner, "Help", false);
        try (InputStream in = Resources.class.getResourceAsStream("help.properties")) {
            topics.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Help Topics");
        for (String topic : new TreeSet<String>(topics.stringPropertyNames())) {
            root.add(new DefaultMutableTreeNode(topic));
        }
        JTree tree = new JTree(new HelpTreeModel(root));
        HelpTreeRenderer renderer = new HelpTreeRenderer();
        tree.setCellRenderer(renderer);
        tree.addTreeSelectionListener(new HelpTreeListener(tree, renderer, this));
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JScrollPane(new JList(lines))));
        setSize(640, 360);
        setLocationRelativeTo(owner);
    }

    /**
     * Shows the topic's text, one line per list element. A name that is no topic empties the list.
     */
    public void loadHelpTopic(String topic) {
        lines.clear();
        String text = topics.getProperty(topic);
        if (text != null) {
            for (String line : text.split("\n")) {
                lines.addElement(line);
            }
        }
    }
}
