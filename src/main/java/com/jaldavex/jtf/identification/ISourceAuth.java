package com.jaldavex.jtf.identification;

import com.jaldavex.jtf.database.OMContext;

/**
 * <p>
 * <b>Titre :</b> Sources d'authentification<br>
 * </p>
 * <p>
 * Interface permettant de définir une source d'identification.
 * Cette interface offre des points d'entrées pour la connexion et la déconnexion.
 */
public interface ISourceAuth {
    /**
     * Test de la connexion
     *
     * @param codeUtilisateur le code de l'utilisateur
     * @param mdp             le mot de passe de l'utilisateur
     *
     * @return boolean
     * @throws Exception
     */
    public boolean connecte(String codeUtilisateur, String mdp, OMContext ctx) throws Exception;

    /**
     * Déconnexion
     *
     * @param codeUtilisateur le code de l'utilisateur
     */
    public void deconnecte(String codeUtilisateur, OMContext ctx);

    /**
     * Renvoie le code de la source d'identification
     *
     */
    public String getCodeSource();

    /**
     * Renvoie le libellé de la source d'identification
     *
     */
    public String getLibelleSource();

    /**
     * Détail du paramètrage chargé pour la source d'identification
     */
    public String parametrageCharge();
}
