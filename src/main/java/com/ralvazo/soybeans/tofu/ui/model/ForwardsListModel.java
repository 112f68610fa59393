/*
 * Backs a list or combo box of forwards keyed by path. A map from path to ForwardTask holds the
 * tasks, and a list holds the keys in display order. getSize and getElementAt read the list, while
 * getForwardTask looks keys up in the map. When built from a ProcessorConfig, it takes the map
 * that getForwards() returns and lists its keys.
 */
package com.ralvazo.soybeans.tofu.ui.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import net.calridor.tofu.config.ProcessorConfig;
import net.calridor.tofu.http.ForwardTask;

public class ForwardsListModel extends AbstractListModel implements MutableComboBoxModel
{

  private ProcessorConfig config  = null;
  private HashMap<String, ForwardTask> forwards = null;
  private ArrayList<String> values = null;
  private String selectedItem = "";
  
  public ForwardsListModel()
  {
    forwards = new HashMap<String, ForwardTask>();
    values = new ArrayList<String>();
  }
  
  public ForwardsListModel( ProcessorConfig c )
  {
    config = c;
    forwards = c.getForwards();
    values = new ArrayList<String>();
    
    // HashMap key order is unspecified, so the first display order need not follow the
    // configuration's order.
    Iterator<String> iter = forwards.keySet().iterator();
    while( iter.hasNext() )
    {
      String key = iter.next();
      values.add(key);
    }
  }
  
  public ForwardTask getForwardTask( String path )
  {
    return getForwards().get(path);
  }
  
  @Override
  public int getSize()
  {
    return getValues().size();
  }

  @Override
  public Object getElementAt( int index )
  {
    return getValues().get(index);
  }

  @Override
  public void addElement( Object obj )
  {
    // Only ForwardTask objects are accepted, and other objects are ignored. The path is used as
    // map key and shown entry. A repeated path replaces the map value but adds the key to the list
    // again.
    if( obj instanceof ForwardTask )
    {
      ForwardTask value = (ForwardTask) obj;
      String key = value.getPath();
      getForwards().put( key, value );
      getValues().add( key );
      // The appended key is at the last index. For example, a size of 4 after the add reports
      // index 3.
      fireIntervalAdded( this, getValues().size() - 1, getValues().size() - 1 );
    }
  }

  @Override
  public void removeElement( Object obj )
  {
    if( obj instanceof String )
    {
      // The position is taken before removal so the event can report it. A key that is not present
      // gives -1 and no event is fired.
      int index = getValues().indexOf( obj );
      getForwards().remove( obj );
      getValues().remove(obj);
      if( index > -1 )
      {
        fireIntervalRemoved( this, index, index );
      }
    }
  }

  @Override
  public void insertElementAt( Object item, int index )
  {
    
    getValues().add( index, (String)item );
    fireIntervalAdded( this, index, index );
  }

  @Override
  public void removeElementAt( int index )
  {
    getValues().remove(index);
    fireIntervalRemoved( this, index, index );
  }

  @Override
  public void setSelectedItem( Object anItem )
  {
    // The selection is a path string, and a non-String item throws ClassCastException.
    selectedItem = (String)anItem;
  }

  @Override
  public Object getSelectedItem()
  {
    return selectedItem;
  }

  public HashMap<String, ForwardTask> getForwards()
  {
    return forwards;
  }

  public ArrayList<String> getValues()
  {
    return values;
  }

}
