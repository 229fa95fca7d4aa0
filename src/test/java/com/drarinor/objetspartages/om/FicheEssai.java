/*
 * A test content object stored in the FICHEESSAI table. The nested Ligne bean holds one row, and
 * LigneDAO maps its properties to that table. The outer class is a plugin content object and a
 * FicheObjet, and it answers the fiche accessors from the inherited persistenceBean. creerTable
 * must run before any row is added. creer only fills a bean, in language "0" and state "0001",
 * without writing it. add refuses to run while there is no context, and selection by code,
 * language and state always throws.
 */
package com.drarinor.objetspartages.om;

import com.calrafen.extension.module.plugin.objetspartages.om.ObjetPluginContenu;
import com.drarinor.objetspartages.bean.AbstractFicheBean;
import com.drarinor.objetspartages.dao.impl.AbstractBeanDAO;
import com.jaldavex.jtf.core.ApplicationContextManager;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Sous-fiche d'essai (objet "ficheessai" de l'extension d'essai, table FICHEESSAI) : un sous-objet de
 * plugin qui est aussi une fiche. Elle refuse d'être ajoutée hors d'un contexte.
 */
public class FicheEssai extends ObjetPluginContenu<FicheEssai.Ligne, FicheEssai.LigneDAO> implements FicheObjet {

    /**
     * Adds a metadata id and a title to the fiche fields inherited from AbstractFicheBean.
     */
    public static class Ligne extends AbstractFicheBean {

        private static final long serialVersionUID = 1L;

        private Long idMeta;

        private String titre;

        public Long getIdMeta() {
            return idMeta;
        }

        public void setIdMeta(final Long idMeta) {
            this.idMeta = idMeta;
        }

        public String getTitre() {
            return titre;
        }

        public void setTitre(final String titre) {
            this.titre = titre;
        }
    }

    public static class LigneDAO extends AbstractBeanDAO<Ligne> {

        public LigneDAO() {
            // Table, bean class, then the persisted properties. These match the columns ID_META
            // through TITRE in creerTable; the auto-increment key ID_FICHEESSAI is not listed.
            super("FICHEESSAI", Ligne.class, "idMeta", "code", "langue", "etatObjet", "codeRubrique", "titre");
        }
    }

    public static void creerTable() {
        // IF NOT EXISTS lets several test classes call this without failing when the table is
        // already there.
        ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class).getJdbcOperations().execute(
            "CREATE TABLE IF NOT EXISTS FICHEESSAI (ID_FICHEESSAI BIGINT AUTO_INCREMENT PRIMARY KEY, ID_META BIGINT, CODE VARCHAR(64), "
                + "LANGUE VARCHAR(4), ETAT_OBJET VARCHAR(4), CODE_RUBRIQUE VARCHAR(64), TITRE VARCHAR(255))");
    }

    public static FicheEssai creer(final String code, final String titre) {
        // Nothing is written here; the caller must add the fiche inside a context.
        final FicheEssai fiche = new FicheEssai();
        fiche.getPersistenceBean().setCode(code);
        fiche.getPersistenceBean().setLangue("0");
        fiche.getPersistenceBean().setEtatObjet("0001");
        fiche.getPersistenceBean().setTitre(titre);
        return fiche;
    }

    @Override
    public void add() throws Exception {
        // The check comes before super.add, so no row is written when there is no context.
        if (getCtx() == null) {
            throw new IllegalStateException("ajout hors contexte");
        }
        super.add();
    }

    @Override
    public void setIdMeta(final Long idMeta) {
        // Stores the metadata id in the ID_META property of the bean.
        persistenceBean.setIdMeta(idMeta);
    }

    @Override
    public Long getIdFiche() {
        // The fiche id is the row id of the bean.
        return persistenceBean.getId();
    }

    @Override
    public void setIdFiche(final Long idFiche) {
        persistenceBean.setId(idFiche);
    }

    @Override
    public String getCode() {
        return persistenceBean.getCode();
    }

    @Override
    public String getLangue() {
        return persistenceBean.getLangue();
    }

    @Override
    public void setLangue(final String langue) {
        persistenceBean.setLangue(langue);
    }

    @Override
    public String getEtatObjet() {
        return persistenceBean.getEtatObjet();
    }

    @Override
    public void setEtatObjet(final String etatObjet) {
        persistenceBean.setEtatObjet(etatObjet);
    }

    @Override
    public String getCodeRubrique() {
        return persistenceBean.getCodeRubrique();
    }

    @Override
    public void setCodeRubrique(final String codeRubrique) {
        persistenceBean.setCodeRubrique(codeRubrique);
    }

    @Override
    public String getLibelleAffichable() {
        // The title serves as the display label.
        return persistenceBean.getTitre();
    }

    @Override
    public int selectCodeLangueEtat(final String code, final String langue, final String etat) {
        // Always throws, whatever the arguments.
        throw new UnsupportedOperationException("sous-fiche d'essai lue par sa métadonnée seulement");
    }
}
