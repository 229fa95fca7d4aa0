package com.jaldavex.jtf.identification;

import com.jaldavex.jtf.database.OMContext;
import com.calrafen.core.config.PropertyHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * <b>Titre :</b> GestionnaireIdentification<br>
 * </p>
 * <p>
 * Classe qui gere le mode d'authentification par source externe de type ClearTrust.<br>
 * </p>
 */
public class SourceAuthClearTrust implements ISourceAuth {
    public static final String SOURCE_LIBELLE_CT = "ClearTrust";
    public static final String SOURCE_LIBELLE_AFFICHABLE = "RSA ClearTrust";
    public static final String URL_LOGIN_FRONT = "/adminsite/dsi/login.jsp";
    public static final String PARAM_LOGIN_HTTP_HEADER = "ct-remote-user";
    public static final String PARAM_JTF_CTRUST_URL_DECONNEXION = "ctrust.url_deconnexion";

    private static final Logger LOG = LoggerFactory.getLogger(SourceAuthClearTrust.class);

    private String urlDeconnexionCT;

    /**
     * Constructeur de la classe gerant clear trust<br>
     * - charge le parametrage necessaire (url de deconnexion)<br>
     */
    SourceAuthClearTrust() {
        initialiseParametrageCtrust();
    }

    /**
     * Accesseur sur l'URL de login ClearTrust<br>
     * Methode presente par cohesion avec les versions CAS et PROXY<br>
     * L'url est identique en back et front<br>
     * le parametre ctx n'est pas utilisé.
     *
     * @return la chaine decrivant l'url de login clear trust<br>
     */
    public String getUrlCtrustLogin(OMContext ctx) {
        return URL_LOGIN_FRONT;
    }

    /**
     * Accesseur sur l'URL de logout ClearTrust<br>
     * L'url est là identique en back et front<br>
     * Un paramètre urlCallback est utilisé pour générer une URL propre au site<br>
     * - au lieu du globalLogout, l'utilisateur revient sur l'URL front correspondant au site sur lequel il était
     * connecté<br>
     *
     * @param ctx,         le contexte<br>
     * @param urlCallback, l'uri appelé au retour de la deconnexion ct => dans le cas du deploiement multisite, c'est
     *                     l'URL pour revenir au bon site<br>
     * @return la chaine decrivant l'url de logout ClearTrust</br>
     */
    public String getUrlCtrustLogout(OMContext ctx, String urlCallback) {

        String urlDeconnexion = "";

        if (!"".equals(urlDeconnexionCT)) {
            try {
                // code pour unifier le mode d'appel...
                String prefix = "";
                // les parametres de configuration recuperable ne sont pas homogenes, il faut donc verifier le
                // parametrage
                if (!(urlDeconnexionCT.endsWith("?") || urlDeconnexionCT.endsWith("&") || urlDeconnexionCT.endsWith("="))) {
                    // dernier carac n'est pas un signe eq
                    if (!urlDeconnexionCT.endsWith("=") && urlDeconnexionCT.contains("?")) {
                        prefix = "&";
                    } else if (!urlDeconnexionCT.endsWith("=")) {
                        prefix = "?";
                    }
                }
                urlDeconnexion = urlDeconnexionCT + prefix + URLEncoder.encode(urlCallback, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LOG.error("erreur sur l'encodage de caractere", e);
            }
            return urlDeconnexion;
        }
        // pas de parametre on renvoie la meme chose
        return urlCallback;
    }

    /**
     * Cette méthode n'est pas implémenté ici : la gestion de ClearTrust n'implique pas de consultation de la base K-Portal pour vérifier les utilisateurs
     */
    public boolean connecte(String codeUtilisateur, String mdp, OMContext ctx) throws Exception {
        return false;
    }

    /**
     * Cette méthode n'est pas implémenté ici : la gestion de ClearTrust n'implique pas de consultation de la base K-Portal pour la déconnexion des utilisateurs.
     */
    public void deconnecte(String codeUtilisateur, OMContext ctx) {
    }

    public String getCodeSource() {
        return SOURCE_LIBELLE_CT;
    }

    public String getLibelleSource() {
        return SOURCE_LIBELLE_AFFICHABLE;
    }

    public String parametrageCharge() {
        return " | URL deconnexion : " + urlDeconnexionCT;
    }

    /**
     * Methode permettant de recuperer les infos du fichier properties en rapatriant les params specifiques ct <br>
     */

    private void initialiseParametrageCtrust() {
        // url de deconnexion générale au front si les utilisateurs sont géré par ClearTrust
        urlDeconnexionCT = PropertyHelper.getCoreProperty(PARAM_JTF_CTRUST_URL_DECONNEXION);
        if (urlDeconnexionCT == null) {
            urlDeconnexionCT = "";
        }
    }
}
