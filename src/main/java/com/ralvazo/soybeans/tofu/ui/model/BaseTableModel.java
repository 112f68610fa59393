package com.ralvazo.soybeans.tofu.ui.model;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose column names are set as an array and shown as the table's headers.
 */
public class BaseTableModel extends DefaultTableModel {

    private String[] columnNames = new String[0];

    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
        setColumnIdentifiers(columnNames);
    }

    public String[] getColumnNames() {
        return columnNames;
    }
}
