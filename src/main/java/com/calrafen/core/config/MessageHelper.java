package com.calrafen.core.config;

import com.calrafen.extension.ExtensionHelper;
import com.calrafen.extension.IExtension;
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
        final IExtension core = ExtensionHelper.getCoreExtension();
        final String message = core == null ? null : core.getMessage(locale, cle);
        return message == null ? cle : message;
    }
}
