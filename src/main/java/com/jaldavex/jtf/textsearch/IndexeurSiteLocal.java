package com.jaldavex.jtf.textsearch;

import com.calrafen.cms.objetspartages.Objetpartage;
import com.calrafen.scheduling.spring.quartz.LogReportJob;
import com.drarinor.multisites.Site;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.drarinor.url.UrlManager;
import com.drarinor.utils.ContexteDao;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Script planifié d'indexation du site local : chaque fiche en ligne des types d'objets déclarés qui a
 * sa métadonnée remplace son document dans l'index du site local, sous l'id de sa métadonnée, avec
 * son libellé, son url, sa langue et son texte riche (sa propriété "contenu" quand son type en a une).
 */
public class IndexeurSiteLocal extends LogReportJob {

    /** La propriété des fiches qui porte leur texte riche. */
    private static final String CONTENU = "contenu";

    @Override
    public void perform() {
        int nombre = 0;
        try (ContexteDao ctx = new ContexteDao(); Indexer indexer = new Indexer()) {
            for (final Objetpartage objet : ReferentielObjets.getObjets()) {
                try {
                    nombre += indexer(ctx, indexer, objet);
                } catch (final Exception e) {
                    logger.error("Fiches de l'objet " + objet.getNomObjet() + " non indexées", e);
                }
            }
        } catch (final Exception e) {
            logger.error("Index du site local inaccessible", e);
        }
        logger.info(nombre + " fiche(s) indexée(s)");
    }

    /**
     * @return le nombre de fiches de l'objet indexées
     */
    private static int indexer(final ContexteDao ctx, final Indexer indexer, final Objetpartage objet) throws Exception {
        int nombre = 0;
        final FicheUniv fiche = ReferentielObjets.instancierFiche(objet.getNomObjet());
        fiche.setCtx(ctx);
        fiche.selectCodeLangueEtat("", "", FicheUniv.ETAT_EN_LIGNE);
        while (fiche.nextItem()) {
            final MetatagBean meta = MetatagUtils.getMetatagService().getByMetaCodeObjetCodeLangueEtat(objet.getCodeObjet(), fiche.getCode(),
                fiche.getLangue(), FicheUniv.ETAT_EN_LIGNE);
            if (meta != null) {
                final String texte = PropertyUtils.isReadable(fiche, CONTENU) ? (String) PropertyUtils.getProperty(fiche, CONTENU) : "";
                indexer.indexerContenu(ctx, String.valueOf(meta.getId()), fiche.getLibelleAffichable(), calculerUrl(meta), fiche.getLangue(),
                    StringUtils.defaultString(texte));
                nombre++;
            }
        }
        return nombre;
    }

    /**
     * @return l'url de la fiche de la métadonnée, dans sa rubrique et sur le site de celle-ci
     */
    private static String calculerUrl(final MetatagBean meta) {
        return UrlManager.calculerUrlFiche(Site.determinerSiteRubrique(meta.getMetaCodeRubrique()), InfosRubriquesUtils.renvoyerItemRubrique(meta.getMetaCodeRubrique()),
            meta);
    }
}
