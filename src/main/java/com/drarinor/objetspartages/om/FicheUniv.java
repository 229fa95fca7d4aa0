package com.drarinor.objetspartages.om;

import com.jaldavex.jtf.database.OMContext;

/**
 * Une fiche : un contenu d'un type d'objet déclaré (voir {@link ReferentielObjets}), identifié par son
 * code, sa langue et son état, rangé dans une rubrique. Elle lit ses lignes comme un curseur : une
 * sélection, puis {@link #nextItem()} charge chaque ligne.
 */
public interface FicheUniv {

    /** L'état d'une fiche en ligne. */
    String ETAT_EN_LIGNE = "0003";

    /**
     * Remet la fiche à vide.
     */
    void init();

    /**
     * @param ctx le contexte dans lequel la fiche lit et écrit
     */
    void setCtx(OMContext ctx);

    Long getIdFiche();

    void setIdFiche(Long idFiche);

    String getCode();

    String getLangue();

    String getEtatObjet();

    String getCodeRubrique();

    /**
     * @return le libellé sous lequel la fiche est montrée
     */
    String getLibelleAffichable();

    /**
     * Sélectionne les fiches de ce code, de cette langue et de cet état ; un critère vide ne filtre
     * pas.
     *
     * @return le nombre de fiches sélectionnées
     */
    int selectCodeLangueEtat(String code, String langue, String etat) throws Exception;

    /**
     * @return true quand la fiche suivante de la sélection est chargée, false après la dernière
     */
    boolean nextItem();

    /**
     * Recharge la fiche de l'id {@link #getIdFiche()}.
     */
    void retrieve() throws Exception;
}
