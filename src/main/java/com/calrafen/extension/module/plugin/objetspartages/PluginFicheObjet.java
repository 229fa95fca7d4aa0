/*
 * Fiche plug-in that deletes and syncs its objects in bulk through FicheObjetHelper for one class
 * and meta id, and that also creates and saves a meta for each added object that is a FicheObjet.
 * Each database step runs in its own ContexteDao, closed by try-with-resources.
 */
package com.calrafen.extension.module.plugin.objetspartages;

import com.calrafen.extension.module.plugin.objetspartages.om.ObjetPluginContenu;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.FicheObjet;
import com.drarinor.objetspartages.om.FicheObjetHelper;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.drarinor.utils.ContexteDao;

import java.util.List;

public class PluginFicheObjet extends DefaultPluginFiche {

    /**
     * Unlike the parent, issues a single FicheObjetHelper.deleteAll for the class and meta id
     * instead of loading and deleting row by row; the class name is passed as given, with no
     * expansion to getObjets().
     */
    public void supprimerObjets(final FicheUniv ficheUniv, final MetatagBean metaContenu, final String classeObjetCible) throws Exception {

        try (ContexteDao ctx = new ContexteDao()) {
            FicheObjetHelper.deleteAll(ctx, classeObjetCible, metaContenu.getId());
        }
    }

    public void synchroniserObjets(final FicheUniv ficheUniv, final MetatagBean metaContenu, final String classeObjetCible) throws Exception {

        // The parent runs first, then every object of the class for this meta is updated from the
        // fiche.
        super.synchroniserObjets(ficheUniv, metaContenu, classeObjetCible);

        try (ContexteDao ctx = new ContexteDao()) {
            FicheObjetHelper.updateAll(ctx, ficheUniv, classeObjetCible, metaContenu.getId());
        }
    }

    @Override
    public void ajouterObjets(final FicheUniv ficheUniv, final MetatagBean meta, final List<ObjetPluginContenu> listeObjet, final String classeObjetCible)
            throws Exception {
        // On récupere la liste des objets
        List<String> listeObjets = super.getListeObjets(classeObjetCible);
        // On ajoute tous les objets à ajouter
        for (String classeObjet : listeObjets) {
            for (ObjetPluginContenu objetPluginContenu : listeObjet) {
                if (objetPluginContenu != null && objetPluginContenu.getClass().getName().equals(classeObjet)) {
                    try (ContexteDao ctx = new ContexteDao()) {
                        objetPluginContenu.setIdMeta(meta.getId());
                        objetPluginContenu.setCtx(ctx);
                        objetPluginContenu.add();
                        // Only FicheObjet instances get a meta of their own, built after add() and
                        // saved through serviceMetatag.
                        if (objetPluginContenu instanceof FicheObjet) {
                            // On crée la meta
                            final MetatagBean metatag = MetatagUtils.creerMeta((FicheObjet) objetPluginContenu);
                            // On reprend la source déjà positionnée sur la meta du contenu
                            metatag.setMetaSourceImport(meta.getMetaSourceImport());
                            serviceMetatag.save(metatag);
                        }
                    }
                }
            }
        }
    }

}
