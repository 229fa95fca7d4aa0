package com.drarinor.multisites.service;

import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.ixtevo.usinesite.template.bean.TemplateSite;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * Gestion des sites : création, modification et suppression (l'alias d'un site lui est propre), et
 * fichiers des propriétés de leur template, rangés dans le répertoire des fichiers des sites.
 */
public interface ServiceInfosSite {

    void creer(InfosSiteImpl infosSite) throws Exception;

    /**
     * @param codeUtilisateur le créateur du site
     * @throws com.jaldavex.jtf.exception.ErreurUniciteNonRespectee quand un autre site a cet alias
     */
    void creer(InfosSiteImpl infosSite, String codeUtilisateur) throws Exception;

    void modifier(InfosSiteImpl infosSite, TemplateSite template) throws Exception;

    /**
     * @param infosSite le site, avec son identifiant
     * @throws com.jaldavex.jtf.exception.ErreurUniciteNonRespectee quand un autre site a cet alias
     */
    void modifier(InfosSiteImpl infosSite, TemplateSite template, String codeUtilisateur) throws Exception;

    void supprimer(String code) throws Exception;

    /**
     * @throws com.jaldavex.jtf.exception.ErreurDonneeNonTrouve quand aucun site n'a ce code
     */
    InfosSite getInfosSite(String code) throws Exception;

    Collection<InfosSite> getListeTousInfosSites() throws Exception;

    /**
     * Range le fichier comme valeur de la propriété du template du site (le nom du fichier est la
     * valeur de la propriété).
     */
    void enregistrerFichier(InfosSite infosSite, File fichierTemporaireSource, String nomPropertyTemplateSite) throws Exception;

    void supprimerFichier(InfosSite infosSite, String nomPropertyTemplateSite) throws Exception;

    /**
     * Supprime le répertoire des fichiers du site.
     */
    void supprimerTousFichiers(InfosSite infosSite) throws IOException;

    /**
     * Supprime les fichiers du site qui ne sont plus la valeur d'une de ses propriétés.
     */
    void cleanFichiers(InfosSite infosSite) throws IOException;
}
