package com.drarinor.objetspartages.dao.impl;

import com.drarinor.objetspartages.bean.AbstractFicheBean;
import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * DAO de la table d'un type de fiche. Créé vide par l'objet métier, il est branché ensuite sur la
 * table du type ({@link #setTable}) : chaque propriété du bean, hors id, y a sa colonne, nommée
 * comme dans {@link AbstractBeanDAO}.
 *
 * @param <B> le bean de la fiche
 */
public class FicheDAO<B extends AbstractFicheBean> extends AbstractLegacyDAO<B> {

    private AbstractBeanDAO<B> lignes;

    /**
     * @param table la table des fiches
     * @param typeBean la classe de leur bean
     */
    public void setTable(final String table, final Class<B> typeBean) {
        final List<String> proprietes = new ArrayList<>();
        for (final PropertyDescriptor propriete : BeanUtils.getPropertyDescriptors(typeBean)) {
            if (propriete.getReadMethod() != null && propriete.getWriteMethod() != null && !"id".equals(propriete.getName())) {
                proprietes.add(propriete.getName());
            }
        }
        lignes = new AbstractBeanDAO<B>(table, typeBean, proprietes.toArray(new String[proprietes.size()])) {
        };
        lignes.setNamedParameterJdbcTemplate(namedParameterJdbcTemplate);
        tableName = table;
    }

    @Override
    public B add(final B bean) {
        return lignes.add(bean);
    }

    @Override
    public B update(final B bean) {
        return lignes.update(bean);
    }

    @Override
    public B getById(final Long id) {
        return lignes.getById(id);
    }

    @Override
    public List<B> select(final String clauses) {
        return lignes.select(clauses);
    }

    @Override
    public void delete(final Long id) {
        lignes.delete(id);
    }
}
