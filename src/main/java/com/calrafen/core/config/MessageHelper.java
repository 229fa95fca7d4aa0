package com.calrafen.core.config;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.LangueUtil;

import java.util.Locale;

/**
 * Lecture des messages du core.
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    /**
     * @return le message du core dans la langue par défaut
     */
    public static String getCoreMessage(final String cle) {
        return getCoreMessage(LangueUtil.getDefaultLocale(), cle);
    }

    /**
     * @return le message du core dans cette locale, la clé elle-même quand il n'existe pas
     */
    public static String getCoreMessage(final Locale locale, final String cle) {
        for (final MessageLoader loader : ApplicationContextManager.getBeansOfType(ApplicationContextManager.DEFAULT_CORE_CONTEXT, MessageLoader.class).values()) {
            final String message = loader.getMessage(locale, cle);
            if (message != null) {
                return message;
            }
        }
        return cle;
    }
}
