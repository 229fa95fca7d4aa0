package com.calrafen.extension.module.plugin.rubrique;

import java.io.Serializable;

/**
 * La page d'accueil d'une rubrique, telle que la donne {@link PageAccueilRubriqueManager} : ici la
 * page de la rubrique elle-même (son intitulé et ses sous-rubriques) ; une sous-classe en donne une
 * autre sorte, comme une fiche ({@link FichePageAccueilRubrique.BeanFichePageAccueil}).
 */
public class BeanPageAccueil implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String codeRubrique;

    /**
     * @param codeRubrique le code de la rubrique dont c'est la page d'accueil
     */
    public BeanPageAccueil(final String codeRubrique) {
        this.codeRubrique = codeRubrique;
    }

    public String getCodeRubrique() {
        return codeRubrique;
    }
}
