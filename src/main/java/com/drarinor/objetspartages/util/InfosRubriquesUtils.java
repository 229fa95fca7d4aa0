package com.drarinor.objetspartages.util;

import com.drarinor.multisites.InfosSite;
import com.drarinor.objetspartages.cache.CacheRubriqueManager;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.om.Rubrique;
import com.jaldavex.jtf.database.OMContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * L'arbre des rubriques, lu dans le cache des rubriques ({@link CacheRubriqueManager}) : libellés,
 * chemins, listes et restrictions d'accès par groupes DSI.
 */
public final class InfosRubriquesUtils {

    private static final String SEPARATEUR_INTITULE_COMPLET = " > ";

    private InfosRubriquesUtils() {
    }

    private static InfosRubriques.Arbre getArbre() {
        return (InfosRubriques.Arbre) CacheRubriqueManager.getInstance().call();
    }

    /**
     * Recharge l'arbre des rubriques depuis la table RUBRIQUE.
     */
    public static void refresh() {
        CacheRubriqueManager.getInstance().refresh();
    }

    /**
     * @return la rubrique de ce code, la racine pour {@link Rubrique#CODE_RUBRIQUE_ROOT}, un item vide
     * (jamais null) pour un code vide ou inconnu
     */
    public static InfosRubriques renvoyerItemRubrique(final String code) {
        InfosRubriques rubrique = null;
        if (StringUtils.isNotBlank(code)) {
            final InfosRubriques.Arbre arbre = getArbre();
            rubrique = Rubrique.CODE_RUBRIQUE_ROOT.equals(code) ? arbre.getRacine() : arbre.get(code);
        }
        return rubrique != null ? rubrique : new InfosRubriques();
    }

    /**
     * @return l'intitulé de la rubrique, "" quand elle est inconnue
     */
    public static String getIntitule(final String code) {
        return renvoyerItemRubrique(code).getIntitule();
    }

    /**
     * @return les onglets des rubriques mères depuis le niveau 1, puis l'intitulé de la rubrique quand
     * elle est incluse, séparés par " > "
     */
    public static String getIntituleComplet(final String code, final boolean inclureRubriqueCourante) {
        InfosRubriques rubrique = renvoyerItemRubrique(code);
        final List<String> intitules = new ArrayList<>();
        if (inclureRubriqueCourante) {
            intitules.add(rubrique.getIntitule());
        }
        while (rubrique.getNiveau() > 1) {
            rubrique = rubrique.getRubriqueMere();
            intitules.add(0, rubrique.getOnglet());
        }
        return StringUtils.join(intitules, SEPARATEUR_INTITULE_COMPLET);
    }

    /**
     * @return l'intitulé complet de chaque rubrique, par code
     */
    public static Map<String, String> getListeRubriquesParIntituleComplet() {
        final Hashtable<String, String> intitules = new Hashtable<>();
        for (final String code : getArbre().keySet()) {
            intitules.put(code, getIntituleComplet(code, true));
        }
        return intitules;
    }

    /**
     * @return le fil d'Ariane de la rubrique : les intitulés depuis le niveau 1 jusqu'à elle
     */
    public static String getFilAriane(final String codeRubrique, final String separateur) {
        final List<String> intitules = new ArrayList<>();
        for (InfosRubriques rubrique = renvoyerItemRubrique(codeRubrique); rubrique.getNiveau() > 0; rubrique = rubrique.getRubriqueMere()) {
            intitules.add(0, rubrique.getIntitule());
        }
        return StringUtils.join(intitules, separateur);
    }

    /**
     * @return la racine de l'arbre des rubriques
     */
    public static InfosRubriques getTopLevelRubrique() {
        return getArbre().getRacine();
    }

    /**
     * @return les rubriques de niveau 1
     */
    public static Collection<InfosRubriques> getListeRubriquesPrincipaleBack() {
        return getTopLevelRubrique().getListeSousRubriques();
    }

