package com.jaldavex.jtf.textsearch;

import java.io.File;
import java.util.Collection;

/**
 * Une source d'index de recherche, nommée par une propriété lucene.rechercheN : le Searcher ouvre
 * les index de ses répertoires. Une implémentation a un constructeur public sans argument.
 */
public interface Recherche {

    /**
     * @return les répertoires des index à ouvrir pour la recherche
     */
    Collection<File> getLstRepertoireRecherche();
}
