package com.calrafen.core.config;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.calrafen.extension.ExtensionHelper;

import java.io.IOException;

/**
 * Reloads PropertyConfigurer beans. Both methods lock the class, so a full reload and a
 * per-context reload never run together.
 */
public class PropertyConfigurerManager { 

	/**
	 * Rechargement de tous les propertiesConfigurer des différents contextes de l'application
	 * @throws IOException 
	 */
	public synchronized static void reload() throws IOException  {
		for(String contextName : ExtensionHelper.getExtensionManager().getExtensions().keySet()) {
			for(PropertyConfigurer propertyConfigurer : (ApplicationContextManager.getBeansOfType(contextName, PropertyConfigurer.class)).values()) {
				propertyConfigurer.reload();
			}
		}
	}
	
	/**
	 * Rechargement de tous les propertiesConfigurer du context indiqué en paramètre
	 * @param contextName
	 * @throws IOException 
	 */
	public synchronized static void reloadByContext(String contextName) throws IOException {
		// An unknown context name does nothing.
		if(ExtensionHelper.getExtensionManager().getExtension(contextName) != null) {
			for(PropertyConfigurer propertyConfigurer : (ApplicationContextManager.getBeansOfType(contextName, PropertyConfigurer.class)).values()) {
				propertyConfigurer.reload();
			}
		}
	}

}
