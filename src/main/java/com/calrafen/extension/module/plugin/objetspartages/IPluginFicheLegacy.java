package com.calrafen.extension.module.plugin.objetspartages;

import com.calrafen.extension.module.IModule;
import com.calrafen.extension.module.plugin.objetspartages.om.ObjetPluginContenu;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.Metatag;

import java.util.List;
import java.util.Map;

/**
 * Contract using the deprecated Metatag. The getters and getDataContexteUniv take no Metatag, and
 * their signatures match those in IPluginFiche, so one implementation serves both interfaces.
 */
public interface IPluginFicheLegacy extends IModule {

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     */
    void preparerPrincipal(Map<String, Object> infoBean, FicheUniv ficheUniv, Metatag meta) throws Exception;

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     */
    void traiterPrincipal(Map<String, Object> infoBean, FicheUniv ficheUniv, Metatag meta) throws Exception;

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     */
    void preTraiterPrincipal(Map<String, Object> infoBean, FicheUniv ficheUniv, Metatag meta) throws Exception;

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     */
    void postTraiterPrincipal(Map<String, Object> infoBean, FicheUniv ficheUniv, Metatag meta) throws Exception;

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     */
    void supprimerObjets(FicheUniv ficheUniv, Metatag meta, String classeObjetCible) throws Exception;

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     */
    void synchroniserObjets(FicheUniv ficheUniv, Metatag meta, String classeObjetCible) throws Exception;

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     */
    List<ObjetPluginContenu> lireObjets(final FicheUniv ficheUniv, final Metatag meta, final String classeObjetCible) throws Exception;

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     */
    void setDataContexteUniv(final FicheUniv ficheUniv, final Metatag meta, final String classeObjetCible) throws Exception;

    /**
     * Takes no meta, so this method stays without a deprecation note.
     */
    Object getDataContexteUniv();

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     */
    void ajouterObjets(final FicheUniv ficheUniv, final Metatag meta, final List<ObjetPluginContenu> listeObjet, final String classeObjetCible) throws Exception;

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     */
    void dupliquerObjets(final FicheUniv ficheUniv, final Metatag meta, final Long oldIdMeta, final String classeObjetCible) throws Exception;

    /**
     * Same signature as in IPluginFiche; a single method body satisfies both.
     */
    List<String> getObjets();

    List<String> getClasses();

    /**
     * Checks whether the plugin applies to the given form class.
     */
    boolean isActive(String classe);

    /**
     * Checks whether the given sub-object class belongs to the plugin.
     */
    boolean hasObjet(String classe);

    String getPathSaisieBo();

    String getPathSaisieFo();

    String getPathTemplateFo();
}
