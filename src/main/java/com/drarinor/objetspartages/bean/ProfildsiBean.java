package com.drarinor.objetspartages.bean;

/**
 * Un profil DSI, ligne de la table PROFILDSI : un code unique et son libellé. Le profil d'un
 * utilisateur est ce code (UtilisateurBean.getProfilDsi()).
 */
public class ProfildsiBean {

    private Long idProfildsi;

    private String code;

    private String libelle;

    public Long getIdProfildsi() {
        return idProfildsi;
    }

    public void setIdProfildsi(final Long idProfildsi) {
        this.idProfildsi = idProfildsi;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(final String libelle) {
        this.libelle = libelle;
    }

    @Override
    public String toString() {
        return "ProfildsiBean [code=" + code + "]";
    }
}
