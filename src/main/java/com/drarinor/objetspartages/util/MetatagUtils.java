package com.drarinor.objetspartages.util;

import com.drarinor.objetspartages.services.ServiceMetatag;
import com.jaldavex.jtf.core.ApplicationContextManager;

/**
 * Outils des métadonnées des fiches.
 */
public final class MetatagUtils {

    private MetatagUtils() {
    }

    /**
     * @return le service des métadonnées, bean "serviceMetatag"
     */
    public static ServiceMetatag getMetatagService() {
        return ApplicationContextManager.getCoreContextBean(ServiceMetatag.ID_BEAN, ServiceMetatag.class);
    }
}