    /**
     * @return les rubriques de niveau 1 que ces groupes peuvent voir
     */
    public static Collection<InfosRubriques> getListeRubriquesPrincipaleFront(final Set<String> groupes) {
        return determinerListeSousRubriquesAutorisees(groupes, getTopLevelRubrique());
    }

    /**
     * @return vrai quand la rubrique n'est pas restreinte, ou l'est à l'un de ces groupes
     */
    private static boolean isAutorisee(final Set<String> groupes, final InfosRubriques rubrique) {
        return rubrique.getGroupesDsi().isEmpty() || !Collections.disjoint(rubrique.getGroupesDsi(), groupes);
    }

    /**
     * @param groupes les groupes DSI de l'utilisateur et leurs ascendants
     * @return vrai quand ces groupes peuvent voir la rubrique et chacune de ses mères
     */
    public static boolean controlerRestrictionRubrique(final Set<String> groupes, final String codeRubrique) {
        for (InfosRubriques rubrique = renvoyerItemRubrique(codeRubrique); rubrique != null; rubrique = rubrique.getRubriqueMere()) {
            if (!isAutorisee(groupes, rubrique)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return les sous-rubriques directes que ces groupes peuvent voir
     */
    public static Collection<InfosRubriques> determinerListeSousRubriquesAutorisees(final Set<String> groupes, final InfosRubriques rubrique) {
        final List<InfosRubriques> autorisees = new ArrayList<>();
        determinerListeSousRubriquesAutorisees(groupes, rubrique, false, autorisees);
        return autorisees;
    }

    /**
     * Ajoute à la liste les sous-rubriques que ces groupes peuvent voir : les directes, ou à tous les
     * niveaux sous une rubrique visible quand la recherche est arborescente.
     */
    public static void determinerListeSousRubriquesAutorisees(final Set<String> groupes, final InfosRubriques rubrique, final boolean rechercheArborescente,
        final Collection<InfosRubriques> liste) {
        for (final InfosRubriques sousRubrique : rubrique.getListeSousRubriques()) {
            if (isAutorisee(groupes, sousRubrique)) {
                liste.add(sousRubrique);
                if (rechercheArborescente) {
                    determinerListeSousRubriquesAutorisees(groupes, sousRubrique, true, liste);
                }
            }
        }
    }

    /**
     * Choisit la rubrique où montrer une fiche parmi ses rubriques de publication : quand la rubrique
     * courante compte, celle-ci, puis la première sous elle, puis la première au-dessus d'elle ; sinon
     * la première du site du contexte.
     *
     * @param ctx le contexte, dont le site (s'il en a un) borne le dernier choix
     * @param codesPubliables les codes des rubriques de publication de la fiche
     * @param inRubriqueCourante vrai pour chercher d'abord autour de la rubrique courante
     * @return le code choisi, ou null
     */
    public static String getRubriquePublication(final OMContext ctx, final InfosRubriques infosRubriqueCourante, final List<String> codesPubliables,
        final boolean inRubriqueCourante) {
        if (inRubriqueCourante && infosRubriqueCourante != null && StringUtils.isNotEmpty(infosRubriqueCourante.getCode())) {
            if (codesPubliables.contains(infosRubriqueCourante.getCode())) {
                return infosRubriqueCourante.getCode();
            }
            for (final String code : codesPubliables) {
                if (infosRubriqueCourante.contains(renvoyerItemRubrique(code))) {
                    return code;
                }
            }
            for (final String code : codesPubliables) {
                if (renvoyerItemRubrique(code).contains(infosRubriqueCourante)) {
                    return code;
                }
            }
        }
        final InfosSite site = ctx == null ? null : ctx.getInfosSite();
        if (site != null) {
            final InfosRubriques rubriqueSite = StringUtils.isEmpty(site.getCodeRubrique()) ? getTopLevelRubrique() : renvoyerItemRubrique(site.getCodeRubrique());
            for (final String code : codesPubliables) {
                if (rubriqueSite.contains(renvoyerItemRubrique(code))) {
                    return code;
                }
            }
        }
        return null;
    }
}
