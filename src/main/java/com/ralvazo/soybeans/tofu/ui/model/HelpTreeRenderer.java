package com.ralvazo.soybeans.tofu.ui.model;

import com.ralvazo.soybeans.tofu.ui.resources.Resources;

import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class HelpTreeRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer
{
  /**
   * Shows the help-topic icon from Resources beside each topic.
   */
  public HelpTreeRenderer()
  {
    super();
    this.setLeafIcon( Resources.HELP_TOPIC_ICON );
  }

}
