/*
 * A DefaultListModel kept under its own name for help lists, adding no behavior.
 */
package com.ralvazo.soybeans.tofu.ui.model;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class HelpListModel extends DefaultListModel implements ListModel
{
  public HelpListModel()
  {
    super();
  }
}
