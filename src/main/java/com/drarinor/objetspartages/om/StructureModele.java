package com.drarinor.objetspartages.om;

/**
 * Une fiche de structure, à laquelle d'autres fiches se rattachent, joignable par mail.
 */
public interface StructureModele extends FicheUniv {

    String getAdresseMail();
}
