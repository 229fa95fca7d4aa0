/*
 * Mutable bean holding one site's saved settings: identity, HTTP and HTTPS hosts and ports,
 * section code, template, flags, extra properties, creation and modification metadata, and a
 * history text. Fields are public and also exposed through getters and setters, and the
 * constructor gives every field a non-null default. The history field is transient, so Java
 * serialization skips it, and toStringSansHistorique renders the bean through reflection without
 * it.
 */
package com.ixtevo.usinesite.migration.bean;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class InfosSiteSauvegarde {
    /**
     * CONSTRUCTEUR
     *
     */
    public InfosSiteSauvegarde() {
        // Id 0 and empty strings are the defaults, so a fresh instance holds no null string.
        this.idInfosSite = 0;
        this.code = "";
        this.intitule = "";
        this.httpHostname = "";
        this.urlAccueil = "";
        // Ports start at -1, which lies outside the 0 to 65535 TCP range, so a set port can be
        // told apart from the default.
        this.httpPort = -1;
        this.httpsHostname = "";
        this.httpsPort = -1;
        this.codeRubrique = "";
        // Boolean.FALSE and Boolean.TRUE are unboxed into primitive fields: a new site is not
        // principal and is active.
        this.isSitePrincipal = Boolean.FALSE;
        this.isActif = Boolean.TRUE;
        this.codeTemplate = "";
        // Each instance gets its own ProprietesSite, so two beans never share a properties object
        // at construction.
        this.proprietesSites = new ProprietesSite();
        this.proprietesTemplate = "";
        // Both dates hold the construction time but are separate Date objects, so changing one in
        // place leaves the other untouched.
        this.dateCreation = new Date();
        this.dateDerniereModification = new Date();
        this.codeCreateur = "";
        this.codeDernierModificateur = "";
        this.historique = "";
    }

    /** Identifiant du site. */
    public long idInfosSite;
    /** Code unique, identifiant. */
    public String code;
    /** Titre. */
    public String intitule;
    /** Hostname. */
    public String httpHostname;
    /** Adresse URL de la PAGE (sur le site) qui sert de page d'accueil au site. */
    public String urlAccueil;
    /** Port utilisé. */
    public int httpPort;
    /** Hostname, si le https ne passe pas par le httpHostname. */
    public String httpsHostname;
    /** Port utilisé (port du proxy). */
    public int httpsPort;
    /** Code de la rubrique. */
    public String codeRubrique;
    /** Flag indiquant si le site est le site principal. */
    public boolean isSitePrincipal;
    /** Flag indiquant si le site est actif. */
    public boolean isActif;
    /** Code du template. */
    public String codeTemplate;
    /** Propriétés complémentaires du site. */
    public ProprietesSite proprietesSites;
    /** Propriétés du template du site. */
    public String proprietesTemplate;
    /** Date de création. */
    public Date dateCreation;

    // Date dernière modification
    public Date dateDerniereModification;

    // Code de l'utilisateur ayant créé le site
    public String codeCreateur;

    // Code du dernier utilisateur ayant modifié le site
    public String codeDernierModificateur;


    /**
     * Being transient, the history is skipped by Java serialization and by the reflection-based
     * toStringSansHistorique.
     */
    public transient String historique;

    public long getIdInfosSite() {
        return idInfosSite;
    }

    public void setIdInfosSite(long idInfosSite) {
        this.idInfosSite = idInfosSite;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIntitule() {
        return intitule;
    }

    public void setIntitule(String intitule) {
        this.intitule = intitule;
    }

    public String getHttpHostname() {
        return httpHostname;
    }

    public void setHttpHostname(String httpHostname) {
        this.httpHostname = httpHostname;
    }

    public String getUrlAccueil() {
        return urlAccueil;
    }

    public void setUrlAccueil(String urlAccueil) {
        this.urlAccueil = urlAccueil;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public String getHttpsHostname() {
        return httpsHostname;
    }

    public void setHttpsHostname(String httpsHostname) {
        this.httpsHostname = httpsHostname;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public String getCodeRubrique() {
        return codeRubrique;
    }

    public void setCodeRubrique(String codeRubrique) {
        this.codeRubrique = codeRubrique;
    }

    /**
     * Getter and setter follow JavaBean boolean naming, so the property is seen as
     * "sitePrincipal".
     */
    public boolean isSitePrincipal() {
        return isSitePrincipal;
    }

    public void setSitePrincipal(boolean isSitePrincipal) {
        this.isSitePrincipal = isSitePrincipal;
    }

    public boolean isActif() {
        return isActif;
    }

    public void setActif(boolean isActif) {
        this.isActif = isActif;
    }

    public String getCodeTemplate() {
        return codeTemplate;
    }

    public void setCodeTemplate(String codeTemplate) {
        this.codeTemplate = codeTemplate;
    }

    /**
     * The stored reference itself is returned, so changes made through it alter this bean.
     */
    public ProprietesSite getProprietesSites() {
        return proprietesSites;
    }

    public void setProprietesSites(ProprietesSite proprietesSites) {
        this.proprietesSites = proprietesSites;
    }

    public String getProprietesTemplate() {
        return proprietesTemplate;
    }

    public void setProprietesTemplate(String proprietesTemplate) {
        this.proprietesTemplate = proprietesTemplate;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDateDerniereModification() {
        return dateDerniereModification;
    }

    public void setDateDerniereModification(Date dateDerniereModification) {
        this.dateDerniereModification = dateDerniereModification;
    }

    public String getCodeCreateur() {
        return codeCreateur;
    }

    public void setCodeCreateur(String codeCreateur) {
        this.codeCreateur = codeCreateur;
    }

    public String getCodeDernierModificateur() {
        return codeDernierModificateur;
    }

    public void setCodeDernierModificateur(String codeDernierModificateur) {
        this.codeDernierModificateur = codeDernierModificateur;
    }

    public String getHistorique() {
        return historique;
    }

    public void setHistorique(String historique) {
        this.historique = historique;
    }

    /**
     * Reflection with SHORT_PREFIX_STYLE prints the short class name and each non-transient field,
     * e.g. "InfosSiteSauvegarde[idInfosSite=0,code=,...]"; historique is left out because
     * reflectionToString skips transient fields by default.
     */
    public String toStringSansHistorique() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
