/*
 * Turns selection changes in the help tree into help-topic loads on the HelpDialog; the same
 * object also serves as the tree's cell editor, built on the given renderer.
 */
package com.ralvazo.soybeans.tofu.ui.event;

import com.ralvazo.soybeans.tofu.ui.HelpDialog;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class HelpTreeListener extends DefaultTreeCellEditor implements TreeSelectionListener {

    private JTree tree = null;
    private DefaultTreeCellRenderer renderer;
    private HelpDialog dialog = null;

    public HelpTreeListener(JTree tree, DefaultTreeCellRenderer renderer, HelpDialog dialog) {

        super(tree, renderer);

        this.tree = tree;
        this.renderer = renderer;
        this.dialog = dialog;

    }

    public void valueChanged(TreeSelectionEvent e) {
        // getPath() gives the event's first path, and its last component is the node that was
        // selected.
        TreePath path = e.getPath();
        // The node's toString() is both the logged text and the topic key handed to loadHelpTopic.
        System.out.println("Path: " + path.getLastPathComponent().toString());
        dialog.loadHelpTopic(path.getLastPathComponent().toString());
    }
}
