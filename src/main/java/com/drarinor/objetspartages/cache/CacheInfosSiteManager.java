package com.drarinor.objetspartages.cache;

import com.calrafen.cache.AbstractCacheManager;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.dao.InfosSiteDao;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Le cache des sites : la table des sites par alias, lue dans le DAO des sites, recalculée après
 * chaque écriture d'un site.
 */
public class CacheInfosSiteManager extends AbstractCacheManager {

    public static final String ID_BEAN = "cacheInfosSiteManager";

    public static final String KEY_CACHE = "CacheInfosSiteManager.listeInfosSites";

    private InfosSiteDao infosSiteDao;

    /**
     * @return le gestionnaire du contexte core
     */
    public static CacheInfosSiteManager getInstance() {
        return ApplicationContextManager.getCoreContextBean(ID_BEAN, CacheInfosSiteManager.class);
    }

    public void setInfosSiteDao(final InfosSiteDao infosSiteDao) {
        this.infosSiteDao = infosSiteDao;
    }

    /**
     * @return les sites par alias, dans l'ordre du DAO (Map&lt;String, InfosSite&gt;)
     */
    @Override
    public Object getObjectToCache() {
        final Map<String, InfosSite> sites = new LinkedHashMap<>();
        try {
            for (final InfosSite site : infosSiteDao.getListeInfosSites()) {
                sites.put(site.getAlias(), site);
            }
        } catch (final Exception e) {
            throw new IllegalStateException("Impossible de lire les sites", e);
        }
        return Collections.unmodifiableMap(sites);
    }

    @Override
    public String getCacheName() {
        return KEY_CACHE;
    }

    @Override
    public Object getObjectKey() {
        return KEY_CACHE;
    }
}
