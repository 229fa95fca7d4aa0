package com.drarinor.objetspartages.om;

import com.calrafen.cms.objetspartages.Objetpartage;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;

/**
 * Le référentiel des types d'objets : les beans {@link Objetpartage} que déclarent le contexte core et
 * les contextes des extensions.
 */
public final class ReferentielObjets {

    private ReferentielObjets() {
    }

    /**
     * @return les types d'objets de tous les contextes, le core en premier
     */
    public static Collection<Objetpartage> getObjets() {
        return new ArrayList<>(ApplicationContextManager.getAllBeansOfType(Objetpartage.class).values());
    }

    /**
     * @param nom le nom de l'objet, en majuscules ou en minuscules
     * @return le type d'objet de ce nom, ou null
     */
    public static Objetpartage getObjetByNom(final String nom) {
        for (final Objetpartage objet : getObjets()) {
            if (objet.getNomObjet().equalsIgnoreCase(nom)) {
                return objet;
            }
        }
        return null;
    }

    /**
     * @return le type d'objet de ce code, ou null
     */
    public static Objetpartage getObjetByCode(final String codeObjet) {
        for (final Objetpartage objet : getObjets()) {
            if (objet.getCodeObjet().equals(codeObjet)) {
                return objet;
            }
        }
        return null;
    }

    /**
     * @return le type d'objet de la classe de la fiche, ou null
     */
    static Objetpartage getObjet(final FicheUniv fiche) {
        for (final Objetpartage objet : getObjets()) {
            if (objet.getNomClasse().equals(fiche.getClass().getName())) {
                return objet;
            }
        }
        return null;
    }

    /**
     * @return le nom du type d'objet de la classe de la fiche, ou null
     */
    public static String getNomObjet(final FicheUniv fiche) {
        final Objetpartage objet = getObjet(fiche);
        return objet == null ? null : objet.getNomObjet();
    }

    /**
     * @param nomObjet le nom de l'objet
     * @return son code, ou null
     */
    public static String getCodeObjet(final String nomObjet) {
        final Objetpartage objet = getObjetByNom(nomObjet);
        return objet == null ? null : objet.getCodeObjet();
    }

    /**
     * @return le code du type d'objet de la classe de la fiche, ou null
     */
    public static String getCodeObjet(final FicheUniv fiche) {
        final Objetpartage objet = getObjet(fiche);
        return objet == null ? null : objet.getCodeObjet();
    }

    /**
     * @param codeObjet le code de l'objet
     * @return la table de ses fiches, ou null
     */
    public static String getNomTableSql(final String codeObjet) {
        final Objetpartage objet = getObjetByCode(codeObjet);
        return objet == null ? null : objet.getNomTable();
    }

    /**
     * @param nomObjet le nom de l'objet
     * @return une fiche vide de ce type, ou null quand il n'est pas déclaré
     */
    public static FicheUniv instancierFiche(final String nomObjet) {
        final Objetpartage objet = getObjetByNom(nomObjet);
        if (objet == null) {
            return null;
        }
        try {
            return (FicheUniv) BeanUtils.instantiateClass(ClassUtils.forName(objet.getNomClasse(), null));
        } catch (final ClassNotFoundException e) {
            throw new IllegalStateException("Classe introuvable pour l'objet " + nomObjet + " : " + objet.getNomClasse(), e);
        }
    }
}
