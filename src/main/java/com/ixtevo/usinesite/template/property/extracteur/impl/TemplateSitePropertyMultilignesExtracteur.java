/*
 * Extractor for multi-line template properties that yields a single string. extraire passes the
 * including template, the property and the request bean to
 * TemplateSiteHelper.getStringTemplateSiteProperty and returns its result unchanged.
 */
package com.ixtevo.usinesite.template.property.extracteur.impl;

import com.jaldavex.jtf.core.InfoBean;
import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyMultilignes;
import com.ixtevo.usinesite.template.property.extracteur.TemplateSitePropertyExtracteur;
import com.ixtevo.usinesite.template.utils.TemplateSiteHelper;
import com.drarinor.multisites.InfosSite;

public class TemplateSitePropertyMultilignesExtracteur implements 
    TemplateSitePropertyExtracteur<TemplateSitePropertyMultilignes, String> {

    /**
     * The colour and rubrique extractors use the same helper, so the three differ only in their
     * property type.
     */
    @Override
    public String extraire(InfosSite infos, TemplateSite incluant, TemplateSitePropertyMultilignes templateSiteProperty, InfoBean aBean) throws Exception {
        return TemplateSiteHelper.getStringTemplateSiteProperty(incluant, templateSiteProperty, aBean);
    }

}
