/*
 * Declares a search plug-in that states which search types it is active for and whether it is
 * exclusive, and that is given an OMContext at each step to rewrite the query string, adjust the
 * search context map and return a processed result list.
 */
package com.calrafen.extension.module.plugin.objetspartages;

import com.jaldavex.jtf.database.OMContext;
import com.jaldavex.jtf.textsearch.ResultatRecherche;
import com.calrafen.extension.module.IModule;

import java.util.List;
import java.util.Map;

public interface IPluginRecherche extends IModule {

    boolean isActif(String typeRecherche);

    boolean isExclusif();

    boolean annuleCritereNombre(String typeRecherche);

    String preparerRequete(OMContext ctx, String requete) throws Exception;

    Map<String, Object> preparerRecherche(OMContext ctx, Map<String, Object> contexte) throws Exception;

    Map<String, Object> taiterRecherche(OMContext ctx, Map<String, Object> contexte) throws Exception;

    List<ResultatRecherche> traiterRequete(OMContext ctx, String requete, List<ResultatRecherche> listeResultats) throws Exception;

    boolean checkClasse(String objet);

    String getPathRechercheBo();

    List<String> getCriteresRequete();
}
