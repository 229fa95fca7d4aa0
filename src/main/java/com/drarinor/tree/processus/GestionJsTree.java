package com.drarinor.tree.processus;

import com.drarinor.utils.ContexteUniv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * L'arbre d'un type d'objet pour jsTree, déclaré en bean sous l'id du type d'objet : chaque nœud
 * {id, text, children}, avec les seuls éléments que l'utilisateur du contexte peut voir.
 *
 * @param <T> les éléments de l'arbre
 */
public abstract class GestionJsTree<T> {

    /**
     * @param element l'élément, null pour la racine de l'arbre
     * @param ctx le contexte de la requête, ou null
     * @return les éléments fils que l'utilisateur du contexte peut voir, dans leur ordre
     */
    protected abstract Collection<T> getEnfants(T element, ContexteUniv ctx);

    protected abstract String getIdentifiant(T element);

    protected abstract String getLibelle(T element);

    /**
     * @param ctx le contexte de la requête, ou null
     * @return les nœuds de premier niveau, chacun avec ses fils
     */
    public List<Map<String, Object>> getArbre(final ContexteUniv ctx) {
        return getNoeuds(null, ctx);
    }

    private List<Map<String, Object>> getNoeuds(final T parent, final ContexteUniv ctx) {
        final List<Map<String, Object>> noeuds = new ArrayList<>();
        for (final T element : getEnfants(parent, ctx)) {
            final Map<String, Object> noeud = new LinkedHashMap<>();
            noeud.put("id", getIdentifiant(element));
            noeud.put("text", getLibelle(element));
            noeud.put("children", getNoeuds(element, ctx));
            noeuds.add(noeud);
        }
        return noeuds;
    }
}
