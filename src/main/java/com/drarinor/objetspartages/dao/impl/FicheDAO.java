package com.drarinor.objetspartages.dao.impl;

import com.drarinor.objetspartages.bean.AbstractFicheBean;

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
public class FicheDAO<B extends AbstractFicheBean> extends AbstractBeanDAO<B> {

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
        configurer(table, typeBean, proprietes.toArray(new String[proprietes.size()]));
    }
}
