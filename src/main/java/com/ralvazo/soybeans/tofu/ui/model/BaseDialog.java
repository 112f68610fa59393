/*
 * Base for dialogs that open a DynamicDialog over their own owner frame, passing themselves in as
 * the Callable that subclasses implement.
 */
package com.ralvazo.soybeans.tofu.ui.model;

import com.ralvazo.soybeans.tofu.ui.DynamicDialog;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public abstract class BaseDialog extends JDialog implements Callable {

    private DynamicDialog dialog = null;
    private Frame frame = null;

    protected BaseDialog(Frame frame, boolean modal) {
        super(frame, modal);
        this.frame = frame;
    }

    protected void showDialog(ImageIcon icon, String message) {
        // Each call builds a new dialog on the frame given at construction and replaces the one
        // stored before.
        dialog = new DynamicDialog(frame, true, icon, message, this);
        dialog.setVisible(true);
    }
}
