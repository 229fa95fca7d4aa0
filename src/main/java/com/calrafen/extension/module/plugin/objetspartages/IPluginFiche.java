/*
 * Declares the fiche plug-in contract in terms of MetatagBean: processing hooks around the main
 * content, and operations that delete, sync, read, add and duplicate the plug-in objects tied to a
 * meta id. It extends the legacy interface taking Metatag, and DefaultPluginFiche answers each
 * legacy call by passing meta.getPersistenceBean() to the matching method here.
 */
package com.calrafen.extension.module.plugin.objetspartages;

import com.calrafen.extension.module.plugin.objetspartages.om.ObjetPluginContenu;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.FicheUniv;

import java.util.List;
import java.util.Map;

public interface IPluginFiche extends IPluginFicheLegacy {

    void preparerPrincipal(Map<String, Object> infoBean, FicheUniv ficheUniv, MetatagBean meta) throws Exception;

    void traiterPrincipal(Map<String, Object> infoBean, FicheUniv ficheUniv, MetatagBean meta) throws Exception;

    void preTraiterPrincipal(Map<String, Object> infoBean, FicheUniv ficheUniv, MetatagBean meta) throws Exception;

    void postTraiterPrincipal(Map<String, Object> infoBean, FicheUniv ficheUniv, MetatagBean meta) throws Exception;

    /**
     * In DefaultPluginFiche a non-empty classeObjetCible limits delete, read, add and duplicate to
     * that one class, while an empty one means every class in getObjets().
     */
    void supprimerObjets(FicheUniv ficheUniv, MetatagBean meta, String classeObjetCible) throws Exception;

    void synchroniserObjets(FicheUniv ficheUniv, MetatagBean meta, String classeObjetCible) throws Exception;

    List<ObjetPluginContenu> lireObjets(final FicheUniv ficheUniv, final MetatagBean meta, final String classeObjetCible) throws Exception;

    void setDataContexteUniv(final FicheUniv ficheUniv, final MetatagBean meta, final String classeObjetCible) throws Exception;

    Object getDataContexteUniv();

    void ajouterObjets(final FicheUniv ficheUniv, final MetatagBean meta, final List<ObjetPluginContenu> listeObjet, final String classeObjetCible) throws Exception;

    void dupliquerObjets(final FicheUniv ficheUniv, final MetatagBean meta, final Long oldIdMeta, final String classeObjetCible) throws Exception;

    List<String> getObjets();

    List<String> getClasses();

    /**
     * In DefaultPluginFiche a null getClasses() makes the plug-in active for every class.
     */
    boolean isActive(String classe);

    boolean hasObjet(String classe);

    String getPathSaisieBo();

    String getPathSaisieFo();

    String getPathTemplateFo();
}
