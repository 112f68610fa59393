/*
 * Limits a file chooser to directories, so the user can browse, and to files named exactly
 * tofu-config.xml, matched case-sensitively.
 */
package com.ralvazo.soybeans.tofu.ui.model;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TofuConfigFileFilter extends FileFilter {

    public boolean accept(File f) {
        if (f.isDirectory() || f.getName().equals("tofu-config.xml")) {
            return true;
        }

        return false;
    }

    public String getDescription() {
        return "Choose a Tofu-Config XML File to work on...";
    }
}
