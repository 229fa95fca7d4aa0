package com.drarinor.objetspartages.om;

import java.util.List;

/**
 * Une recherche externe, bean d'un contexte : elle donne les critères de la recherche avancée des
 * types d'objets qu'elle traite.
 */
public interface RechercheExterne {

    /**
     * @param codeObjet le nom de l'objet, en majuscules
     * @param includeStyles vrai quand la recherche porte aussi sur les styles d'affichage
     * @return les mots clés des critères, vide quand l'objet n'est pas traité ; une liste modifiable
     */
    List<String> getCriteresRequete(String codeObjet, boolean includeStyles);
}
