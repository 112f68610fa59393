/*
 * Backs a list or combo box of property files keyed by file name. A map from name to File holds
 * the files, and a list holds the names in display order. getSize and getElementAt read the list,
 * while getPropertyFile looks names up in the map. When built from a ProcessorConfig, it takes the
 * map that getPropertiesFiles() returns and lists its keys.
 */
package com.ralvazo.soybeans.tofu.ui.model;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import net.calridor.tofu.config.ProcessorConfig;

public class PropertyListModel extends AbstractListModel implements MutableComboBoxModel {

    private ProcessorConfig config = null;
    private HashMap<String, File> propertyFiles = null;
    private ArrayList<String> values = null;
    private String selectedItem = "";

    public PropertyListModel() {
        propertyFiles = new HashMap<String, File>();
        values = new ArrayList<String>();
    }

    public PropertyListModel(ProcessorConfig c) {
        config = c;
        propertyFiles = c.getPropertiesFiles();
        values = new ArrayList<String>();

        // HashMap key order is unspecified, so the first display order need not follow the
        // configuration.
        Iterator<String> iter = propertyFiles.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            values.add(key);
        }

    }

    public File getPropertyFile(String name) {
        return getPropertyFiles().get(name);
    }

    public int getSize() {
        return getValues().size();
    }

    public Object getElementAt(int index) {
        return getValues().get(index);
    }

    public void addElement(Object obj) {
        // Only File objects are added. The key is getName(), the last path segment only, so two
        // files both named x.properties in different folders share one key: the map keeps the
        // later File while the list shows the name twice.
        if (obj instanceof File) {
            File value = (File) obj;
            String key = value.getName();
            getPropertyFiles().put(key, value);
            getValues().add(key);
            // The appended name is at the last index. For example, a size of 2 after the add
            // reports index 1.
            fireIntervalAdded(this, getValues().size() - 1, getValues().size() - 1);
        }
    }

    public void removeElement(Object obj) {
        if (obj instanceof String) {
            // The index is read before removal so the event can report where the name was. An
            // absent name gives -1 and fires no event.
            int index = getValues().indexOf(obj);
            getPropertyFiles().remove(obj);
            getValues().remove(obj);
            if (index > -1) {
                fireIntervalRemoved(this, index, index);
            }
        }
    }

    public void insertElementAt(Object item, int index) {

        getValues().add(index, (String) item);
        fireIntervalAdded(this, index, index);
    }

    public void removeElementAt(int index) {
        getValues().remove(index);
        fireIntervalRemoved(this, index, index);
    }

    public void setSelectedItem(Object anItem) {
        // The selection is a file name string, and any other type throws ClassCastException.
        selectedItem = (String) anItem;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public HashMap<String, File> getPropertyFiles() {
        return propertyFiles;
    }

    public ArrayList<String> getValues() {
        return values;
    }

}
