/*
 * Binds a card's business object to the table of its object type and exposes the card's core
 * fields from the persistence bean. The constructor runs after the AbstractOm constructor has
 * created the empty bean and the DAO. It looks up this object's table in ReferentielObjets and
 * points the DAO at it with the bean's runtime class. The getters and setIdFiche read or write
 * that bean, and selectCodeLangueEtat fills the inherited selection.
 */
package com.drarinor.objetspartages.om;

import com.drarinor.objetspartages.bean.AbstractFicheBean;
import com.drarinor.objetspartages.dao.impl.FicheDAO;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * Objet métier d'une fiche : une ligne de la table de son type d'objet, que {@link ReferentielObjets}
 * donne d'après la classe de la fiche.
 *
 * @param <B> le bean de la fiche
 */
public abstract class AbstractFiche<B extends AbstractFicheBean> extends AbstractOm<B, FicheDAO<B>> implements FicheUniv {

    @SuppressWarnings("unchecked")
    protected AbstractFiche() {
        // persistenceBean already exists because the superclass constructor runs first. The cast
        // is unchecked because getClass is not typed as Class of B.
        commonDao.setTable(ReferentielObjets.getObjet(this).getNomTable(), (Class<B>) persistenceBean.getClass());
    }

    @Override
    public Long getIdFiche() {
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
    public String getEtatObjet() {
        return persistenceBean.getEtatObjet();
    }

    @Override
    public String getCodeRubrique() {
        return persistenceBean.getCodeRubrique();
    }

    @Override
    public int selectCodeLangueEtat(final String code, final String langue, final String etat) throws Exception {
        // Each filter is added only when its value is non-empty, so a null or empty argument drops
        // that condition. For example, code "A1", an empty langue and etat "0003" combine only
        // CODE and ETAT_OBJET.
        final ClauseWhere where = new ClauseWhere();
        if (StringUtils.isNotEmpty(code)) {
            where.and(ConditionHelper.egalVarchar("CODE", code));
        }
        if (StringUtils.isNotEmpty(langue)) {
            where.and(ConditionHelper.egalVarchar("LANGUE", langue));
        }
        if (StringUtils.isNotEmpty(etat)) {
            where.and(ConditionHelper.egalVarchar("ETAT_OBJET", etat));
        }
        // Returns the number of matching rows; nextItem then loads them into the bean one at a
        // time.
        return select(where.formaterSQL());
    }
}
