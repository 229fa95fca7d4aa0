/*
 * Assigns new ids to exported media beans keyed by their id and collects the patterns where those
 * ids appear: an "id_media" key and four bracketed inline tags. Patterns and old-to-new ids build
 * up in one BeanReference held by the instance. Patterns added through addSearchStringForBean
 * before check therefore end up in the list check returns. New ids are counted down from a value
 * reserved on the MEDIA table.
 */
package com.ixtevo.usinesite.reference.impl;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.database.JDBCUtils;
import com.ixtevo.usinesite.exception.ErreurReferenceException;
import com.ixtevo.usinesite.reference.BeanReference;
import com.ixtevo.usinesite.reference.ServiceBeanReference;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;
import com.calrafen.cms.objetspartages.annotation.GetterAnnotationHelper;
import com.calrafen.extension.module.bean.AbstractBeanExport;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.services.ServiceMedia;
import com.drarinor.utils.ContexteDao;
import com.drarinor.utils.json.NamingStrategyHelper;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.springframework.beans.BeanUtils;

public class MediaServiceBeanReference implements ServiceBeanReference {

    /**
     * Shared by check and addSearchStringForBean, and returned by check itself. Each call to check
     * adds its five patterns to it again.
     */
    private final BeanReference beanReference;

    private final ServiceMedia serviceMedia;

    public MediaServiceBeanReference() {
        beanReference = new BeanReference();
        // Fetched by name from the application context when the object is constructed.
        serviceMedia = ApplicationContextManager.getCoreContextBean("serviceMedia", ServiceMedia.class);
    }

    @Override
    public Collection<BeanReference> check(final Map<String, ? extends Serializable> beansOrig, final ReferenceProcessor processor) throws
    ErreurReferenceException {
        Collection<BeanReference> referencesToUpdate = new ArrayList<>();
        beanReference.addModulesBySearchString("\"id_media\":\"%1$s\"", Collections.emptyList());
        beanReference.addModulesBySearchString("\\[id-fichier\\]" + S1 + "\\[\\/id-fichier\\]", Collections.emptyList());
        beanReference.addModulesBySearchString("\\[id-image\\]" + S1 + "\\[\\/id-image\\]", Collections.emptyList());
        beanReference.addModulesBySearchString("\\[legende-image\\]" + S1 + "\\[\\/legende-image\\]", Collections.emptyList());
        beanReference.addModulesBySearchString("\\[title-image\\]" + S1 + "\\[\\/title-image\\]", Collections.emptyList());
        Long maxIdMedia;
        try {
            try (ContexteDao ctxUtils = new ContexteDao()) {
                // Reserves as many ids as there are keys, including media that are skipped later.
                maxIdMedia = JDBCUtils.getNextAutoIncrement(ctxUtils.getConnection(), "MEDIA", beansOrig.keySet().size());
            }
        } catch (Exception e) {
            throw new ErreurReferenceException("Une erreur est survenue lors de la réservation des clés primaires.", e);
        }

        for (String idMedia : beansOrig.keySet()) {
            // Keys must be numeric strings. Any other key throws NumberFormatException.
            MediaBean mediaBean = serviceMedia.getById(new Long(idMedia));
            // A media keeps its id when it exists, getIsMutualise() is "0" and its URL equals the
            // exported URL. Only the others get a new id.
            if (mediaBean != null && mediaBean.getIsMutualise().equals("0") && mediaBean.getUrl().equals(((MediaBean) beansOrig.get(idMedia)).getUrl())) {
                continue;
            }
            beanReference.addNewValueByOldValue(idMedia, Long.toString(maxIdMedia));
            // Skipped media use up no number: with keys a, b and c, a reserved 20 and b skipped, a
            // gets 20 and c gets 19.
            maxIdMedia--;
        }

        referencesToUpdate.add(beanReference);
        return referencesToUpdate;
    }

    public void addSearchStringForBean(final AbstractBeanExport<?> bean, final Collection<String> modules) {
        // Each getter that GetterAnnotationHelper reports as a media id on the wrapped bean
        // becomes a pattern "name":"%1$s". The name is the property name after
        // translateUppercaseToUnderscore, and the pattern is limited to the given modules.
        for (Method method : GetterAnnotationHelper.getMethodIdMedia(bean.getBean())) {
            PropertyDescriptor pd = BeanUtils.findPropertyForMethod(method);
            //Add reference for this elements
            beanReference.addModulesBySearchString("\"" + NamingStrategyHelper.translateUppercaseToUnderscore(pd.getName()) + "\":\"" + S1 + "\"", modules);
        }
    }
}
