/*
 * Picks the handler for a template property by the property's runtime class name. Four maps, one
 * per role, link class names to extractors, validators, processors and HTML formatters. The maps
 * are injected through the setters. The four lookups follow the same steps: build the key, read
 * the map, and return the handler, or throw ErreurDonneeNonTrouve naming the key.
 */
package com.ixtevo.usinesite.template.property.service.impl;

import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;
import com.ixtevo.usinesite.template.property.bean.TemplateSiteProperty;
import com.ixtevo.usinesite.template.property.extracteur.TemplateSitePropertyExtracteur;
import com.ixtevo.usinesite.template.property.formateur.TemplateSitePropertyHTMLFormateur;
import com.ixtevo.usinesite.template.property.service.ServiceTemplateSiteProperty;
import com.ixtevo.usinesite.template.property.traitement.TemplateSitePropertyTraitement;
import com.ixtevo.usinesite.template.property.validateur.TemplateSitePropertyValidateur;

import java.util.Collections;
import java.util.Map;

/**
 * Implementation du service permettant de traiter les donnees d'une TemplateSiteProperty<br/><br/>
 *
 */
public class ServiceTemplateSitePropertyImpl implements ServiceTemplateSiteProperty {

    /**
     * The default empty maps mean that, before a setter runs, every lookup finds nothing and
     * throws ErreurDonneeNonTrouve.
     */
    private Map<String, TemplateSitePropertyExtracteur<TemplateSiteProperty, Object>> mapExtracteur = Collections.emptyMap();

    private Map<String, TemplateSitePropertyValidateur<TemplateSiteProperty>> mapValidateur = Collections.emptyMap();

    private Map<String, TemplateSitePropertyTraitement<TemplateSiteProperty>> mapTraitement = Collections.emptyMap();

    private Map<String, TemplateSitePropertyHTMLFormateur<TemplateSiteProperty>> mapFormateur = Collections.emptyMap();

    /**
     * The map is stored as given rather than copied, so later changes the caller makes to it are
     * seen by lookups. Passing null makes the next lookup throw NullPointerException.
     */
    public void setMapExtracteur(Map<String, TemplateSitePropertyExtracteur<TemplateSiteProperty, Object>> mapExtracteur) {
        this.mapExtracteur = mapExtracteur;
    }

    public void setMapValidateur(Map<String, TemplateSitePropertyValidateur<TemplateSiteProperty>> mapValidateur) {
        this.mapValidateur = mapValidateur;
    }

    public void setMapTraitement(Map<String, TemplateSitePropertyTraitement<TemplateSiteProperty>> mapTraitement) {
        this.mapTraitement = mapTraitement;
    }

    public void setMapFormateur(Map<String, TemplateSitePropertyHTMLFormateur<TemplateSiteProperty>> mapFormateur) {
        this.mapFormateur = mapFormateur;
    }

    /**
     * Methode permettant de recuperer le bon extracteur en fonction du type de property
     *
     * @throws com.jaldavex.jtf.exception.ErreurDonneeNonTrouve
     */
    @Override
    public TemplateSitePropertyExtracteur<TemplateSiteProperty, Object> getTemplateSitePropertyExtracteur(TemplateSiteProperty aTemplateSiteProperty) throws ErreurDonneeNonTrouve {
        // Keys are fully qualified runtime class names, for example
        // com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyColor. The match is
        // exact, so a subclass does not inherit its parent's handler. A null property throws
        // NullPointerException here.
        String cleMap = aTemplateSiteProperty.getClass().getName();
        // A key that is present but mapped to null is handled the same as a missing key.
        TemplateSitePropertyExtracteur<TemplateSiteProperty, Object> aTemplateSitePropertyExtracteur = mapExtracteur.get(cleMap);
        if (aTemplateSitePropertyExtracteur != null) {
            return aTemplateSitePropertyExtracteur;
        }
        // The message contains the class name, so a missing registration can be traced to its
        // exact key.
        throw new ErreurDonneeNonTrouve("Impossible de trouver l'extracteur de donn\u00e9es pour la property : " + cleMap);
    }

    /**
     * Methode permettant de recuperer le bon validateur en fonction du type de property
     *
     * @throws com.jaldavex.jtf.exception.ErreurDonneeNonTrouve
     */
    @Override
    public TemplateSitePropertyValidateur<TemplateSiteProperty> getTemplateSitePropertyValidateur(TemplateSiteProperty aTemplateSiteProperty) throws ErreurDonneeNonTrouve {
        // Same key rule as the extractor lookup: exact runtime class name, with no fallback to a
        // superclass.
        String cleMap = aTemplateSiteProperty.getClass().getName();
        TemplateSitePropertyValidateur<TemplateSiteProperty> aTemplateSitePropertyValidateur = mapValidateur.get(cleMap);
        if (aTemplateSitePropertyValidateur != null) {
            return aTemplateSitePropertyValidateur;
        }
        throw new ErreurDonneeNonTrouve("Impossible de trouver le validateur de donn\u00e9es pour la property : " + cleMap);
    }

    /**
     * Methode permettant de recuperer le bon traitement en fonction du type de property
     *
     * @throws com.jaldavex.jtf.exception.ErreurDonneeNonTrouve
     */
    @Override
    public TemplateSitePropertyTraitement<TemplateSiteProperty> getTemplateSitePropertyTraitement(TemplateSiteProperty aTemplateSiteProperty) throws ErreurDonneeNonTrouve {
        // The key is built the same way as in the other lookups, so one property class must be
        // registered under an identical name in each map where it is used.
        String cleMap = aTemplateSiteProperty.getClass().getName();
        TemplateSitePropertyTraitement<TemplateSiteProperty> aTemplateSitePropertyTraitement = mapTraitement.get(cleMap);
        if (aTemplateSitePropertyTraitement != null) {
            return aTemplateSitePropertyTraitement;
        }
        throw new ErreurDonneeNonTrouve("Impossible de trouver le traitement pour la property : " + cleMap);
    }

    /**
     * Methode permettant de recuperer le bon formateur en fonction du type de property
     *
     * @throws com.jaldavex.jtf.exception.ErreurDonneeNonTrouve
     */
    @Override
    public TemplateSitePropertyHTMLFormateur<TemplateSiteProperty> getTemplateSitePropertyFormateur(TemplateSiteProperty aTemplateSiteProperty) throws ErreurDonneeNonTrouve {
        // A property that has an extractor but no formatter entry fails only here, because each
        // map is checked on its own.
        String cleMap = aTemplateSiteProperty.getClass().getName();
        TemplateSitePropertyHTMLFormateur<TemplateSiteProperty> aTemplateSitePropertyHTMLLFormateur = mapFormateur.get(cleMap);
        if (aTemplateSitePropertyHTMLLFormateur != null) {
            return aTemplateSitePropertyHTMLLFormateur;
        }
        throw new ErreurDonneeNonTrouve("Impossible de trouver le formateur HTML pour la property : " + cleMap);
    }

}
