package com.calrafen.extension.module.plugin.toolbox;

import com.calrafen.extension.module.IModule;
import com.jaldavex.jtf.core.ClassBeanManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Interprétation des tags des plugins (beans IPluginTag actifs de tous les contextes) dans un texte.
 */
public final class PluginTagHelper {

    private PluginTagHelper() {
    }

    /**
     * @param texte le texte riche, ou null
     * @param mode le traitement en cours, transmis aux plugins
     * @return le texte où chaque tag d'un plugin actif est remplacé par son interprétation ; un
     * texte sans tag revient inchangé
     */
    public static String interpreterTags(final String texte, final String mode) throws Exception {
        String resultat = texte;
        for (final IPluginTag plugin : ClassBeanManager.getInstance().getBeanOfType(IPluginTag.class)) {
            if (resultat != null && plugin.getEtat() == IModule.ETAT_ACTIF) {
                resultat = interpreterTags(resultat, plugin, mode);
            }
        }
        return resultat;
    }

    private static String interpreterTags(final String texte, final IPluginTag plugin, final String mode) throws Exception {
        final String debut = "[" + plugin.getNomTag();
        final StringBuilder resultat = new StringBuilder(texte.length());
        int index = 0;
        int indexTag;
        while ((indexTag = texte.indexOf(debut, index)) != -1) {
            final int suite = indexTag + debut.length();
            final int fin = texte.indexOf(']', suite);
            if (fin == -1) {
                break;
            }
            resultat.append(texte, index, indexTag);
            if (texte.charAt(suite) == ';' || suite == fin) {
                resultat.append(StringUtils.defaultString(plugin.interpreterTag(texte.substring(indexTag + 1, fin), mode)));
                index = fin + 1;
            } else {
                // un autre tag dont le nom commence comme celui du plugin
                resultat.append(debut);
                index = suite;
            }
        }
        return resultat.append(texte.substring(index)).toString();
    }
}
