/*
 * Builds a small confirmation window around a caller-supplied Callable, whose run method is the
 * only thing done on confirmation. The label with icon and message takes the centre and the two
 * buttons sit in a row beneath it. The window is sized to its contents and centred on the owner
 * frame.
 */
package com.ralvazo.soybeans.tofu.ui;

import com.ralvazo.soybeans.tofu.ui.model.Callable;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows an icon and a message with OK and Cancel. OK closes the dialog and runs the Callable;
 * Cancel only closes it.
 */
public class DynamicDialog extends JDialog {

    public DynamicDialog(Frame owner, boolean modal, ImageIcon icon, String message, Callable callable) {
        super(owner, modal);
        JLabel label = new JLabel(message, icon, JLabel.LEFT);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JButton ok = new JButton("OK");
        // The dialog is disposed before the callable runs, so whatever the callable shows next,
        // such as an error message, appears without this dialog still on screen.
        ok.addActionListener(e -> {
            dispose();
            callable.run();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        add(label, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // pack has to follow the adds so the size fits the label and buttons, and centring comes
        // after pack so it uses that final size.
        pack();
        setLocationRelativeTo(owner);
    }
}
