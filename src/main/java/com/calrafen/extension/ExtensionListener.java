/*
 * Rescans the declared extensions each time the root XML web application context finishes a
 * refresh, by asking the shared extension configurer to rebuild its list.
 */
package com.calrafen.extension;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class ExtensionListener implements ApplicationListener<ContextRefreshedEvent> {

    public ExtensionListener() {
        super();
    }

    /**
     * Exécuté lors du ContextRefreshed du context Spring parent (contexte global) : rafraîchit la liste des extensions.
     * 
     */
    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // Refresh events from any other context, including children whose events Spring also
        // publishes to this parent, fail the type or display-name check and are ignored.
        if (event.getSource() instanceof XmlWebApplicationContext
                && "Root WebApplicationContext".equalsIgnoreCase(((XmlWebApplicationContext) event.getSource()).getDisplayName())) {
            ExtensionConfigurer extConfig = ExtensionHelper.getExtensionConfigurer();
            extConfig.refresh();
        }
    }
}
