/*
 * A DefaultTreeModel for the help tree, built on the given root, adding no behavior.
 */
package com.ralvazo.soybeans.tofu.ui.model;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class HelpTreeModel  extends DefaultTreeModel implements TreeModel
{

  
  public HelpTreeModel( TreeNode root )
  {
    super( root );
  }

}
