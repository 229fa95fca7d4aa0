package com.jaldavex.jtf.core;

import com.calrafen.core.config.MessageLoader;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Les tables de libellés des extensions : la table "nom" est faite des messages "nom.code=libellé"
 * du contexte de l'extension.
 */
public final class CodeLibelle {

    private CodeLibelle() {
    }

    /**
     * @param idExtension l'extension qui déclare la table
     * @param nomTable    le nom de la table
     * @param locale      la langue des libellés, null pour la langue par défaut
     * @return les libellés par code, triés par code (vide quand la table n'existe pas)
     */
    public static Map<String, String> lireTable(final String idExtension, final String nomTable, final Locale locale) {
        final Locale langue = locale == null ? LangueUtil.getDefaultLocale() : locale;
        final String prefixe = nomTable + ".";
        final Map<String, String> table = new TreeMap<>();
        for (final MessageLoader loader : ApplicationContextManager.getBeansOfType(idExtension, MessageLoader.class).values()) {
            final Properties messages = loader.getMessages(langue);
            for (final String cle : messages.stringPropertyNames()) {
                if (cle.startsWith(prefixe) && !table.containsKey(cle.substring(prefixe.length()))) {
                    table.put(cle.substring(prefixe.length()), messages.getProperty(cle));
                }
            }
        }
        return table;
    }
}
