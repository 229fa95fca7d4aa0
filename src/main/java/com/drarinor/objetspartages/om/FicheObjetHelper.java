package com.drarinor.objetspartages.om;

import com.calrafen.extension.module.plugin.objetspartages.om.ObjetPluginContenu;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.dao.impl.MetatagDAO;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.database.OMContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;

/**
 * Les sous-objets d'une fiche qui sont eux-mêmes des fiches ({@link FicheObjet}), avec leurs
 * métadonnées.
 */
public final class FicheObjetHelper {

    private FicheObjetHelper() {
    }

    /**
     * Supprime les sous-objets de cette classe liés à la métadonnée, et la métadonnée de chacun qui
     * est une FicheObjet. Une classe vide n'en désigne aucun.
     */
    public static void deleteAll(final OMContext ctx, final String classeObjet, final Long idMeta) throws Exception {
        final ObjetPluginContenu<?, ?> objet = selectionner(ctx, classeObjet, idMeta);
        while (objet != null && objet.nextItem()) {
            if (objet instanceof FicheObjet) {
                final MetatagBean meta = lireMeta((FicheObjet) objet);
                if (meta != null) {
                    ApplicationContextManager.getCoreContextBean("metatagDao", MetatagDAO.class).delete(meta.getId());
                }
            }
            objet.delete();
        }
    }

    /**
     * Les sous-objets FicheObjet de cette classe liés à la métadonnée prennent la langue, l'état et la
     * rubrique de la fiche ; leurs métadonnées sont réécrites.
     */
    public static void updateAll(final OMContext ctx, final FicheUniv fiche, final String classeObjet, final Long idMeta) throws Exception {
        final ObjetPluginContenu<?, ?> objet = selectionner(ctx, classeObjet, idMeta);
        while (objet != null && objet.nextItem()) {
            if (objet instanceof FicheObjet) {
                final FicheObjet ficheObjet = (FicheObjet) objet;
                final MetatagBean ancienne = lireMeta(ficheObjet);
                ficheObjet.setLangue(fiche.getLangue());
                ficheObjet.setEtatObjet(fiche.getEtatObjet());
                ficheObjet.setCodeRubrique(fiche.getCodeRubrique());
                objet.update();
                final MetatagBean meta = MetatagUtils.creerMeta(ficheObjet);
                if (ancienne != null) {
                    meta.setId(ancienne.getId());
                    meta.setMetaSourceImport(ancienne.getMetaSourceImport());
                }
                MetatagUtils.getMetatagService().save(meta);
            }
        }
    }

    /**
     * @return l'objet de la classe, ses sous-objets de la métadonnée sélectionnés, ou null quand la
     * classe est vide ou n'est pas un ObjetPluginContenu
     */
    private static ObjetPluginContenu<?, ?> selectionner(final OMContext ctx, final String classeObjet, final Long idMeta) throws Exception {
        if (StringUtils.isEmpty(classeObjet)) {
            return null;
        }
        final Object objet = BeanUtils.instantiateClass(ClassUtils.forName(classeObjet, null));
        if (!(objet instanceof ObjetPluginContenu)) {
            return null;
        }
        final ObjetPluginContenu<?, ?> sousObjet = (ObjetPluginContenu<?, ?>) objet;
        sousObjet.setCtx(ctx);
        sousObjet.selectByMeta(idMeta);
        return sousObjet;
    }

    private static MetatagBean lireMeta(final FicheObjet fiche) {
        return MetatagUtils.getMetatagService().getByMetaCodeObjetCodeLangueEtat(ReferentielObjets.getCodeObjet(fiche),
            fiche.getCode(), fiche.getLangue(), fiche.getEtatObjet());
    }
}
