/*
 * Extractor for multiple-choice template properties. extraire passes the including template, the
 * property and the request bean to TemplateSiteHelper.getChoixMultipleTemplateSiteProperty and
 * returns that helper's collection of strings unchanged.
 */
package com.ixtevo.usinesite.template.property.extracteur.impl;

import com.jaldavex.jtf.core.InfoBean;
import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyChoixMultiple;
import com.ixtevo.usinesite.template.property.extracteur.TemplateSitePropertyExtracteur;
import com.ixtevo.usinesite.template.utils.TemplateSiteHelper;
import com.drarinor.multisites.InfosSite;

import java.util.Collection;

public class TemplateSitePropertyChoixMultipleExtracteur implements
        TemplateSitePropertyExtracteur<TemplateSitePropertyChoixMultiple, Collection<String>> {

    /**
     * Any exception raised by the helper reaches the caller through the throws clause, with
     * nothing caught here.
     */
    @Override
    public Collection<String> extraire(InfosSite infos, TemplateSite incluant, TemplateSitePropertyChoixMultiple templateSiteProperty, InfoBean aBean) throws Exception {
        return TemplateSiteHelper.getChoixMultipleTemplateSiteProperty(incluant, templateSiteProperty, aBean);
    }

}
