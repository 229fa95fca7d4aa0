/*
 * Static entry points that find CkeditorConfigurer beans in extension contexts and call reload on
 * each, either across every registered extension or for one named extension. Both methods are
 * static synchronized on the class, so two reloads never run at once.
 */
package com.ixtevo.toolbox.config;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.calrafen.extension.ExtensionHelper;

import java.io.IOException;
import java.util.Map;

public class CkeditorConfigurerManager {

	/**
	 * Recharge la configuration du CKEDITOR depuis tous les extensions
	 */
	public static synchronized void reload() throws IOException {
		// Each extension key is used as the context name for the bean lookup.
		for (String contextName : ExtensionHelper.getExtensionManager().getExtensions().keySet()) {
			Map<String, CkeditorConfigurer> beansOfTypeMap = ApplicationContextManager.getBeansOfType(contextName, CkeditorConfigurer.class);
			for (CkeditorConfigurer ckeditorConfigurer : beansOfTypeMap.values()) {
				// An IOException here ends the whole loop, leaving later configurers, including
				// those in later extensions, not reloaded.
				ckeditorConfigurer.reload();
			}
		}
	}

	/**
	 * Recharge la configuration du CKEDITOR pour une extension donnée
	 * @param contextName
	 */
	public static synchronized void reloadByContext(String contextName) throws IOException {
		// Unknown context names are ignored silently, with no bean lookup.
		if(ExtensionHelper.getExtensionManager().getExtension(contextName) != null) {
			Map<String, CkeditorConfigurer> beansOfTypeMap = ApplicationContextManager.getBeansOfType(contextName, CkeditorConfigurer.class);
			for (CkeditorConfigurer ckeditorConfigurer : beansOfTypeMap.values()) {
				ckeditorConfigurer.reload();
			}
		}
	}

}
