/*
 * Supplies the cached rubrique tree. On each load, getObjectToCache reads every rubrique through
 * ServiceRubrique.getAll and passes the list to InfosRubriques.construireArbre. KEY_CACHE serves
 * as both the cache name and the object key. getInstance fetches the bean registered as ID_BEAN
 * from the core context, and serviceRubrique must be injected before the first load.
 */
package com.drarinor.objetspartages.cache;

import com.calrafen.cache.AbstractCacheManager;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.services.ServiceRubrique;
import com.jaldavex.jtf.core.ApplicationContextManager;

/**
 * Le cache de l'arbre des rubriques (bean "cacheRubriqueManager") : une
 * {@link InfosRubriques.Arbre}, table des rubriques par code, lue dans la table RUBRIQUE.
 */
public class CacheRubriqueManager extends AbstractCacheManager {

    public static final String ID_BEAN = "cacheRubriqueManager";

    public static final String KEY_CACHE = "CacheRubriqueManager.listeRubriques";

    private ServiceRubrique serviceRubrique;

    public static CacheRubriqueManager getInstance() {
        return ApplicationContextManager.getCoreContextBean(ID_BEAN, CacheRubriqueManager.class);
    }

    public void setServiceRubrique(final ServiceRubrique serviceRubrique) {
        this.serviceRubrique = serviceRubrique;
    }

    @Override
    public Object getObjectToCache() {
        // Builds the whole tree from every row on each load, so each reload costs as much as the
        // full table.
        return InfosRubriques.construireArbre(serviceRubrique.getAll());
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
