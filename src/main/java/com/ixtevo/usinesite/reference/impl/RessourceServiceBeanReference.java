/*
 * Collects resource id mappings. For each key, read as a resource id, it looks the resource up
 * through ServiceRessource, and each one that exists has its id mapped to "0". All mappings go
 * into a single BeanReference. That BeanReference is returned even when it holds nothing.
 */
package com.ixtevo.usinesite.reference.impl;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.ixtevo.usinesite.exception.ErreurReferenceException;
import com.ixtevo.usinesite.reference.BeanReference;
import com.ixtevo.usinesite.reference.ServiceBeanReference;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.services.ServiceRessource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class RessourceServiceBeanReference implements ServiceBeanReference {

    /**
     * Fetched from the core application context once, when the instance is built.
     */
    private final ServiceRessource serviceRessource = ApplicationContextManager.getCoreContextBean("serviceRessource", ServiceRessource.class);

    @Override
    public Collection<BeanReference> check(Map<String, ? extends Serializable> beansOrig, ReferenceProcessor processor) throws ErreurReferenceException {
        Collection<BeanReference> beansReferences = new ArrayList<>();
        BeanReference beanRef = new BeanReference();
        for (String idRessource : beansOrig.keySet()) {
            try {
                // A key that is not a number makes Long.valueOf throw, which is reported like any
                // lookup failure.
                RessourceBean ressourceBean = this.serviceRessource.getById(Long.valueOf(idRessource));
                if(ressourceBean != null) {
                    // Ids with no existing resource get no mapping.
                    beanRef.addNewValueByOldValue(idRessource, "0");
                }

            } catch (Exception e) {
                throw new ErreurReferenceException("Erreurs lors de la récupération des ressources", e);
            }

        }
        beansReferences.add(beanRef);
        return beansReferences;
    }
}
