package com.ralvazo.soybeans.tofu.ui.model;

import com.ralvazo.soybeans.tofu.ui.resources.Resources;

import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class HelpTreeRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer
{
  /**
   * Starts with the help-topic icon from Resources as its icon.
   */
  public HelpTreeRenderer()
  {
    super();
    this.setIcon( Resources.HELP_TOPIC_ICON );
  }

}
