package com.calrafen.extension.module.plugin.objetspartages;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.calrafen.core.context.BeanUtil;
import com.calrafen.extension.module.DefaultModuleImpl;
import com.calrafen.extension.module.plugin.objetspartages.om.ObjetPluginContenu;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.Metatag;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.drarinor.utils.ContexteDao;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.drarinor.utils.sql.operande.TypeOperande;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Default plugin for a content form: its sub-objects are rows linked to a meta by its id, and the
 * lifecycle hooks do nothing until a subclass overrides them.
 */
public class DefaultPluginFiche extends DefaultModuleImpl implements IPluginFiche {

    /**
     * Service métatag.
     */
    protected final ServiceMetatag serviceMetatag;

    /**
     * Paths start as empty strings, not null, so the getters return "" when nothing was
     * configured.
     */
    private String pathSaisieBo = StringUtils.EMPTY;
    private String pathSaisieFo = StringUtils.EMPTY;
    private String pathTemplateFo = StringUtils.EMPTY;
    /**
     * A null list means the plugin is active for every form class (see isActive).
     */
    private List<String> classes;
    /**
     * A null list is treated as "no sub-object classes" by getListeObjets.
     */
    private List<String> objets;

    public DefaultPluginFiche() {
        // The service is fetched from the core context when the plugin is built, so the
        // "serviceMetatag" bean must already exist then.
        this.serviceMetatag = ApplicationContextManager.getCoreContextBean("serviceMetatag", ServiceMetatag.class);
    }

    public List<String> getObjets() {
        return this.objets;
    }

    public void setObjets(final List<String> objets) {
        this.objets = objets;
    }

    public List<String> getClasses() {
        return this.classes;
    }

    public void setClasses(final List<String> classes) {
        this.classes = classes;
    }

    public String getPathSaisieBo() {
        return this.pathSaisieBo;
    }

    public void setPathSaisieBo(final String pathSaisieBo) {
        this.pathSaisieBo = pathSaisieBo;
    }

    public String getPathSaisieFo() {
        return this.pathSaisieFo;
    }

    public void setPathSaisieFo(final String pathSaisieFo) {
        this.pathSaisieFo = pathSaisieFo;
    }

