package com.calrafen.core.config;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.calrafen.extension.ExtensionHelper;

import java.io.IOException;

/**
 * Reloads MessageLoader beans. Both methods lock the class, so two reloads never interleave.
 */
public class MessageLoaderManager {

	/**
	 * Rechargement de tous les {@link MessageLoader} des différents contextes de l'application
	 * @throws IOException 
	 */
	synchronized public static void reload() throws IOException  {
		for(String contextName : ExtensionHelper.getExtensionManager().getExtensions().keySet()) {
			for(MessageLoader loader : (ApplicationContextManager.getBeansOfType(contextName, MessageLoader.class)).values()) {
				loader.reload();
			}
		}
	}
	
	/**
	 * Rechargement de tous les {@link MessageLoader} du context indiqué en paramètre
	 * @param contextName
	 * @throws IOException 
	 */
	synchronized public static void reloadByContext(String contextName) throws IOException {
		// An unknown context name does nothing.
		if(ExtensionHelper.getExtensionManager().getExtension(contextName) != null) {
			for(MessageLoader loader : (ApplicationContextManager.getBeansOfType(contextName, MessageLoader.class)).values()) {
				loader.reload();
			}
		}
	}
	
}
