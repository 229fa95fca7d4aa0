/*
 * Computes references for exported sections, keyed by section code. One BeanReference holds code
 * remappings with the search patterns where codes appear, and a second holds id remappings. Each
 * section that already exists gets a new code from System.nanoTime() and its id mapped to "0". The
 * media of all exported beans are merged and checked together. Their references are appended after
 * the two.
 */
package com.ixtevo.usinesite.reference.impl;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.ixtevo.usinesite.exception.ErreurReferenceException;
import com.ixtevo.usinesite.reference.BeanReference;
import com.ixtevo.usinesite.reference.ModuleReferenceHelper;
import com.ixtevo.usinesite.reference.ServiceBeanReference;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;
import com.calrafen.extension.module.bean.AbstractBeanExport;
import com.calrafen.extension.module.bean.RubriqueBeanExport;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.services.ServiceRubrique;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class RubriqueServiceBeanReference implements ServiceBeanReference {

    @Override
    public Collection<BeanReference> check(Map<String, ? extends Serializable> beansOrig, ReferenceProcessor processor) throws ErreurReferenceException {
        Collection<BeanReference> beansReferences = new ArrayList<>();

        Map<String, MediaBean> medias = new HashMap<>();
        Collection<String> moduleToSearch = new ArrayList<>();
        String currentIdModule = "";
        // The module id comes from the first exported bean, so all beans are treated as belonging
        // to that module; an empty map leaves the module list empty.
        if (MapUtils.isNotEmpty(beansOrig)) {
            currentIdModule = ((AbstractBeanExport) beansOrig.values().iterator().next()).getIdModule();
            moduleToSearch.add(currentIdModule);
        }
        BeanReference referencesByCode = new BeanReference();
        // These first two patterns are scoped to the current module, while the later ones are
        // given an empty module list.
        referencesByCode.addModulesBySearchString("\"code\":\"%1$s\"", moduleToSearch);
        referencesByCode.addModulesBySearchString("\"code_rubrique_mere\":\"%1$s\"", moduleToSearch);
        referencesByCode.addModulesBySearchString("\"code_rubrique\":\"%1$s\"", Collections.emptyList());
        referencesByCode.addModulesBySearchString("\"meta_code_rubrique\":\"%1$s\"", Collections.emptyList());
        referencesByCode.addModulesBySearchString("\"rubrique_dest\":\"%1$s\"", Collections.emptyList());
        // Matches a code used as a parameter, for example "codeRubrique=ABC&" or
        // "CODE_RUBRIQUE=ABC]".
        referencesByCode.addModulesBySearchString("(codeRubrique|CODE_RUBRIQUE)=%1$s(#|&|;|\\]|\\[)", Collections.emptyList());
        referencesByCode.addModulesBySearchString("\\/%1$s;.\\/\\/", Collections.emptyList());
        referencesByCode.addModulesBySearchString("\\[id-rubrique\\]%1$s\\[\\/id-rubrique\\]", Collections.emptyList());

        ModuleReferenceHelper.addAllModules(currentIdModule, null, referencesByCode);

        BeanReference referencesById = new BeanReference();
        referencesById.addModulesBySearchString("\"id_rubrique\":\"%1$s\"", moduleToSearch);

        ServiceRubrique serviceRubrique = ApplicationContextManager.getCoreContextBean("serviceRubrique", ServiceRubrique.class);
        for (String codeRubrique : beansOrig.keySet()) {
            RubriqueBeanExport rubriqueBeanExport = (RubriqueBeanExport) beansOrig.get(codeRubrique);

            RubriqueBean rubriqueBean = serviceRubrique.getRubriqueByCode(codeRubrique);
            if (rubriqueBean != null) {
                // The new code is the current System.nanoTime() value as text.
                referencesByCode.addNewValueByOldValue(codeRubrique, String.valueOf(System.nanoTime()));
                referencesById.addNewValueByOldValue(rubriqueBean.getIdRubrique().toString(), "0");
            }

            // Media maps are merged by key, so a key shared by two sections keeps the later
            // section's media.
            if (rubriqueBeanExport.getMedias() != null) {
                medias.putAll(rubriqueBeanExport.getMedias());
            }
        }
        beansReferences.add(referencesByCode);
        beansReferences.add(referencesById);
        MediaServiceBeanReference mediaTypeReference = new MediaServiceBeanReference();
        // The media check runs even when no section had media.
        Collection<BeanReference> mediaReferences = mediaTypeReference.check(medias, processor);
        beansReferences.addAll(mediaReferences);

        return beansReferences;
    }

}
