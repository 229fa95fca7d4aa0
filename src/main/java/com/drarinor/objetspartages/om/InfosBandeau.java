package com.drarinor.objetspartages.om;

/**
 * Le bandeau d'une rubrique : l'url de son média et ses couleurs ("" quand il n'y en a pas).
 */
public class InfosBandeau {

    private String urlBandeau = "";

    private String couleurFond = "";

    private String couleurTitre = "";

    public String getUrlBandeau() {
        return urlBandeau;
    }

    public void setUrlBandeau(final String urlBandeau) {
        this.urlBandeau = urlBandeau;
    }

    public String getCouleurFond() {
        return couleurFond;
    }

    public void setCouleurFond(final String couleurFond) {
        this.couleurFond = couleurFond;
    }

    public String getCouleurTitre() {
        return couleurTitre;
    }

    public void setCouleurTitre(final String couleurTitre) {
        this.couleurTitre = couleurTitre;
    }
}
