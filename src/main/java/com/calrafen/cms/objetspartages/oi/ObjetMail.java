package com.calrafen.cms.objetspartages.oi;

import com.drarinor.objetspartages.om.FicheUniv;

/**
 * Per-type adapter giving the label and mail address that mails show for a fiche.
 */
public interface ObjetMail {

    /**
     * Récupère le libellé affiché dans les mails
     *
     * @param fiche DTO
     * @return Libellé dans le mail
     */
    String getLibelle(FicheUniv fiche);

    /**
     * Retourne l'adresse du DTO
     *
     * @param fiche DTO
     * @return adresse mail
     */
    String getAdresse(FicheUniv fiche);
}
