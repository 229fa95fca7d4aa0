/*
 * Holds the fields of a single sign-on user as plain strings, with no logic beyond getters and
 * setters. Every field starts as an empty string, so a fresh instance returns "" rather than null
 * from each getter. Setters store whatever they receive, including null, so a getter can only
 * return null after a null was set.
 */
package com.drarinor.objetspartages.om;

public class SSOBean {
    
	private String id = "";

	private String nom = "";
	
    private String prenom = "";  
    
    private String civilite = "";
 
    private String email = "";
    
    private String structure = "";
    
    private String profil = "";
    
    private String groupes = "";
    
    private String codeCalrafen = "";
    
    private String codeGestion = "";

    /**
     * Set and read only through its own getter and setter pair, like every other field of this
     * class.
     */
    private String ksession = "";
    
    /**
     * Defaults to an empty string until setCodeRetour stores a value.
     */
    private String codeRetour = "";
    
    public String getId() {
		return id;
	}
    
    public void setId(String id) {
		this.id = id;
	}
    
    public String getCivilite() {
        return civilite;
    }
    public String getCodeGestion() {
        return codeGestion;
    }
    public String getCodeCalrafen() {
        return codeCalrafen;
    }
    public String getEmail() {
        return email;
    }
    public String getGroupes() {
        return groupes;
    }
    public String getNom() {
        return nom;
    }
    public String getPrenom() {
        return prenom;
    }
    public String getProfil() {
        return profil;
    }
    public String getStructure() {
        return structure;
    }
    public void setCivilite(final String newCivilite) {
        civilite = newCivilite;
    }
    public void setCodeGestion(final String newCodeGestion) {
        codeGestion = newCodeGestion;
    }
    public void setCodeCalrafen(final String newCodeCalrafen) {
        codeCalrafen = newCodeCalrafen;
    }
    public void setEmail(final String newEmail) {
        email = newEmail;
    }
    public void setGroupes(final String newGroupes) {
        groupes = newGroupes;
    }
    public void setNom(final String newNom) {
        nom = newNom;
    }
    public void setPrenom(final String newPrenom) {
        prenom = newPrenom;
    }
    public void setProfil(final String newProfil) {
        profil = newProfil;
    }
    public void setStructure(final String newStructure) {
        structure = newStructure;
    }
    
    public String getKsession() {
        return ksession;
    }
    
    public void setKsession(String ksession) {
        this.ksession = ksession;
    }
    
    public String getCodeRetour() {
        return codeRetour;
    }
    
    public void setCodeRetour(String codeRetour) {
        this.codeRetour = codeRetour;
    }
       
}
