package com.calrafen.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Les caches de l'application, en mémoire : une valeur par nom de cache et par clé.
 */
public final class CacheUtil {

    private static final ConcurrentMap<String, Map<Object, Object>> CACHES = new ConcurrentHashMap<String, Map<Object, Object>>();

    private CacheUtil() {
    }

    private static Map<Object, Object> getCache(final String nomCache) {
        final Map<Object, Object> cache = CACHES.get(nomCache);
        if (cache != null) {
            return cache;
        }
        final Map<Object, Object> nouveau = new ConcurrentHashMap<Object, Object>();
        final Map<Object, Object> existant = CACHES.putIfAbsent(nomCache, nouveau);
        return existant == null ? nouveau : existant;
    }

    /**
     * @return la valeur du cache sous cette clé, ou null
     */
    public static Object getObjectValue(final String nomCache, final Object cle) {
        return getCache(nomCache).get(cle);
    }

    /**
     * Range la valeur dans le cache sous cette clé (une valeur null la retire).
     */
    public static void putObjectValue(final String nomCache, final Object cle, final Object valeur) {
        if (valeur == null) {
            getCache(nomCache).remove(cle);
        } else {
            getCache(nomCache).put(cle, valeur);
        }
    }
}
