/*
 * Backs a list or combo box of actions keyed by path. A map from path to ActionTask holds the
 * tasks, and a list holds the keys in display order. getSize and getElementAt read the list, while
 * getActionTask looks keys up in the map. When built from a ProcessorConfig, it takes the map that
 * getActions() returns and lists that map's keys.
 */
package com.ralvazo.soybeans.tofu.ui.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import net.calridor.tofu.config.ProcessorConfig;
import net.calridor.tofu.http.ActionTask;

public class ActionListModel extends AbstractListModel implements MutableComboBoxModel {

    private ProcessorConfig config = null;
    private HashMap<String, ActionTask> actions = null;
    private ArrayList<String> values = null;
    private String selectedItem = "";

    public ActionListModel() {
        actions = new HashMap<String, ActionTask>();
        values = new ArrayList<String>();
    }

    public ActionListModel(ProcessorConfig c) {
        config = c;
        actions = c.getActions();
        values = new ArrayList<String>();

        // HashMap iteration order is unspecified, so the first display order need not follow the
        // order of the configuration.
        Iterator<String> iter = actions.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            values.add(key);
        }
    }

    public ActionTask getActionTask(String path) {
        return getActions().get(path);
    }

    public int getSize() {
        return getValues().size();
    }

    public Object getElementAt(int index) {
        return getValues().get(index);
    }

    public void addElement(Object obj) {
        // Only ActionTask objects are added, and any other object is ignored. The task's path is
        // both the map key and the shown entry. A path already present replaces the map value but
        // puts a second copy of the key in the list.
        if (obj instanceof ActionTask) {
            ActionTask value = (ActionTask) obj;
            String key = value.getPath();
            getActions().put(key, value);
            getValues().add(key);
            // The new key is at the last index. For example, if the size is 3 after the add, index
            // 2 is reported.
            fireIntervalAdded(this, getValues().size() - 1, getValues().size() - 1);
        }
    }

    public void removeElement(Object obj) {
        if (obj instanceof String) {
            // The index is read before removal so the event can say where the key was. An absent
            // key gives -1 and fires no event.
            int index = getValues().indexOf(obj);
            getActions().remove(obj);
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
        // Selections are path strings like the entries getElementAt returns, and any other type
        // throws ClassCastException.
        selectedItem = (String) anItem;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public HashMap<String, ActionTask> getActions() {
        return actions;
    }

    public ArrayList<String> getValues() {
        return values;
    }
}
