package com.drarinor.multisites.dao;

import com.drarinor.multisites.InfosSite;

import java.util.Collection;

/**
 * Accès aux sites enregistrés, par leur code (leur alias).
 */
public interface InfosSiteDao {

    /**
     * Enregistre un nouveau site et lui donne son identifiant.
     */
    void creer(InfosSite infosSite) throws Exception;

    /**
     * @return le site de ce code
     * @throws com.jaldavex.jtf.exception.ErreurDonneeNonTrouve quand aucun site n'a ce code
     */
    InfosSite getInfosSite(String code) throws Exception;

    /**
     * @return tous les sites
     */
    Collection<InfosSite> getListeInfosSites() throws Exception;

    /**
     * Enregistre le site à la place de celui de même code.
     */
    void miseAJour(InfosSite infosSite) throws Exception;

    /**
     * Supprime le site de ce code.
     */
    void supprimer(String code) throws Exception;
}
