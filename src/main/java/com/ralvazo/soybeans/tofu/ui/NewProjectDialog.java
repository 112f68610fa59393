/*
 * Collects a project name and a config file path, then asks for confirmation through BaseDialog's
 * showDialog. Nothing is saved until that confirmation reaches run. run saves through
 * ProjectModel.create and then updates the main window's combo box. On failure the dialog stays
 * open with its values intact.
 */
package com.ralvazo.soybeans.tofu.ui;

import com.ralvazo.soybeans.tofu.ui.model.BaseDialog;
import com.ralvazo.soybeans.tofu.ui.model.ProjectListModel;
import com.ralvazo.soybeans.tofu.ui.model.ProjectModel;
import com.ralvazo.soybeans.tofu.ui.model.TofuConfigFileFilter;
import com.ralvazo.soybeans.tofu.ui.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a project's name and tofu-config.xml, confirms, then saves the project and selects it
 * in the projects combo box.
 */
public class NewProjectDialog extends BaseDialog {

    /**
     * The main window's combo box; run casts its model to ProjectListModel.
     */
    private JComboBox projects = null;
    private JTextField name = new JTextField(20);
    private JTextField path = new JTextField(30);

    public NewProjectDialog(Frame frame, JComboBox projects) {
        // Modal, so input to the main window is blocked until the project is created or the dialog
        // is closed.
        super(frame, true);
        setTitle("New Project");
        this.projects = projects;
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            // Limits the chooser to files the filter accepts. The chosen path only fills the text
            // field, which can still be edited by hand.
            chooser.setFileFilter(new TofuConfigFileFilter());
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                path.setText(chooser.getSelectedFile().getPath());
            }
        });
        JButton create = new JButton("Create");
        // The name is read at the moment Create is clicked and only appears in the question.
        create.addActionListener(e -> showDialog(Resources.INFO_ICON, "Create the project " + name.getText() + "?"));
        // Two rows of three cells. The empty label fills the third cell of the name row so that
        // Browse lines up with the path field.
        JPanel fields = new JPanel(new GridLayout(2, 3));
        fields.add(new JLabel("Name"));
        fields.add(name);
        fields.add(new JLabel());
        fields.add(new JLabel("tofu-config.xml"));
        fields.add(path);
        fields.add(browse);
        JPanel buttons = new JPanel();
        buttons.add(create);
        add(fields, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(frame);
    }

    /**
     * Saves the project; called by the confirmation dialog's OK.
     */
    public void run() {
        // A null result means the project was not saved, for example when no database connection
        // could be made.
        ProjectModel model = ProjectModel.create(name.getText(), path.getText());
        if (model == null) {
            JOptionPane.showMessageDialog(this, "The project could not be saved.", "New Project",
                    JOptionPane.ERROR_MESSAGE, Resources.ERROR_ICON);
            return;
        }
        ((ProjectListModel) projects.getModel()).addElement(model);
        projects.setSelectedItem(model.getName());
        dispose();
    }
}
