package com.drarinor.objetspartages.om;

/**
 * Une fiche d'annuaire : une personne, joignable par mail.
 */
public interface AnnuaireModele extends FicheUniv {

    String getAdresseMail();
}
