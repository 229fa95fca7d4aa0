package com.drarinor.xhtml;

import com.calrafen.core.autorisation.util.PermissionUtil;
import com.calrafen.core.config.MessageHelper;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.om.Rubrique;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * L'arbre des rubriques en JavaScript, pour choisir une rubrique : un tableau de nœuds
 * {code, libelle, selectionnable, ouvert, selectionne, enfants}. Une rubrique n'y figure que si
 * l'utilisateur a la permission sur elle ou sur l'une de ses descendantes ; elle n'est
 * sélectionnable qu'avec la permission (toutes le sont quand aucune permission n'est demandée). Le
 * chemin de la rubrique courante est ouvert.
 */
public class JavascriptTreeRubrique {

    private final AutorisationBean autorisations;

    private final String permission;

    private Map<String, Object> racine;

    public JavascriptTreeRubrique(final AutorisationBean autorisations, final String permission) {
        this.autorisations = autorisations;
        this.permission = permission;
    }

    /**
     * @param rubriqueRacine la rubrique d'où part l'arbre
     * @param rubriqueCourante la rubrique sélectionnée
     */
    public void load(final InfosRubriques rubriqueRacine, final InfosRubriques rubriqueCourante) {
        racine = charger(rubriqueRacine, rubriqueCourante);
    }

    private boolean isSelectionnable(final InfosRubriques rubrique) {
        return StringUtils.isEmpty(permission) || PermissionUtil.controlerPermissionRubrique(autorisations, permission, rubrique.getCode());
    }

    /**
     * @return le nœud de la rubrique, null quand ni elle ni ses descendantes ne sont sélectionnables
     */
    private Map<String, Object> charger(final InfosRubriques rubrique, final InfosRubriques rubriqueCourante) {
        final List<Map<String, Object>> enfants = new ArrayList<>();
        for (final InfosRubriques sousRubrique : rubrique.getListeSousRubriques()) {
            final Map<String, Object> enfant = charger(sousRubrique, rubriqueCourante);
            if (enfant != null) {
                enfants.add(enfant);
            }
        }
        final boolean selectionnable = isSelectionnable(rubrique);
        if (!selectionnable && enfants.isEmpty()) {
            return null;
        }
        final Map<String, Object> noeud = new LinkedHashMap<>();
        noeud.put("code", rubrique.getCode());
        noeud.put("libelle", Rubrique.CODE_RUBRIQUE_ROOT.equals(rubrique.getCode()) ? MessageHelper.getCoreMessage("RUBRIQUE.RACINE") : rubrique.getIntitule());
        noeud.put("selectionnable", selectionnable);
        noeud.put("ouvert", rubrique.contains(rubriqueCourante) && rubrique != rubriqueCourante);
        noeud.put("selectionne", rubrique == rubriqueCourante);
        noeud.put("enfants", enfants);
        return noeud;
    }

    /**
     * @return le tableau des nœuds, vide quand aucune rubrique n'est permise
     */
    public String print() throws Exception {
        final List<Map<String, Object>> noeuds = new ArrayList<>();
        if (racine != null) {
            noeuds.add(racine);
        }
        return new ObjectMapper().writeValueAsString(noeuds);
    }
}
