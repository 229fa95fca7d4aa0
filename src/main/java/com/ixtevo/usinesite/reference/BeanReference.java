package com.ixtevo.usinesite.reference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Les références à remplacer dans les contenus exportés : des expressions de recherche (où
 * {@link ServiceBeanReference#S1} vaut l'ancienne valeur), chacune avec les modules dont les
 * contenus sont à parcourir (aucun module : tous), et la nouvelle valeur de chaque ancienne.
 */
public class BeanReference {

    private final Map<String, Collection<String>> modulesBySearchString = new LinkedHashMap<>();

    private final Map<String, String> newValueByOldValue = new LinkedHashMap<>();

    /**
     * Ajoute une expression de recherche ; ajoutée de nouveau, elle garde ses modules et prend les
     * nouveaux, et une liste vide (tous les modules) l'emporte.
     */
    public void addModulesBySearchString(final String searchString, final Collection<String> modules) {
        final Collection<String> modulesConnus = modulesBySearchString.get(searchString);
        if (modulesConnus == null) {
            modulesBySearchString.put(searchString, new LinkedHashSet<>(modules));
        } else if (modules.isEmpty()) {
            modulesConnus.clear();
        } else if (!modulesConnus.isEmpty()) {
            modulesConnus.addAll(modules);
        }
    }

    public void addNewValueByOldValue(final String oldValue, final String newValue) {
        newValueByOldValue.put(oldValue, newValue);
    }

    /**
     * @return chaque expression de recherche, avec les modules à parcourir (vide : tous)
     */
    public Map<String, Collection<String>> getModulesBySearchString() {
        final Map<String, Collection<String>> copie = new LinkedHashMap<>();
        for (final Map.Entry<String, Collection<String>> entree : modulesBySearchString.entrySet()) {
            copie.put(entree.getKey(), new ArrayList<>(entree.getValue()));
        }
        return copie;
    }

    /**
     * @return la nouvelle valeur de chaque ancienne
     */
    public Map<String, String> getNewValueByOldValue() {
        return newValueByOldValue;
    }
}
