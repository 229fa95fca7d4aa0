package com.calrafen.extension.module.plugin.objetspartages;

import com.calrafen.extension.module.IModule;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.Metatag;

import java.util.Map;

/**
 * Deprecated Metatag variants of the entry hooks. Any IPluginSaisieFiche implementation must also
 * implement these, because it extends this interface.
 */
public interface IPluginSaisieFicheLegacy extends IModule {

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */
    @Deprecated
    void preTraiterAction(Map<String, Object> infoBean, FicheUniv ficheUniv, Metatag meta) throws Exception;

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */
    @Deprecated
    void traiterAction(Map<String, Object> infoBean, FicheUniv ficheUniv, Metatag meta) throws Exception;

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */
    @Deprecated
    void postTraiterAction(Map<String, Object> infoBean, FicheUniv ficheUniv, Metatag meta) throws Exception;

}
