package com.drarinor.tree.processus;

import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.utils.ContexteUniv;

import java.util.Collection;

/**
 * L'arbre des rubriques (bean "rubrique") : les rubriques que les groupes de l'utilisateur peuvent
 * voir, sous leur code et leur intitulé.
 */
public class GestionJsTreeRubrique extends GestionJsTree<InfosRubriques> {

    @Override
    protected Collection<InfosRubriques> getEnfants(final InfosRubriques rubrique, final ContexteUniv ctx) {
        return (rubrique == null ? InfosRubriquesUtils.getTopLevelRubrique() : rubrique).getListeSousRubriquesFront(ctx);
    }

    @Override
    protected String getIdentifiant(final InfosRubriques rubrique) {
        return rubrique.getCode();
    }

    @Override
    protected String getLibelle(final InfosRubriques rubrique) {
        return rubrique.getIntitule();
    }
}