    /**
     * Null classes means active everywhere; otherwise the class must be listed exactly.
     */
    public boolean isActive(final String classe) {
        if (this.classes == null) {
            return Boolean.TRUE;
        } else if (this.classes.contains(classe)) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * A null or empty class always counts as present; any other class needs a non-null objets list
     * that contains it.
     */
    public boolean hasObjet(final String classe) {
        if (StringUtils.isEmpty(classe)) {
            return Boolean.TRUE;
        } else if (this.objets != null && this.objets.contains(classe)) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Empty hooks let subclasses override only the phases they need.
     */
    public void preparerPrincipal(final Map<String, Object> infoBean, final FicheUniv ficheUniv, final MetatagBean meta) throws Exception {

    }

    public void traiterPrincipal(final Map<String, Object> infoBean, final FicheUniv ficheUniv, final MetatagBean meta) throws Exception {

    }

    public void preTraiterPrincipal(final Map<String, Object> infoBean, final FicheUniv ficheUniv, final MetatagBean meta) throws Exception {

    }

    public void postTraiterPrincipal(final Map<String, Object> infoBean, final FicheUniv ficheUniv, final MetatagBean meta) throws Exception {

    }

    @Override
    public void supprimerObjets(final FicheUniv ficheUniv, final MetatagBean meta, final String classeObjetCible) throws Exception {
        // On récupere la liste des objets
        List<String> listeObjets = getListeObjets(classeObjetCible);
        // On supprime tous les objets
        for (String classeObjet : listeObjets) {
            // Each name is instantiated through its no-arg constructor. A missing class throws,
            // and a class that is not an ObjetPluginContenu is skipped without error.
            Object objet = Class.forName(classeObjet).newInstance();
            if (objet instanceof ObjetPluginContenu) {
                ObjetPluginContenu sousObjet = (ObjetPluginContenu) objet;
                // One DAO context per sub-object class, closed once all its rows are deleted.
                try (ContexteDao ctx = new ContexteDao()) {
                    sousObjet.setCtx(ctx);
                    // Only rows whose ID_META equals this meta's id are selected. ficheUniv plays
                    // no part in the choice.
                    final ClauseWhere where = new ClauseWhere(ConditionHelper.egal("ID_META", meta.getId(), TypeOperande.LONG));
                    sousObjet.select(where.formaterSQL());
                    // The same instance acts as a cursor: each nextItem loads the next row, and
                    // delete removes that row.
                    while (sousObjet.nextItem()) {
                        sousObjet.delete();
                    }
                }
            }
        }
    }

    @Override
    public List<ObjetPluginContenu> lireObjets(final FicheUniv ficheUniv, final MetatagBean meta, final String classeObjet) throws Exception {
        // Reads by meta id only; ficheUniv is not used here.
        return getObjets(meta.getId(), classeObjet);
    }

    /**
     * No-op by default; PluginFicheObjet calls it before its own update.
     */
    @Override
    public void synchroniserObjets(final FicheUniv ficheUniv, final MetatagBean meta, final String classeObjet) throws Exception {

    }

    @Override
    public void dupliquerObjets(FicheUniv ficheUniv, MetatagBean meta, Long oldIdMeta, String classeObjet) throws Exception {
        // Reads the objects of the source meta, then ajouterObjets sets the new meta id on each
        // one before adding it. Example: rows under meta 12 are copied under meta 57.
        ajouterObjets(ficheUniv, meta, getObjets(oldIdMeta, classeObjet), classeObjet);
    }

    @Override
    public void ajouterObjets(final FicheUniv ficheUniv, final MetatagBean meta, final List<ObjetPluginContenu> listeObjet, final String classeObjetCible)
        throws Exception {
        // On récupere la liste des objets
        List<String> listeObjets = getListeObjets(classeObjetCible);
        // On ajoute tous les objets à ajouter
        for (String classeObjet : listeObjets) {
            // Objects are added grouped by class, in list order. Null entries and objects whose
            // exact runtime class name is not in the list are skipped, so a subclass does not
            // match its parent's name.
            for (ObjetPluginContenu objetPluginContenu : listeObjet) {
                if (objetPluginContenu != null && objetPluginContenu.getClass().getName().equals(classeObjet)) {
                    // Each object is added through a context of its own, open while it is added.
                    try (ContexteDao ctx = new ContexteDao()) {
                        objetPluginContenu.setIdMeta(meta.getId());
                        objetPluginContenu.setCtx(ctx);
                        objetPluginContenu.add();
                    }
                }
            }
        }
    }

    /**
     * A non-empty target class gives just that class, even if it is not configured. Otherwise all
     * configured classes are used, or an empty list when none are set. Example: objets [A, B]: ""
     * gives [A, B], "C" gives [C].
     */
    public List<String> getListeObjets(final String classeObjetCible) {
        // On récupere la liste des objets
        List<String> lstObjets = new ArrayList<>();
        if (StringUtils.isNotEmpty(classeObjetCible)) {
            lstObjets.add(classeObjetCible);
        } else if (this.objets != null) {
            lstObjets.addAll(this.objets);
        }
        return lstObjets;
    }

    private List<ObjetPluginContenu> getObjets(final Long idMeta, final String classeObjetCible) throws Exception {
        ArrayList<ObjetPluginContenu> sousObjets = new ArrayList<>();
        // On récupere la liste des objets
        List<String> listeObjets = getListeObjets(classeObjetCible);
        // Pour chaque objet associé au plug-in
        for (String classeObjet : listeObjets) {
            Object objet = Class.forName(classeObjet).newInstance();
            if (objet instanceof ObjetPluginContenu) {
                ObjetPluginContenu sousObjet = (ObjetPluginContenu) objet;
                try (ContexteDao ctxDao = new ContexteDao()) {
                    sousObjet.setCtx(ctxDao);
                    sousObjet.selectByMeta(idMeta);
                    while (sousObjet.nextItem()) {
                        // The cursor instance is reused by nextItem, so a clone is stored. Adding
                        // sousObjet itself would put the same reference in the list once per row.
                        sousObjets.add(sousObjet.cloneObjet());
                    }
                }
            }
        }
        return sousObjets;
    }

    public void setDataContexteUniv(final FicheUniv ficheUniv, final MetatagBean meta, final String classeObjet) throws Exception {
        // The key is built from the module id and extension id; getDataContexteUniv must build the
        // same key to read the value back.
        ContexteUtil.getContexteUniv().putData(BeanUtil.getBeanKey(getId(), getIdExtension()), lireObjets(ficheUniv, meta, classeObjet));
    }

    public Object getDataContexteUniv() {
        return ContexteUtil.getContexteUniv().getData(BeanUtil.getBeanKey(getId(), getIdExtension()));
    }

    public String getPathTemplateFo() {
        return this.pathTemplateFo;
    }

    public void setPathTemplateFo(final String pathTemplateFo) {
        this.pathTemplateFo = pathTemplateFo;
    }

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */

    @Override
    @Deprecated
    public void setDataContexteUniv(final FicheUniv ficheUniv, final Metatag meta, final String classeObjet) throws Exception {
        // Deprecated overloads convert Metatag to its persistence bean and delegate. A null meta
        // throws NullPointerException here.
        setDataContexteUniv(ficheUniv, meta.getPersistenceBean(), classeObjet);
    }

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */

    @Override
    @Deprecated
    public void postTraiterPrincipal(final Map<String, Object> infoBean, final FicheUniv ficheUniv, final Metatag meta) throws Exception {
        postTraiterPrincipal(infoBean, ficheUniv, meta.getPersistenceBean());
    }

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */

    @Override
    @Deprecated
    public void preparerPrincipal(final Map<String, Object> infoBean, final FicheUniv ficheUniv, final Metatag meta) throws Exception {
        preparerPrincipal(infoBean, ficheUniv, meta.getPersistenceBean());
    }

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */

    @Override
    @Deprecated
    public void traiterPrincipal(final Map<String, Object> infoBean, final FicheUniv ficheUniv, final Metatag meta) throws Exception {
        traiterPrincipal(infoBean, ficheUniv, meta.getPersistenceBean());
    }

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */

    @Override
    @Deprecated
    public void preTraiterPrincipal(final Map<String, Object> infoBean, final FicheUniv ficheUniv, final Metatag meta) throws Exception {
        preTraiterPrincipal(infoBean, ficheUniv, meta.getPersistenceBean());
    }

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */

    @Override
    @Deprecated
    public void supprimerObjets(final FicheUniv ficheUniv, final Metatag meta, final String classeObjetCible) throws Exception {
        supprimerObjets(ficheUniv, meta.getPersistenceBean(), classeObjetCible);
    }

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */

    @Override
    @Deprecated
    public List<ObjetPluginContenu> lireObjets(final FicheUniv ficheUniv, final Metatag meta, final String classeObjet) throws Exception {
        return lireObjets(ficheUniv, meta.getPersistenceBean(), classeObjet);
    }

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */

    @Override
    @Deprecated
    public void synchroniserObjets(final FicheUniv ficheUniv, final Metatag meta, final String classeObjet) throws Exception {
        synchroniserObjets(ficheUniv, meta.getPersistenceBean(), classeObjet);
    }

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */

    @Override
    @Deprecated
    public void dupliquerObjets(final FicheUniv ficheUniv, final Metatag meta, final Long oldIdMeta, final String classeObjet) throws Exception {
        dupliquerObjets(ficheUniv, meta.getPersistenceBean(), oldIdMeta, classeObjet);
    }

    /**
     * Les méthodes avec {@link Metatag} en paramètres seront amenées à disparaître.
     *
     * @deprecated Le bean {@link Metatag} étant marqué {@link Deprecated}, préférer l'utilisation des méthodes similaires utilisant {@link MetatagBean}
     */

    @Override
    @Deprecated
    public void ajouterObjets(final FicheUniv ficheUniv, final Metatag meta, final List<ObjetPluginContenu> listeObjet, final String classeObjetCible)
        throws Exception {
        ajouterObjets(ficheUniv, meta.getPersistenceBean(), listeObjet, classeObjetCible);
    }

}
