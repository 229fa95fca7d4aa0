package com.jaldavex.jtf.textsearch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Cette classe encapsule un tableau permettant de conserver la liste des répertoires pour la recherche <br>
 * Le contenu du site local.
 */
public class RechercheSiteLocal implements Recherche {
    /**
     * Liste des chemins des index.
     */
    private static Collection<File> lstRepertoireRecherche = null;

    /**
     * Retourne la liste des répertoires de fichiers indexés pour la recherche du site local
     * 
     * @return la liste des répertoires pour la recherche
     */
    @Override
    public Collection<File> getLstRepertoireRecherche() {
        if (lstRepertoireRecherche == null) {
            lstRepertoireRecherche = new ArrayList<File>(1);
            lstRepertoireRecherche.add(Indexer.getRepertoireIndexation());
        }
        return lstRepertoireRecherche;
    }
}
