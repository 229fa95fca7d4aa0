/*
 * Declares the pre, main and post action hooks of an entry plug-in, each given the request data
 * map, the fiche and its MetatagBean, while the legacy parent declares the same hooks with
 * Metatag.
 */
package com.calrafen.extension.module.plugin.objetspartages;

import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.FicheUniv;

import java.util.Map;

public interface IPluginSaisieFiche extends IPluginSaisieFicheLegacy {

    void preTraiterAction(final Map<String, Object> infoBean, final FicheUniv ficheUniv, final MetatagBean meta) throws Exception;

    void traiterAction(final Map<String, Object> infoBean, final FicheUniv ficheUniv, final MetatagBean meta) throws Exception;

    void postTraiterAction(final Map<String, Object> infoBean, final FicheUniv ficheUniv, final MetatagBean meta) throws Exception;

}
