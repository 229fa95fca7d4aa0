package com.calrafen.extension.module.plugin.objetspartages.om;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.drarinor.objetspartages.om.AbstractOm;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.drarinor.utils.sql.operande.TypeOperande;
import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import org.apache.commons.lang3.SerializationUtils;
import org.springframework.beans.BeanUtils;

/**
 * Un sous-objet d'une fiche, ajouté par un plugin de fiche : une ligne d'une table liée à la
 * métadonnée de la fiche par sa colonne ID_META. Les sous-classes ont un constructeur public sans
 * argument.
 *
 * @param <B> le bean de la ligne
 * @param <D> le DAO de la table
 */
public abstract class ObjetPluginContenu<B extends AbstractPersistenceBean, D extends AbstractLegacyDAO<B>> extends AbstractOm<B, D> {

    /**
     * @param idMeta l'id de la métadonnée de la fiche à laquelle l'objet appartient
     */
    public abstract void setIdMeta(Long idMeta);

    public Long getIdObjet() {
        return persistenceBean.getId();
    }

    /**
     * Sélectionne les objets de la fiche de cette métadonnée, que {@link #nextItem()} charge ensuite.
     *
     * @return le nombre d'objets
     */
    public int selectByMeta(final Long idMeta) throws Exception {
        return select(new ClauseWhere(ConditionHelper.egal("ID_META", idMeta, TypeOperande.LONG)).formaterSQL());
    }

    /**
     * @return un objet de la même classe, dans le même contexte, sur une copie de la ligne courante
     */
    @SuppressWarnings("unchecked")
    public ObjetPluginContenu<B, D> cloneObjet() {
        final ObjetPluginContenu<B, D> copie = BeanUtils.instantiateClass(getClass());
        copie.setPersistenceBean(SerializationUtils.clone(persistenceBean));
        copie.setCtx(getCtx());
        return copie;
    }
}
