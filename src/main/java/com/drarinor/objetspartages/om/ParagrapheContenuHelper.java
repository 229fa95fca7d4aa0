/*
 * Turns a fiche's content string into its lines of paragraphs: getLignes scans the string with
 * PARAGRAPHE, groups each match by its line number in a TreeMap so lines come out in ascending
 * order, then sorts each group by column before wrapping it in a LigneContenu.
 */
package com.drarinor.objetspartages.om;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Lit le contenu d'une fiche découpé en paragraphes : chaque paragraphe s'écrit
 * "[paragraphe;&lt;ligne&gt;;&lt;colonne&gt;;&lt;largeur&gt;]contenu HTML[/paragraphe]" ; ce qui est hors
 * des paragraphes est ignoré.
 */
public final class ParagrapheContenuHelper {

    /**
     * Each number group may be empty, and the reluctant (.*?) with DOTALL ends a paragraph at its
     * first closing tag, even across newlines.
     */
    private static final Pattern PARAGRAPHE = Pattern.compile("\\[paragraphe;(\\d*);(\\d*);(\\d*)\\](.*?)\\[/paragraphe\\]", Pattern.DOTALL);

    private static final Comparator<ParagrapheBean> PAR_COLONNE = new Comparator<ParagrapheBean>() {

        @Override
        public int compare(final ParagrapheBean p1, final ParagrapheBean p2) {
            return Integer.compare(p1.getColonne(), p2.getColonne());
        }
    };

    private ParagrapheContenuHelper() {
    }

    /**
     * @param contenu le contenu de la fiche
     * @return ses lignes, dans leur ordre, chacune avec ses paragraphes par colonne
     */
    public static List<LigneContenu> getLignes(final String contenu) {
        final Map<Integer, List<ParagrapheBean>> paragraphesParLigne = new TreeMap<>();
        final Matcher matcher = PARAGRAPHE.matcher(contenu);
        while (matcher.find()) {
            final int numeroLigne = NumberUtils.toInt(matcher.group(1));
            if (!paragraphesParLigne.containsKey(numeroLigne)) {
                paragraphesParLigne.put(numeroLigne, new ArrayList<ParagrapheBean>());
            }
            paragraphesParLigne.get(numeroLigne).add(new ParagrapheBean(numeroLigne, NumberUtils.toInt(matcher.group(2)),
                NumberUtils.toInt(matcher.group(3), 100), matcher.group(4)));
        }
        final List<LigneContenu> lignes = new ArrayList<>();
        for (final Map.Entry<Integer, List<ParagrapheBean>> ligne : paragraphesParLigne.entrySet()) {
            // The sort is stable, so paragraphs that share a column keep the order they had in the
            // content.
            Collections.sort(ligne.getValue(), PAR_COLONNE);
            lignes.add(new LigneContenu(ligne.getKey(), ligne.getValue()));
        }
        return lignes;
    }
}
