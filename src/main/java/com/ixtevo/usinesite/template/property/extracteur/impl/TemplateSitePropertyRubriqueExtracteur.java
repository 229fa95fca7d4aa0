/*
 * Extractor for single rubrique template properties that yields one string. extraire passes the
 * including template, the property and the request bean to
 * TemplateSiteHelper.getStringTemplateSiteProperty and returns its result as is.
 */
package com.ixtevo.usinesite.template.property.extracteur.impl;

import com.jaldavex.jtf.core.InfoBean;
import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyRubrique;
import com.ixtevo.usinesite.template.property.extracteur.TemplateSitePropertyExtracteur;
import com.ixtevo.usinesite.template.utils.TemplateSiteHelper;
import com.drarinor.multisites.InfosSite;

public class TemplateSitePropertyRubriqueExtracteur implements 
    TemplateSitePropertyExtracteur<TemplateSitePropertyRubrique, String> {

    /**
     * The multi-rubrique extractor calls getListeStringTemplateSiteProperty instead and returns a
     * collection.
     */
    @Override
    public String extraire(InfosSite infos, TemplateSite incluant, TemplateSitePropertyRubrique templateSiteProperty, InfoBean aBean) throws Exception {
        return TemplateSiteHelper.getStringTemplateSiteProperty(incluant, templateSiteProperty, aBean);
    }

}
