/*
 * Supplies icons loaded from resources beside this class: four shared ones built when the class
 * loads, plus a helper for other names.
 */
package com.ralvazo.soybeans.tofu.ui.resources;

import javax.swing.ImageIcon;

public class Resources {
	
	public static final ImageIcon WARNING_ICON = new ImageIcon(Resources.class.getResource("warn_icon.png"), "Warning Icon");
	public static final ImageIcon INFO_ICON = new ImageIcon(Resources.class.getResource("info_icon.png"), "Informational Icon");
	public static final ImageIcon ERROR_ICON = new ImageIcon(Resources.class.getResource("error_icon.png"), "Error Icon");
	public static final ImageIcon HELP_TOPIC_ICON = new ImageIcon(Resources.class.getResource("open_book-25.png"), "Help Topic Icon");
	
	/**
	 * Builds a new icon on each call; a name without a leading slash resolves against this class's
	 * package.
	 */
	public static ImageIcon getImageIcon(String name){
		return new ImageIcon(Resources.class.getResource(name), "ImageIcon");
	}

}
