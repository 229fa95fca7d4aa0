package com.calrafen.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cache d'un objet calculé : la sous-classe le calcule ({@link #getObjectToCache()}) et le range dans
 * le cache {@link #getCacheName()} sous la clé {@link #getObjectKey()}, que lit aussi
 * {@link CacheUtil#getObjectValue(String, Object)}.
 */
public abstract class AbstractCacheManager {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractCacheManager.class);

    private static final ExecutorService RECALCUL = Executors.newSingleThreadExecutor(new ThreadFactory() {

        @Override
        public Thread newThread(final Runnable tache) {
            final Thread thread = new Thread(tache, "cache-recalcul");
            thread.setDaemon(true);
            return thread;
        }
    });

    public abstract Object getObjectToCache();

    public abstract String getCacheName();

    public abstract Object getObjectKey();

    /**
     * @return l'objet en cache, calculé et rangé s'il n'y est pas
     */
    public Object call() {
        Object valeur = CacheUtil.getObjectValue(getCacheName(), getObjectKey());
        if (valeur == null) {
            synchronized (this) {
                valeur = CacheUtil.getObjectValue(getCacheName(), getObjectKey());
                if (valeur == null) {
                    valeur = refresh();
                }
            }
        }
        return valeur;
    }

    /**
     * Recalcule l'objet et le range dans le cache.
     *
     * @return l'objet calculé
     */
    public synchronized Object refresh() {
        final Object valeur = getObjectToCache();
        CacheUtil.putObjectValue(getCacheName(), getObjectKey(), valeur);
        return valeur;
    }

    /**
     * Recalcule l'objet en arrière-plan ; l'ancien reste servi jusqu'à la fin du calcul.
     *
     * @return la fin du calcul
     */
    public Future<?> asyncRefresh() {
        return RECALCUL.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    refresh();
                } catch (final RuntimeException e) {
                    LOG.error("Erreur lors du recalcul du cache " + getCacheName(), e);
                }
            }
        });
    }
}
