package com.drarinor.objetspartages.cache;

import com.calrafen.cache.AbstractCacheManager;
import com.calrafen.cache.CacheUtil;
import com.drarinor.objetspartages.bean.LabelBean;
import com.drarinor.objetspartages.dao.impl.LabelDAO;

import java.util.HashMap;
import java.util.Map;

/**
 * Le cache des libellés (bean "cacheLibelleManager") : tous les libellés de la table LABEL, sous la
 * clé type + code + langue mis bout à bout.
 */
public class CacheLibelleManager extends AbstractCacheManager {

    public static final String KEY_CACHE = "CacheLibelleManager.listeInfosLibelles";

    private LabelDAO labelDAO;

    public void setLabelDAO(final LabelDAO labelDAO) {
        this.labelDAO = labelDAO;
    }

    /**
     * @return les libellés par type + code + langue, lus dans la table quand le cache est vide
     */
    @SuppressWarnings("unchecked")
    public Map<String, LabelBean> getListeInfosLibelles() {
        return (Map<String, LabelBean>) call();
    }

    /**
     * Vide le cache : la lecture suivante relit la table.
     */
    public void flushAll() {
        CacheUtil.putObjectValue(getCacheName(), getObjectKey(), null);
    }

    @Override
    public Object getObjectToCache() {
        final Map<String, LabelBean> libelles = new HashMap<>();
        for (final LabelBean label : labelDAO.getAll()) {
            libelles.put(label.getType() + label.getCode() + label.getLangue(), label);
        }
        return libelles;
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
