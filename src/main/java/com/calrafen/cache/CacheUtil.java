package com.calrafen.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Les caches de l'application, en mémoire : une valeur par nom de cache et par clé.
 */
public final class CacheUtil {

    private static final Map<String, Map<Object, Object>> CACHES = new ConcurrentHashMap<String, Map<Object, Object>>();

    private CacheUtil() {
    }

    private static Map<Object, Object> getCache(final String nomCache) {
        Map<Object, Object> cache = CACHES.get(nomCache);
        if (cache == null) {
            synchronized (CACHES) {
                cache = CACHES.get(nomCache);
                if (cache == null) {
                    cache = new ConcurrentHashMap<Object, Object>();
                    CACHES.put(nomCache, cache);
                }
            }
        }
        return cache;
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
