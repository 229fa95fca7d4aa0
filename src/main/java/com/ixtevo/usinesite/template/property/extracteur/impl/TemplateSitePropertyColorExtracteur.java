/*
 * Extractor for colour template properties that yields a single string. extraire passes the
 * including template, the property and the request bean to
 * TemplateSiteHelper.getStringTemplateSiteProperty and returns its result as is.
 */
package com.ixtevo.usinesite.template.property.extracteur.impl;

import com.jaldavex.jtf.core.InfoBean;
import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyColor;
import com.ixtevo.usinesite.template.property.extracteur.TemplateSitePropertyExtracteur;
import com.ixtevo.usinesite.template.utils.TemplateSiteHelper;
import com.drarinor.multisites.InfosSite;

public class TemplateSitePropertyColorExtracteur implements 
    TemplateSitePropertyExtracteur<TemplateSitePropertyColor, String> {

    /**
     * The multi-line and single rubrique extractors call this same string helper.
     */
    @Override
    public String extraire(InfosSite infos, TemplateSite incluant, TemplateSitePropertyColor templateSiteProperty, InfoBean aBean) throws Exception {
        return TemplateSiteHelper.getStringTemplateSiteProperty(incluant, templateSiteProperty, aBean);
    }

}
