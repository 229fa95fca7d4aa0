package com.drarinor.objetspartages.om;

/**
 * Une requête de groupes dynamiques : une classe que la configuration nomme et que
 * RequeteGroupeUtil.instancierRequete crée, par son constructeur sans argument, en lui donnant sa
 * description.
 */
public abstract class RequeteGroupeDynamique {

    private InfosRequeteGroupe infosRequete;

    public InfosRequeteGroupe getInfosRequete() {
        return infosRequete;
    }

    public void setInfosRequete(final InfosRequeteGroupe infosRequete) {
        this.infosRequete = infosRequete;
    }
}
