/*
 * Holds one site's settings as a mutable bean whose only logic is the complementary property
 * lookups and toString. Setters store what they are given, and getters return the same objects,
 * sets and property holder included, so a caller that changes a returned set changes the site.
 * Field defaults match what InfosSiteDaoProperties reads when a key is absent (ports -1, modes 0,
 * strings empty, active true), so a new bean and one read without those keys agree. Site casts to
 * this class to read the principal flag and the host aliases, and the DAO casts every site it
 * writes to it.
 */
package com.drarinor.multisites.bean.impl;

import com.drarinor.multisites.InfosSite;
import com.ixtevo.usinesite.migration.bean.ProprietesSite;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Les réglages d'un site, ses propriétés complémentaires et les données de sa sauvegarde (créateur,
 * dernier modificateur, dates et historique).
 */
public class InfosSiteImpl implements InfosSite, Serializable {

    /**
     * Fixed, so serialized sites stay readable after a recompile as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5206170741361929338L;

    private long idInfosSite;

    private String alias = "";

    private String intitule = "";

    /**
     * May stay null: the DAO then writes no host key and reads the missing key back as null.
     */
    private String httpHostname;

    private String httpsHostname;

    /**
     * Extra host names that Site.determinerSiteHote matches, case ignored, after the http and
     * https names. That method loops over this set for each site it checks before a match, so it
     * starts empty rather than null. The DAO stores it joined with ';'.
     */
    private Set<String> listeHostAlias = new HashSet<>();

    /**
     * The DAO reads a missing or non-numeric port as -1 too, so both ports keep the default-port
     * meaning after a round trip.
     */
    private int httpPort = -1;

    private int httpsPort = -1;

    private int sslMode;

    private int boSslMode;

    /**
     * Sorted sets written as their numbers joined by ';' in ascending order, so actions given as
     * "3;1" are read back as {1, 3} and written again as "1;3". The getters narrow InfosSite's Set
     * return type to SortedSet.
     */
    private SortedSet<Integer> httpActions = new TreeSet<>();

    private SortedSet<Integer> httpsActions = new TreeSet<>();

    /**
     * Empty means the site covers all sections. Site.determinerSiteRubrique falls back to such a
     * site, preferring the principal one, when no site has the section or any of its parents.
     */
    private String codeRubrique = "";

    private String urlAccueil = "";

    private int restriction;

    private boolean sso;

    private String jspFo = "";

    private String codeTemplate = "";

    /**
     * Read by Site.getSitePrincipal. The DAO stores it as the single key site.principal naming
     * this site's code, so marking one site replaces the code of the previous one.
     */
    private boolean sitePrincipal;

    /**
     * True by default, and the DAO treats only a stored "false" as inactive, so a site without the
     * key reads as active.
     */
    private boolean actif = true;

    private int modeReecritureRubrique;

    private int niveauMinReecritureRubrique;

    private int niveauMaxReecritureRubrique;

    /**
     * Holds the properties beyond the settings, as name to value. The DAO writes each non-null
     * entry whose name is not a setting name as site.<code>.<name>, and reads such keys back as
     * strings.
     */
    private ProprietesSite proprietesComplementaires = new ProprietesSite();

    private String codeCreateur = "";

    /**
     * Stored by the DAO as milliseconds since the epoch; null writes no key and reads back as
     * null.
     */
    private Date dateCreation;

    private String codeDernierModificateur = "";

    private Date dateDerniereModification;

    private String historique = "";

    @Override
    public long getIdInfosSite() {
        return idInfosSite;
    }

