package com.calrafen.cms.objetspartages;

import com.jaldavex.jtf.core.ClassBeanManager;
import com.jaldavex.jtf.core.CodeLibelle;
import com.calrafen.core.config.PropertyHelper;
import com.calrafen.extension.ExtensionHelper;
import com.calrafen.extension.IExtension;
import com.calrafen.extension.module.ModuleHelper;
import com.calrafen.extension.module.plugin.objetspartages.PluginRechercheHelper;
import com.drarinor.objetspartages.om.RechercheExterne;
import com.drarinor.objetspartages.om.ReferentielObjets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helper factorisant les méthodes communes aux objets partagéss pour la partie Front-office.
 *
 */
public class ObjetPartageHelper {
    /**
     * Nom du gabarit déclaré.
     */
    public static final String TEMPLATE_ENTETE_FICHE = "entete_fiche";

    /**
     * Template pour le mode saisie.
     */
    public static final String TEMPLATE_SAISIE = "saisie";

    /**
     * Nom du gabarit associé à un encadré de recherche.
     */
    public static final String TEMPLATE_ENCADRE_RECHERCHE = "encadre_recherche";

    /**
     * Nom du gabarit associé à l'auto-fiche d'un objet.
     */
    public static final String TEMPLATE_ENCADRE_AUTOFICHE = "encadre_fiche";

    /**
     * Nom du gabarit associé au retour d'une requête avancée.
     */
    public static final String TEMPLATE_REQUETE_RESULTAT = "requete_resultat";

    /**
     * Nom du gabarit associé au retour de calcul d'une recherche avancée.
     */
    public static final String TEMPLATE_RECHERCHE_CALCUL = "recherche_calcul";

    /**
     * Nom du gabarit associé au retour d'une recherche simple.
     */
    public static final String TEMPLATE_RECHERCHE_RESULTAT = "recherche_resultat";

    /**
     * Template pour la page de formulaire de la recherche avancée
     */
    public static final String TEMPLATE_RECHERCHE = "recherche";

    /**
     * Chemin de fichier indiquant le gabarit par défaut.
     */
    public static final String PATH_TEMPLATE_REQUETE_RESULTAT_DEFAULT = "default";

    /** The Constant FICHE. */
    private static final String FICHE = "fiche";

    /**
     * Template pour la fiche
     */
    public static final String TEMPLATE_FICHE = FICHE;

    /** The Constant STYLE. */
    private static final String STYLE = "STYLE";

    /** The Constant STYLE_AFFICHAGE. */
    private static final String STYLE_AFFICHAGE = "style_affichage";

    /**
     * Renvoie le gabarit associé à un objet.
     *
     * @param templateJsp Le template JSP
     * @param objet le type d'objet
     * @return le gabarit associé à l'objet
     */
    public static String getTemplateObjet(String templateJsp, String objet) {
        // Stays "" when no extension is found, so unknown objects give an empty string, not null.
        String path = "";
        Objetpartage op = ReferentielObjets.getObjetByNom(objet);
        IExtension extension = null;

        // A registered object uses its own extension. The name "default" with no registered object
        // falls back to the core extension. Any other unknown name ends with "".
        if (op != null) {
            extension = ModuleHelper.getExtensionModule(op);
        } else if (objet.equals(PATH_TEMPLATE_REQUETE_RESULTAT_DEFAULT)) {
            extension = ExtensionHelper.getCoreExtension();
        }

        if (extension != null) {
            // Example: templateJsp "fiche" and objet "article" give
            // "/WEB-INF/jsp/article/fo/fiche.jsp", which is then resolved for the extension's id.
            path = "/WEB-INF/jsp/" + objet + "/fo/" + templateJsp + ".jsp";
            return ExtensionHelper.getTemplateExtension(extension.getId(), path, Boolean.TRUE);
        } else {
            return path;
        }
    }

    /**
     * Renvoie les styles d'affichage définis pour un objet.
     *
     * @param objet le type d'objet
     * @return la liste des styles d'affichage de l'objet
     */
    public static Map<String, String> getStylesAffichage(String objet) {
        // objet must name a registered object, or op is null and getIdExtension throws. Example:
        // "Article" reads table "article_style_affichage".
        Objetpartage op = ReferentielObjets.getObjetByNom(objet);
        return CodeLibelle.lireTable(op.getIdExtension(), objet.toLowerCase() + "_" + STYLE_AFFICHAGE, null);
    }

    /**
     * Retourne la liste des mots clés relatifs aux critères de la recherche avancée.
     *
     * @param codeObjet le type d'objet
     * @return the criteres requete
     */
    public static List<String> getCriteresRequete(String codeObjet, boolean includeStyles) {
        List<String> listeMotCle;

        // op is dereferenced only when includeStyles is true. Only in that case must codeObjet be
        // registered.
        Objetpartage op = ReferentielObjets.getObjetByNom(codeObjet);

        // utilisé pour récupérer la liste des critères de sélection (NOM dans le style de template)

        listeMotCle = new ArrayList<>();
        // The first RechercheExterne bean that returns a non-empty list wins, so bean order
        // matters. The returned list is appended to below and must accept additions.
        for (RechercheExterne rechercheExterne : ClassBeanManager.getInstance().getBeanOfType(RechercheExterne.class)) {
            listeMotCle = rechercheExterne.getCriteresRequete(codeObjet.toUpperCase(), includeStyles);
            if (listeMotCle.size() > 0) {
                break;
            }
        }

        // STYLE is added only when the property "fiche.<CODE>.style_affichage" equals exactly "1".
        if (includeStyles) {
            // le style
            if ("1".equals(PropertyHelper.getProperty(op.getIdExtension(), FICHE + "." + codeObjet.toUpperCase() + "." + STYLE_AFFICHAGE))) {
                listeMotCle.add(STYLE);
            }
            // l'autoformat
            listeMotCle.addAll(PluginRechercheHelper.getCriteresRequete(codeObjet));
        }

        // pour le plugin de recherche Univ et la recherche simple générique
        // les 2 dernières clés de recherche
        listeMotCle.add("CODE_RUBRIQUE");
        listeMotCle.add("CODE_RATTACHEMENT");

        return listeMotCle;
    }
}
