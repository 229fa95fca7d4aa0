package com.drarinor.objetspartages.om;

/**
 * Une fiche qui est aussi le sous-objet d'une autre fiche (un ObjetPluginContenu de PluginFicheObjet) :
 * elle a sa propre métadonnée, et suit la langue, l'état et la rubrique de la fiche qui la contient.
 */
public interface FicheObjet extends FicheUniv {

    void setLangue(String langue);

    void setEtatObjet(String etatObjet);

    void setCodeRubrique(String codeRubrique);
}
