/*
 * Builds two BeanReference objects for a batch of exported encadres. One pairs the "id_encadre"
 * key pattern with old-to-new ids, the other pairs the "code" key pattern with old-to-new codes.
 * Both patterns are limited to the module id of the first bean. Each map key is looked up as an
 * encadre code. The stored id of a found encadre is mapped to "0" and its code to a
 * System.nanoTime() string.
 */
package com.ixtevo.usinesite.reference.impl;

import com.ixtevo.usinesite.exception.ErreurReferenceException;
import com.ixtevo.usinesite.reference.BeanReference;
import com.ixtevo.usinesite.reference.ServiceBeanReference;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;
import com.calrafen.extension.module.bean.EncadreBeanExport;
import com.drarinor.objetspartages.bean.EncadreBean;
import com.drarinor.objetspartages.services.ServiceEncadre;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class EncadreServiceBeanReference implements ServiceBeanReference {

    /**
     * Set through the setter and used on every key by check, so it must be set before check runs.
     */
    private ServiceEncadre serviceEncadre;

    public void setServiceEncadre(final ServiceEncadre serviceEncadre) {
        this.serviceEncadre = serviceEncadre;
    }

    @Override
    public Collection<BeanReference> check(final Map<String, ? extends Serializable> beansOrig, final ReferenceProcessor processor)
    throws ErreurReferenceException {
        // Only the first value is read, and only for its module id. An empty map makes next()
        // throw NoSuchElementException.
        EncadreBeanExport encadreBean = (EncadreBeanExport) beansOrig.values().iterator().next();
        Collection<BeanReference> beansReferences = new ArrayList<>();
        BeanReference referenceById = new BeanReference();
        referenceById.addModulesBySearchString("\"id_encadre\":\"%1$s\"", Collections.singletonList(encadreBean.getIdModule()));
        BeanReference referenceByCode = new BeanReference();
        referenceByCode.addModulesBySearchString("\"code\":\"%1$s\"", Collections.singletonList(encadreBean.getIdModule()));
        for (String codeEncadre : beansOrig.keySet()) {
                EncadreBean encadre = serviceEncadre.getByCode(codeEncadre);
                if (encadre != null) {
                    referenceById.addNewValueByOldValue(encadre.getId().toString(), "0");
                    referenceByCode.addNewValueByOldValue(encadre.getCode(), String.valueOf(System.nanoTime()));
                } else {
                    // One unknown code aborts the whole batch, so no partial list is returned.
                    throw new ErreurReferenceException("Erreurs lors de la récupération des encadres");
                }
        }
        beansReferences.add(referenceById);
        beansReferences.add(referenceByCode);
        return beansReferences;
    }
}
