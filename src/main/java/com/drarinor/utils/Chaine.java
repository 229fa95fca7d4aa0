package com.drarinor.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Traitements de chaînes.
 */
public final class Chaine {

    /**
     * Un point-virgule seul, ou l'entité HTML qu'il termine (&amp;eacute;, &amp;#233;), gardée telle
     * quelle.
     */
    private static final Pattern POINT_VIRGULE = Pattern.compile("(&(?:#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z][a-zA-Z0-9]*);)|;");

    private Chaine() {
    }

    /**
     * Remplace les points-virgules qui séparent les éléments d'un tag par des "*" : "page;accueil"
     * donne "page*accueil". Le point-virgule qui termine une entité HTML reste.
     */
    public static String remplacerPointsVirgules(final String texte) {
        if (texte == null) {
            return null;
        }
        final Matcher matcher = POINT_VIRGULE.matcher(texte);
        final StringBuffer resultat = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(resultat, matcher.group(1) != null ? Matcher.quoteReplacement(matcher.group(1)) : "*");
        }
        matcher.appendTail(resultat);
        return resultat.toString();
    }

    /**
     * Fait d'un libellé un segment d'url : en minuscules, sans accents, chaque suite d'autres
     * caractères que des lettres et chiffres devenue un tiret. "L'été à Paris" donne
     * "l-ete-a-paris".
     */
    public static String formatString(final String libelle) {
        if (libelle == null) {
            return "";
        }
        final String segment = StringUtils.stripAccents(libelle).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        return StringUtils.strip(segment, "-");
    }
}
