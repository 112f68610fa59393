/*
 * Backs a list or combo box of page templates keyed by template name. A map from name to
 * PageTemplate holds the templates, and a list holds the names in display order. getSize and
 * getElementAt read the list, while getPageTemplate looks names up in the map. When built from a
 * ProcessorConfig, it takes the map that getTemplates() returns and lists its keys.
 */
package com.ralvazo.soybeans.tofu.ui.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import net.calridor.tofu.config.PageTemplate;
import net.calridor.tofu.config.ProcessorConfig;

public class TemplatesListModel extends AbstractListModel implements MutableComboBoxModel {

    private ProcessorConfig config = null;
    private HashMap<String, PageTemplate> templates = null;
    private ArrayList<String> values = null;
    private String selectedItem = "";

    public TemplatesListModel() {
        templates = new HashMap<String, PageTemplate>();
        values = new ArrayList<String>();
    }

    public TemplatesListModel(ProcessorConfig c) {
        config = c;
        templates = c.getTemplates();
        values = new ArrayList<String>();

        // HashMap iteration order is unspecified, so the first display order need not match the
        // configuration's order.
        Iterator<String> iter = templates.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            values.add(key);
        }
    }

    public PageTemplate getPageTemplate(String name) {
        return getTemplates().get(name);
    }

    public int getSize() {
        return getValues().size();
    }

    public Object getElementAt(int index) {
        return getValues().get(index);
    }

    public void addElement(Object obj) {
        // Only PageTemplate objects are added, and anything else is ignored. The template's name
        // is both map key and shown entry. A repeated name replaces the map value but adds a
        // second list entry.
        if (obj instanceof PageTemplate) {
            PageTemplate value = (PageTemplate) obj;
            String key = value.getName();
            getTemplates().put(key, value);
            getValues().add(key);
            // The new name is at the last index. For example, a size of 5 after the add reports
            // index 4.
            fireIntervalAdded(this, getValues().size() - 1, getValues().size() - 1);
        }
    }

    public void removeElement(Object obj) {
        if (obj instanceof String) {
            // The position is captured before removal for the event. A name that is not present
            // gives -1, and no event is fired.
            int index = getValues().indexOf(obj);
            getTemplates().remove(obj);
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
        // The selection is a template name string, and a non-String item throws
        // ClassCastException.
        selectedItem = (String) anItem;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public HashMap<String, PageTemplate> getTemplates() {
        return templates;
    }

    public ArrayList<String> getValues() {
        return values;
    }
}
