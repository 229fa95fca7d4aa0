package com.ixtevo.usinesite.template.property.extracteur;

import com.jaldavex.jtf.core.InfoBean;
import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.template.property.bean.TemplateSiteProperty;
import com.drarinor.multisites.InfosSite;

/**
 * Interface permettant d'extraire les donnees d'une TemplateSiteProperty.
 *
 */
public interface TemplateSitePropertyExtracteur<T extends TemplateSiteProperty, E> {

    /**
     * Methode permettant d'extraire une property depuis un bean (request)
     *
     * @throws Exception
     */
    E extraire(InfosSite infos, TemplateSite incluant, T templateSiteProperty, InfoBean aBean) throws Exception;

}
