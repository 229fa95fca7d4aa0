package com.ixtevo.usinesite.template.property.formateur;

import com.jaldavex.jtf.core.FormateurJSP;
import com.jaldavex.jtf.core.InfoBean;
import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.template.property.bean.TemplateSiteProperty;
import com.drarinor.multisites.InfosSite;

/**
 * Interface permettant de formater les donnees d'une TemplateSiteProperty
 *
 */
public interface TemplateSitePropertyHTMLFormateur<T extends TemplateSiteProperty> {

    /**
     * Methode permettant d'afficher une property depuis un bean (request)
     *
     * @throws Exception
     */
    String formater(InfosSite infos, TemplateSite incluant, T templateSiteProperty, FormateurJSP aFormateurJSP, InfoBean aBean) throws Exception;

}
