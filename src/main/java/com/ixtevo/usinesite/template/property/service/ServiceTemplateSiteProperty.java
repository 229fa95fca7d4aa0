/*
 * Contract for finding the handlers that work on one template property. There is one lookup per
 * role: extracting its value from the request bean, validating it, processing it, and formatting
 * it as HTML. Each lookup takes the property instance and throws ErreurDonneeNonTrouve when no
 * handler is registered for it.
 */
package com.ixtevo.usinesite.template.property.service;

import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;
import com.ixtevo.usinesite.template.property.bean.TemplateSiteProperty;
import com.ixtevo.usinesite.template.property.extracteur.TemplateSitePropertyExtracteur;
import com.ixtevo.usinesite.template.property.formateur.TemplateSitePropertyHTMLFormateur;
import com.ixtevo.usinesite.template.property.traitement.TemplateSitePropertyTraitement;
import com.ixtevo.usinesite.template.property.validateur.TemplateSitePropertyValidateur;

public interface ServiceTemplateSiteProperty {

    /**
     * Every handler is typed on the base TemplateSiteProperty, and the extractor returns Object,
     * so callers can pass any property and must cast the value themselves.
     */
    TemplateSitePropertyExtracteur<TemplateSiteProperty, Object> getTemplateSitePropertyExtracteur(
        TemplateSiteProperty templateSitePropertyType) throws ErreurDonneeNonTrouve;

    TemplateSitePropertyValidateur<TemplateSiteProperty> getTemplateSitePropertyValidateur(
        TemplateSiteProperty templateSitePropertyType) throws ErreurDonneeNonTrouve;

    TemplateSitePropertyTraitement<TemplateSiteProperty> getTemplateSitePropertyTraitement(
        TemplateSiteProperty templateSitePropertyType) throws ErreurDonneeNonTrouve;

    TemplateSitePropertyHTMLFormateur<TemplateSiteProperty> getTemplateSitePropertyFormateur(
        TemplateSiteProperty templateSitePropertyType) throws ErreurDonneeNonTrouve;

}
