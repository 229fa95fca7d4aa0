/*
 * Extractor for multi-rubrique template properties. extraire passes the including template, the
 * property and the request bean to TemplateSiteHelper.getListeStringTemplateSiteProperty and
 * returns the resulting collection of strings unchanged.
 */
package com.ixtevo.usinesite.template.property.extracteur.impl;

import com.jaldavex.jtf.core.InfoBean;
import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyMultiRubrique;
import com.ixtevo.usinesite.template.property.extracteur.TemplateSitePropertyExtracteur;
import com.ixtevo.usinesite.template.utils.TemplateSiteHelper;
import com.drarinor.multisites.InfosSite;

import java.util.Collection;

public class TemplateSitePropertyMultiRubriqueExtracteur implements 
    TemplateSitePropertyExtracteur<TemplateSitePropertyMultiRubrique, Collection<String>> {

    /**
     * The single rubrique extractor calls the string helper, so it returns one value where this
     * one returns a collection.
     */
    @Override
    public Collection<String> extraire(InfosSite infos, TemplateSite incluant, TemplateSitePropertyMultiRubrique templateSiteProperty, InfoBean aBean) throws Exception {
        return TemplateSiteHelper.getListeStringTemplateSiteProperty(incluant, templateSiteProperty, aBean);
    }

}
