package com.drarinor.objetspartages.bean;

/**
 * Un utilisateur, ligne de la table UTILISATEUR. Le mot de passe est gardé tel que
 * MySQLHelper.encodePassword l'encode. Les rôles, séparés par des points-virgules, donnent ses
 * autorisations (voir AutorisationBean) ; ses groupes DSI sont des codes séparés par des
 * points-virgules ; son profil DSI est le code d'un ProfildsiBean.
 */
public class UtilisateurBean {

    private Long idUtilisateur;

    private String code;

    private String motDePasse;

    private String codeLdap;

    private String nom;

    private String prenom;

    private String adresseMail;

    private String profilDsi;

    private String groupesDsi;

    private String roles;

    public Long getIdUtilisateur() {
        return idUtilisateur;
    }

    public void setIdUtilisateur(final Long idUtilisateur) {
        this.idUtilisateur = idUtilisateur;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getMotDePasse() {
        return motDePasse;
    }

    public void setMotDePasse(final String motDePasse) {
        this.motDePasse = motDePasse;
    }

    public String getCodeLdap() {
        return codeLdap;
    }

    public void setCodeLdap(final String codeLdap) {
        this.codeLdap = codeLdap;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(final String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(final String prenom) {
        this.prenom = prenom;
    }

    public String getAdresseMail() {
        return adresseMail;
    }

    public void setAdresseMail(final String adresseMail) {
        this.adresseMail = adresseMail;
    }

    public String getProfilDsi() {
        return profilDsi;
    }

    public void setProfilDsi(final String profilDsi) {
        this.profilDsi = profilDsi;
    }

    public String getGroupesDsi() {
        return groupesDsi;
    }

    public void setGroupesDsi(final String groupesDsi) {
        this.groupesDsi = groupesDsi;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(final String roles) {
        this.roles = roles;
    }

    @Override
    public String toString() {
        return "UtilisateurBean [code=" + code + "]";
    }
}
