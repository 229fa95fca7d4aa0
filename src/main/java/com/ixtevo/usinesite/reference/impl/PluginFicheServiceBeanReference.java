/*
 * Computes reference remappings for exported plugin content records. check turns each exported
 * bean into a content object through updateObjectValues and keeps it with its media map. It then
 * reserves primary keys on the table named after the object class. Each object it can reload from
 * the database gets its old id mapped to a reserved value, and its media go through
 * MediaServiceBeanReference. If no bean yields an object, check returns an empty collection
 * without touching the database.
 */
package com.ixtevo.usinesite.reference.impl;

import com.jaldavex.jtf.database.JDBCUtils;
import com.ixtevo.usinesite.exception.ErreurReferenceException;
import com.ixtevo.usinesite.reference.BeanReference;
import com.ixtevo.usinesite.reference.ServiceBeanReference;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;
import com.ixtevo.usinesite.utils.UASOmHelper;
import com.calrafen.extension.module.bean.PluginFicheBeanExport;
import com.calrafen.extension.module.plugin.objetspartages.om.ObjetPluginContenu;
import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.om.AbstractOm;
import com.drarinor.utils.ContexteDao;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class PluginFicheServiceBeanReference implements ServiceBeanReference {

    @SuppressWarnings("unchecked")
    @Override
    public Collection<BeanReference> check(Map<String, ? extends Serializable> beansOrig, ReferenceProcessor processor) throws ErreurReferenceException {
        Collection<BeanReference> referencesToUpdate = new ArrayList<>();
        // Each content object is kept with the media of the bean it came from, so its media can be
        // checked later.
        Map<ObjetPluginContenu, Map<String, MediaBean>> objetsContenus = new HashMap<>();
        // Keeps the last bean that produced an object; its module id and class name are used for
        // every object below.
        PluginFicheBeanExport<?> pluginFicheBean = null;
        ObjetPluginContenu currentObjet;
        for (String idBean : beansOrig.keySet()) {

            PluginFicheBeanExport<?> currentFicheBean = (PluginFicheBeanExport<?>) beansOrig.get(idBean);

            currentObjet = null;
            try {
                currentObjet = this.updateObjectValues(currentFicheBean);
            } catch (Exception e) {
                // A failure while building any one object aborts the whole check.
                throw new ErreurReferenceException("Erreur lors du calcul des références", e);
            }
            // A null result means the class is not an ObjetPluginContenu, so that bean adds
            // nothing.
            if (currentObjet != null) {
                objetsContenus.put(currentObjet, currentFicheBean.getMedias());
                pluginFicheBean = currentFicheBean;
            }
        }
        // No plugin content object to map: no reference.
        if (pluginFicheBean == null) {
            return referencesToUpdate;
        }

        BeanReference referencesById = new BeanReference();
        Collection<String> moduleToSearch = new ArrayList<>();
        moduleToSearch.add(pluginFicheBean.getIdModule());
        // The table name is the upper-cased simple class name, for example "com.x.Produit" gives
        // "PRODUIT".
        String nomTableSql = StringUtils.substringAfterLast(pluginFicheBean.getClasseObjet(), ".").toUpperCase();
        Long maxIdPlugin = null;

        try (ContexteDao ctxUtils = new ContexteDao()) {
            // Asks for as many keys as there are objects, in one call on a context that is closed
            // before the loop.
            maxIdPlugin = JDBCUtils.getNextAutoIncrement(ctxUtils.getConnection(), nomTableSql, objetsContenus.size());
        } catch (Exception e) {
            throw new ErreurReferenceException("Une erreur est survenue lors de la réservation des clés primaires.", e);
        }
        for (Iterator<ObjetPluginContenu> iterator = objetsContenus.keySet().iterator(); iterator.hasNext(); ) {
            currentObjet = iterator.next();
            // Each object gets its own ContexteDao, which is closed once that object is done.
            try (ContexteDao ctx = new ContexteDao()) {

                try {
                    currentObjet.setCtx(ctx);
                    currentObjet.retrieve();
                } catch (Exception retrieveException) {
                    // Objects that cannot be reloaded are skipped quietly, and they do not use up
                    // a reserved id because the decrement below is skipped too.
                    continue;
                }

                // Ids are given out counting down from the reserved value, for example 120, 119
                // and 118 for three reloaded objects.
                referencesById.addNewValueByOldValue(currentObjet.getIdObjet().toString(), maxIdPlugin.toString());
                referencesById.addModulesBySearchString("\"id\":\"%1$s\"", moduleToSearch);
                referencesById.addModulesBySearchString("\"id_" + nomTableSql.toLowerCase() + "\":\"" + S1 + "\"", moduleToSearch);


                // Only objects that carry media delegate to the media reference check.
                if (MapUtils.isNotEmpty(objetsContenus.get(currentObjet))) {
                    MediaServiceBeanReference mediaServiceBeanRef = new MediaServiceBeanReference();
                    mediaServiceBeanRef.addSearchStringForBean(pluginFicheBean, moduleToSearch);
                    referencesToUpdate.addAll(mediaServiceBeanRef.check(objetsContenus.get(currentObjet), processor));
                }

                maxIdPlugin--;
            } catch (Exception e) {
                throw new ErreurReferenceException("erreur lors du calcul des références", e);
            }
        }

        // The id mapping comes after any media references in the returned collection.
        referencesToUpdate.add(referencesById);
        return referencesToUpdate;
    }

    /**
     * Instantiates the bean's declared class through its no-argument constructor and fills it from
     * the exported bean; returns null when the class is not an ObjetPluginContenu.
     */
    private <T extends AbstractPersistenceBean> ObjetPluginContenu updateObjectValues(PluginFicheBeanExport<?> beanAMapper) throws IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException {

        Object object = Class.forName(beanAMapper.getClasseObjet()).newInstance();
        if (object instanceof ObjetPluginContenu) {
            ObjetPluginContenu objetPluginContenu = (ObjetPluginContenu) object;
            objetPluginContenu.init();
            if (object instanceof AbstractOm) {
                // For an AbstractOm, the exported bean replaces the persistence bean, cast to the
                // runtime class of the one init left in place; a bean of another type throws
                // ClassCastException, which check wraps.
                AbstractOm<T, ?> fiche = (AbstractOm<T, ?>) object;
                Class<T> clazz = (Class<T>) fiche.getPersistenceBean().getClass();
                fiche.setPersistenceBean(clazz.cast(beanAMapper.getBean()));
            } else {
                // Other content objects get the exported bean's properties copied onto them.
                UASOmHelper.copyProperties(objetPluginContenu, beanAMapper.getBean());
            }

            return (ObjetPluginContenu) object;
        }
        return null;
    }

}
