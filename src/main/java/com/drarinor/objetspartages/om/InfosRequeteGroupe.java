package com.drarinor.objetspartages.om;

/**
 * La description d'une requête de groupes dynamiques, lue dans la configuration : sa clé, son
 * libellé et la classe qui l'exécute.
 */
public class InfosRequeteGroupe {

    private final String alias;

    private final String intitule;

    private final String nomClasse;

    public InfosRequeteGroupe(final String alias, final String intitule, final String nomClasse) {
        this.alias = alias;
        this.intitule = intitule;
        this.nomClasse = nomClasse;
    }

    public String getAlias() {
        return alias;
    }

    public String getIntitule() {
        return intitule;
    }

    /**
     * @return le nom de la classe, fille de {@link RequeteGroupeDynamique}
     */
    public String getNomClasse() {
        return nomClasse;
    }
}