    /**
     * Set by InfosSiteDaoProperties.creer to one more than the highest stored id, on the caller's
     * object.
     */
    public void setIdInfosSite(final long idInfosSite) {
        this.idInfosSite = idInfosSite;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public void setAlias(final String alias) {
        this.alias = alias;
    }

    @Override
    public String getIntitule() {
        return intitule;
    }

    public void setIntitule(final String intitule) {
        this.intitule = intitule;
    }

    @Override
    public String getHttpHostname() {
        return httpHostname;
    }

    public void setHttpHostname(final String httpHostname) {
        this.httpHostname = httpHostname;
    }

    @Override
    public String getHttpsHostname() {
        return httpsHostname;
    }

    public void setHttpsHostname(final String httpsHostname) {
        this.httpsHostname = httpsHostname;
    }

    /**
     * @return les autres noms d'hôte du site
     */
    public Set<String> getListeHostAlias() {
        return listeHostAlias;
    }

    public void setListeHostAlias(final Set<String> listeHostAlias) {
        this.listeHostAlias = listeHostAlias;
    }

    @Override
    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(final int httpPort) {
        this.httpPort = httpPort;
    }

    @Override
    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(final int httpsPort) {
        this.httpsPort = httpsPort;
    }

    @Override
    public int getSslMode() {
        return sslMode;
    }

    public void setSslMode(final int sslMode) {
        this.sslMode = sslMode;
    }

    @Override
    public int getBoSslMode() {
        return boSslMode;
    }

    public void setBoSslMode(final int boSslMode) {
        this.boSslMode = boSslMode;
    }

    @Override
    public SortedSet<Integer> getHttpActions() {
        return httpActions;
    }

    public void setHttpActions(final SortedSet<Integer> httpActions) {
        this.httpActions = httpActions;
    }

    @Override
    public SortedSet<Integer> getHttpsActions() {
        return httpsActions;
    }

    public void setHttpsActions(final SortedSet<Integer> httpsActions) {
        this.httpsActions = httpsActions;
    }

    @Override
    public String getCodeRubrique() {
        return codeRubrique;
    }

    public void setCodeRubrique(final String codeRubrique) {
        this.codeRubrique = codeRubrique;
    }

    public String getUrlAccueil() {
        return urlAccueil;
    }

    public void setUrlAccueil(final String urlAccueil) {
        this.urlAccueil = urlAccueil;
    }

    public int getRestriction() {
        return restriction;
    }

    public void setRestriction(final int restriction) {
        this.restriction = restriction;
    }

    public boolean isSso() {
        return sso;
    }

    public void setSso(final boolean sso) {
        this.sso = sso;
    }

    public String getJspFo() {
        return jspFo;
    }

    public void setJspFo(final String jspFo) {
        this.jspFo = jspFo;
    }

    @Override
    public String getCodeTemplate() {
        return codeTemplate;
    }

    public void setCodeTemplate(final String codeTemplate) {
        this.codeTemplate = codeTemplate;
    }

    public boolean isSitePrincipal() {
        return sitePrincipal;
    }

    public void setSitePrincipal(final boolean sitePrincipal) {
        this.sitePrincipal = sitePrincipal;
    }

    public boolean isActif() {
        return actif;
    }

    public void setActif(final boolean actif) {
        this.actif = actif;
    }

    @Override
    public int getModeReecritureRubrique() {
        return modeReecritureRubrique;
    }

    public void setModeReecritureRubrique(final int modeReecritureRubrique) {
        this.modeReecritureRubrique = modeReecritureRubrique;
    }

    @Override
    public int getNiveauMinReecritureRubrique() {
        return niveauMinReecritureRubrique;
    }

    public void setNiveauMinReecritureRubrique(final int niveauMinReecritureRubrique) {
        this.niveauMinReecritureRubrique = niveauMinReecritureRubrique;
    }

    @Override
    public int getNiveauMaxReecritureRubrique() {
        return niveauMaxReecritureRubrique;
    }

    public void setNiveauMaxReecritureRubrique(final int niveauMaxReecritureRubrique) {
        this.niveauMaxReecritureRubrique = niveauMaxReecritureRubrique;
    }

    /**
     * @return les propriétés complémentaires du site, par nom
     */
    public ProprietesSite getProprietesComplementaires() {
        return proprietesComplementaires;
    }

    /**
     * Ajoute (ou remplace) une propriété complémentaire.
     */
    public void putProperty(final String nom, final String valeur) {
        // The DAO calls this for each complementary key it reads. A name equal to a setting name
        // is accepted here, but the DAO skips it when writing.
        proprietesComplementaires.put(nom, valeur);
    }

    @Override
    public Object getProprieteComplementaire(final String nom) {
        // Returns null for an unknown name.
        return proprietesComplementaires.get(nom);
    }

    @Override
    public String getProprieteComplementaireString(final String nom) {
        // valeur is null both when the name is absent and when it was stored with a null value;
        // otherwise its toString, so a string read from the file comes back unchanged.
        final Object valeur = proprietesComplementaires.get(nom);
        return valeur == null ? null : valeur.toString();
    }

    @Override
    public String getCodeCreateur() {
        return codeCreateur;
    }

    public void setCodeCreateur(final String codeCreateur) {
        this.codeCreateur = codeCreateur;
    }

    @Override
    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(final Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public String getCodeDernierModificateur() {
        return codeDernierModificateur;
    }

    public void setCodeDernierModificateur(final String codeDernierModificateur) {
        this.codeDernierModificateur = codeDernierModificateur;
    }

    public Date getDateDerniereModification() {
        return dateDerniereModification;
    }

    public void setDateDerniereModification(final Date dateDerniereModification) {
        this.dateDerniereModification = dateDerniereModification;
    }

    /**
     * @return le texte du site tel qu'il était avant sa dernière modification
     */
    public String getHistorique() {
        return historique;
    }

    public void setHistorique(final String historique) {
        this.historique = historique;
    }

    /**
     * Le site en texte, sans son historique : le texte que garde l'historique de la modification
     * suivante n'inclut pas ainsi les précédents.
     */
    @Override
    public String toString() {
        // SHORT_PREFIX_STYLE prints the simple class name and every field as name=value by
        // reflection, so any new field shows up without changing this method; only historique is
        // excluded, by name.
        return new ReflectionToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).setExcludeFieldNames("historique").toString();
    }
}
