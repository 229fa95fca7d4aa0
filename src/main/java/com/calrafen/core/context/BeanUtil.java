/*
 * Builds and splits keys of the form idBean#idExtension: ("menu", "site") gives "menu#site".
 * Splitting uses the first '#', and a key without one yields an empty extension id.
 */
package com.calrafen.core.context;

import org.apache.commons.lang3.StringUtils;

public class BeanUtil {
	
	private static final String SEPARATOR = "#";
	
	public static String getBeanKey(String idBean, String idExtension) {
		return idBean + SEPARATOR + idExtension;
	}
	
	public static String getIdExtensionFromKey(String key) {
		return StringUtils.substringAfter(key, SEPARATOR);
	}
	
	public static String getIdBeanFromKey(String key) {
		return StringUtils.substringBefore(key, SEPARATOR);
	}

}
