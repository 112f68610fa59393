/*
 * Shows a Properties object as a two-column Key/Value table with one row per property, filled once
 * at construction.
 */
package com.ralvazo.soybeans.tofu.ui.model;

import com.ralvazo.soybeans.tofu.ui.event.TableModelEventListener;

import java.util.Iterator;
import java.util.Properties;

import javax.swing.table.TableModel;

public class PropertiesTableModel extends BaseTableModel implements TableModel
{
  Properties properties = null;
  
  public static final String[] COLUMN_NAMES = 
  {
    "Key",
    "Value"
  };
  
  public PropertiesTableModel( Properties props  )
  {
    this.properties = props;
    init();
  }
  
  private void init()
  {
    this.setColumnNames(COLUMN_NAMES);
    if( properties != null )
    {
      // Rows follow the key set's iteration order, which is unspecified. A key that is not a
      // String throws ClassCastException.
      Iterator<Object> iter = properties.keySet().iterator();
      while( iter.hasNext() )
      {
        String key = (String) iter.next();
        String value = this.properties.getProperty(key);
        // The row is sized from the column names, so each row holds exactly two cells: key then
        // value.
        String[] data = new String[ getColumnNames().length ];
        data[0] = key;
        data[1] = value;
        addRow( data );
      }
    }
    this.addTableModelListener( new TableModelEventListener() );
  }
}
