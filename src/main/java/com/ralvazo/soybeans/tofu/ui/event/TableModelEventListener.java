/*
 * Prints each table model change event to standard output and has no other effect on the table.
 */
package com.ralvazo.soybeans.tofu.ui.event;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class TableModelEventListener implements TableModelListener {

    public TableModelEventListener() {
    }

    public void tableChanged(TableModelEvent e) {
        System.out.println("Table Changed: " + e.toString());
    }
}
