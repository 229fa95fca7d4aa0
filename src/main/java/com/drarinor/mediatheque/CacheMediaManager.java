package com.drarinor.mediatheque;

import com.calrafen.cache.CacheUtil;
import com.drarinor.objetspartages.bean.MediaBean;

/**
 * Le cache des médias : chaque média enregistré, par id.
 */
public final class CacheMediaManager {

    public static final String NOM_CACHE = "CacheMediaManager.medias";

    private static final CacheMediaManager INSTANCE = new CacheMediaManager();

    private CacheMediaManager() {
    }

    public static CacheMediaManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param media le média enregistré
     * @param miseAJour vrai pour ranger le média, faux pour l'ôter du cache
     */
    public void refresh(final MediaBean media, final boolean miseAJour) {
        CacheUtil.putObjectValue(NOM_CACHE, media.getId(), miseAJour ? media : null);
    }
}
