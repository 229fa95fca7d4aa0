package com.calrafen.core.config;

import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

import org.springframework.context.support.ReloadableResourceBundleMessageSource;

/**
 * Messages d'un contexte Spring, lus en UTF-8 dans les fichiers nommés par basenames
 * (messages_fr.properties, ...), et relus par {@link #reload()}.
 */
public class MessageLoader extends ReloadableResourceBundleMessageSource {

    public MessageLoader() {
        setDefaultEncoding("UTF-8");
        setFallbackToSystemLocale(false);
    }

    public void reload() throws IOException {
        clearCache();
    }

    /**
     * @return le message de la clé dans cette locale, ou null
     */
    public String getMessage(final Locale locale, final String cle) {
        return getMessage(cle, null, null, locale);
    }

    /**
     * @return tous les messages de cette locale
     */
    public Properties getMessages(final Locale locale) {
        final Properties messages = getMergedProperties(locale).getProperties();
        return messages == null ? new Properties() : messages;
    }
}
