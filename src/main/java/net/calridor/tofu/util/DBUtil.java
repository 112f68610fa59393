/*
 * Keeps one static ProcessorConfig, null until setConfig stores it; each later call replaces it.
 */
package net.calridor.tofu.util;

import net.calridor.tofu.config.ProcessorConfig;

public class DBUtil {
	private static ProcessorConfig config = null;
	
	public static void setConfig(ProcessorConfig c){
		config = c;
	}

}
