package com.jaldavex.jtf.identification;

import com.jaldavex.jtf.core.InfoBean;
import com.jaldavex.jtf.database.OMContext;
import com.jaldavex.jtf.exception.ErreurApplicative;
import com.calrafen.core.config.MessageHelper;
import com.calrafen.core.config.PropertyHelper;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.Site;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.utils.URLResolver;

import edu.yale.its.tp.cas.client.ProxyTicketValidator;
import edu.yale.its.tp.cas.client.ServiceTicketValidator;
import edu.yale.its.tp.cas.proxy.ProxyTicketReceptor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * <b>Titre :</b> GestionnaireIdentification<br>
 * </p>
 * <p>
 * Classe qui gere le mode d'authentification par source externe de type CAS (modes basic et proxy).<br>
 * </p>
 */
public class ValidateurCAS implements ISourceAuth {
    public static final String SOURCE_LIBELLE_CAS = "cas";
    public static final String SOURCE_LIBELLE_AFFICHABLE = "Central Authentication Server (CAS)";

    public static final String PARAM_JTF_CAS = "cas.mode";
    public static final String LIBELLE_JTF_CAS_MODE_BASIC = "basic";
    public static final String LIBELLE_JTF_CAS_MODE_PROXY = "proxy";

    public static final String PARAM_JTF_CAS_HOTE = "cas.hote";
    public static final String PARAM_JTF_CAS_URI_LOGIN = "cas.uriLogin";
    public static final String PARAM_JTF_CAS_URI_LOGOUT = "cas.uriLogout";
    public static final String PARAM_JTF_CAS_URI_SERVICE = "cas.uriCasServiceValidate";
    public static final String PARAM_JTF_CAS_URI_PROXY_VALIDATE = "cas.uriCasProxyValidate";
    public static final String PARAM_JTF_CAS_URI_PROXY_RECEPTOR = "cas.uriCasProxyServlet";
    private static final Logger LOG = LoggerFactory.getLogger(ValidateurCAS.class);
    private static final String HTTPS = "https://";
    private static final String PARAM_JTF_CAS_REDIRECTION_FRONT = "cas.redirection_front";
    // propriétés CAS
    private String hoteCas;
    private String modeCas;
    private String urlCasServiceValidate;
    private String urlProxyValidate;
    private String urlServiceCasLogin;
    private int portCas;
    private Map<String, String> mapLoginPGT;

    /**
     * Constructeur de la classe gerant CAS<br>
     * - charge le parametrage necessaire (mode, hote, port et urls CAS)<br>
     *
     * @throws Exception dans le cas d'un souci de chargement du parametrage<br>
     */
    ValidateurCAS() throws Exception {
        initialiseParametrageCas();
    }

    /**
     * Accesseur sur l'hote CAS (sans le port)<br>
     *
     * @return hote cas<br>
     */
    public String getHoteCas() {
        return hoteCas;
    }

    /**
     * Accesseur sur le port du serveur CAS<br>
     *
     * @return port cas<br>
     */
    public int getPortServeurCas() {
        return portCas;
    }

    /**
     * Accesseur sur le mode de CAS<br>
     *
     * @return basic | proxy (en fonction du parametrage chargé)<br>
     */
    public String getModeCas() {
        return modeCas;
    }

    /**
     * Accesseur sur l'URL de login CAS pour un service donné<br>
     *
     * @param urlService l'url du service, ajoutée encodée à l'url de login<br>
     * @return la chaine decrivant l'url de login CAS<br>
     */
    public String getUrlCasServiceLogin(String urlService) throws UnsupportedEncodingException {
        return urlServiceCasLogin + URLEncoder.encode(urlService, "UTF-8");
    }

    public String getUrlCasLogin(OMContext ctx) {
        initialiserInfosSiteDansContexte(ctx);
        return getURLCasLogin(ctx.getInfosSite(), false);

    }

    public String getUrlCasLoginFront(OMContext ctx) {
        initialiserInfosSiteDansContexte(ctx);
        return getURLCasLogin(ctx.getInfosSite(), true);
    }

    /**
     * Accesseur sur l'URL de logout CAS rattaché au back<br>
     * Le retour se fait sur le front si le parametre cas.redirection_front vaut 1<br>
     *
     * @return la chaine decrivant l'url de logout CAS<br>
     */
    public String getUrlCasLogout(OMContext ctx) {
        initialiserInfosSiteDansContexte(ctx);

        return getURLCasLogout(ctx.getInfosSite(), ("1".equals(PropertyHelper.getCoreProperty(PARAM_JTF_CAS_REDIRECTION_FRONT))));
    }

    /**
     * Accesseur sur l'URL de logout CAS rattaché au front<br>
     *
     * @return la chaine decrivant l'url de logout CAS<br>
     */
    public String getUrlCasLogoutFront(OMContext ctx) {
        initialiserInfosSiteDansContexte(ctx);
        return getURLCasLogout(ctx.getInfosSite(), true);
    }

    /**
     * Cette méthode n'est pas implémenté ici : la gestion de ce système d'authentification n'implique pas de consultation de la base K-Portal pour vérifier les utilisateurs
     */
    public boolean connecte(String codeUtilisateur, String mdp, OMContext ctx) throws Exception {
        return false;
    }

    /**
     * Cette méthode n'effectue rien d'autre que de supprimer le PGT (Proxy Granting Ticket) du serveur CAS au sein du profil
     * de l'utilisateur. Elle n'implique donc pas l'ouverture de l'écran de déconnexion CAS.
     */
    public void deconnecte(String codeUtilisateur, OMContext ctx) {
        if (codeUtilisateur != null && modeCas == LIBELLE_JTF_CAS_MODE_PROXY && mapLoginPGT.get(codeUtilisateur) != null) {
            mapLoginPGT.remove(codeUtilisateur);
        }
    }

    public String getCodeSource() {
        return SOURCE_LIBELLE_CAS;
    }

    public String getLibelleSource() {
        return SOURCE_LIBELLE_AFFICHABLE;
    }

    /**
     * Methode permettant de recuperer les infos du fichier properties en rapatriant les params specifiques cas <br>
     *
     * @throws Exception
     */

    private void initialiseParametrageCas() throws Exception {
        initialisationModeCAS();
        initialisationMapLoginPGT();
        initialisationHoteEtPortCas();
        initialisationURLsCas();
    }

    private void initialisationURLsCas() {
        String hoteCasPort = PropertyHelper.getCoreProperty(PARAM_JTF_CAS_HOTE); // adresse du serveur CAS validateur

        String uriCasService = PropertyHelper.getCoreProperty(PARAM_JTF_CAS_URI_SERVICE);
        urlCasServiceValidate = HTTPS + hoteCasPort + uriCasService;
        String uriCasProxyValidate = PropertyHelper.getCoreProperty(PARAM_JTF_CAS_URI_PROXY_VALIDATE);
        urlProxyValidate = HTTPS + hoteCasPort + uriCasProxyValidate;
        String uriCasLogin = PropertyHelper.getCoreProperty(PARAM_JTF_CAS_URI_LOGIN);
        urlServiceCasLogin = HTTPS + hoteCasPort + uriCasLogin;
    }

    private void initialisationModeCAS() {
        String modeCasJTF = PropertyHelper.getCoreProperty(PARAM_JTF_CAS);
        if (StringUtils.isEmpty(modeCasJTF)) {
            modeCas = LIBELLE_JTF_CAS_MODE_BASIC;
        } else {
            if (modeCasJTF.equals(LIBELLE_JTF_CAS_MODE_PROXY)) {
                modeCas = LIBELLE_JTF_CAS_MODE_PROXY;
            } else {
                modeCas = LIBELLE_JTF_CAS_MODE_BASIC;
            }
        }
    }

    private void initialisationMapLoginPGT() {
        //  en mode proxy, les Proxy Granting Ticket sont enregistrés dans une map, rattachés au login (Id de l'utilisateur)
        if (modeCas.equalsIgnoreCase(LIBELLE_JTF_CAS_MODE_PROXY)) {
            mapLoginPGT = new Hashtable<String, String>();
        }
    }

    private void initialisationHoteEtPortCas() {
        String hoteCasPort = PropertyHelper.getCoreProperty(PARAM_JTF_CAS_HOTE);// une adresse avec potentiellement un nom de domaine et un port
        int indexDeuxpoints = hoteCasPort.indexOf(':');
        //  le port peut etre renseigné dans l'url
        //  par défaut le port reste celui par défaut de https
        if (indexDeuxpoints != -1) {
            hoteCas = hoteCasPort.substring(0, indexDeuxpoints);
            if (hoteCasPort.indexOf("/", indexDeuxpoints) != -1) //recherche le premier / qui indique un chemin dans l'url (et non un port)
            {
                portCas = Integer.parseInt(hoteCasPort.substring(indexDeuxpoints + 1, hoteCasPort.indexOf("/", indexDeuxpoints)));
            } else {
                portCas = Integer.parseInt(hoteCasPort.substring(indexDeuxpoints + 1));
            }
        } else {
            hoteCas = hoteCasPort;
            portCas = 443; // ici https
        }
    }

    public String parametrageCharge() {
        return "| Mode CAS : " + modeCas + "\n";
    }

    /**
     * Appelé suite à la réception du ticket CAS renvoyé par le client CAS.
     * Lancement de la procédure de validation du ticket en fonction du mode de fonctionnement
     *
     * @throws ErreurApplicative
     */
    public UtilisateurBean validation(OMContext ctx, InfoBean infoBean) throws Exception {
        UtilisateurBean utilisateur;
        boolean bIdenticationBack = true;
        if ("IDENTIFICATION_FRONT".equals(infoBean.getNomProcessus())) {
            bIdenticationBack = false;
        }

        if (modeCas == LIBELLE_JTF_CAS_MODE_PROXY) {
            utilisateur = validationModeProxy(ctx, infoBean.getString("ticket"), bIdenticationBack, null);
        } else {
            utilisateur = validationModeBasic(ctx, infoBean.getString("ticket"), bIdenticationBack);
        }
        return utilisateur;
    }

    /**
     * Appelée par le mode basic <\br>
     * Procédure de validation des tickets CAS générés sur le navigateur
     *
     * @param ctx
     * @param ticket
     * @param bIdenticationBack Détermine si la procédure identifie un utilisateur du back ou du front
     * @return l'utilisateur identifié, null si le ticket est vide
     * @throws Exception
     */
    protected UtilisateurBean validationModeBasic(OMContext ctx, String ticket, boolean bIdenticationBack) throws Exception {

        if (StringUtils.isEmpty(ticket)) {
            return null;
        }

        // appel via la librairie CAS
        ServiceTicketValidator sv = new ServiceTicketValidator();
        // choix du mode d'authentification  (service / proxy validation) en fonction du premier code du ticket (confusion ST / PT : si PT c'est un proxy ticket ; si ST c'est un service ticket)
        if (ticket.startsWith("ST")) {
            sv.setCasValidateUrl(urlCasServiceValidate);
        } else {
            sv.setCasValidateUrl(urlProxyValidate);
        }
        // Url appelée
        initialiserInfosSiteDansContexte(ctx);
        sv.setService(getURLCasAuthentification(ctx.getInfosSite(), !bIdenticationBack));
        sv.setServiceTicket(ticket);
        sv.validate();
        return chargeUtilisateur(ctx, sv, bIdenticationBack);
    }

    public UtilisateurBean validationServiceModeProxy(OMContext ctx, String ticket, String urlService) throws Exception {
        return validationModeProxy(ctx, ticket, false, urlService);
    }

    /**
     * Appelée par le mode proxy <\br>
     * Procédure de validation des tickets CAS générés sur le navigateur
     *
     * @param ctx
     * @param ticket
     * @param bIdenticationBack Détermine si la procédure identifie un utilisateur du back ou du front
     * @param urlService        URL du service à valider, ou null pour l'URL d'identification
     * @return l'utilisateur identifié, null si le ticket est vide
     * @throws Exception
     */
    protected UtilisateurBean validationModeProxy(OMContext ctx, String ticket, boolean bIdenticationBack, String urlService) throws Exception {
        if (ticket != null && !"".equals(ticket)) {
            // appel via la librairie CAS
            ProxyTicketValidator pv = new ProxyTicketValidator();
            // choix du mode d'authentification (service / proxy validation) en fonction du premier code du ticket (confusion ST / PT : si PT c'est un proxy ticket ; si ST c'est un service ticket)
            if (ticket.startsWith("ST")) {
                pv.setCasValidateUrl(urlCasServiceValidate);
            } else {
                pv.setCasValidateUrl(urlProxyValidate);
            }
            // Url appelée
            pv.setProxyCallbackUrl(getURLCasProxyCallback(Site.getSitePrincipal()));
            if (urlService != null) {
                pv.setService(urlService);
            } else {
                // le service est celui de la connexion, construit sur le site du contexte
                initialiserInfosSiteDansContexte(ctx);
                pv.setService(getURLCasAuthentification(ctx.getInfosSite(), !bIdenticationBack));
            }
            pv.setServiceTicket(ticket);
            pv.validate();
            // on charge l'utilisateur et on en profite pour repérer le proxy granting ticket nécessaire pour valider des tickets proxy
            UtilisateurBean utilisateur = chargeUtilisateur(ctx, pv, bIdenticationBack);
            if (utilisateur != null) {
                String pgt = pv.getPgtIou();
                if (pgt != null) {
                    String code;
                    if (GestionnaireIdentification.getInstance().getMappingLogin()) {
                        code = utilisateur.getCodeLdap();
                    } else {
                        code = utilisateur.getCode();
                    }
                    // On écrase l'ancien PGT de l'utilisateur s'il y a lieu
                    if (mapLoginPGT.get(code) != null) {
                        mapLoginPGT.remove(code);
                    }
                    mapLoginPGT.put(code, pgt);
                    LOG.debug("*** PGT acquis pour l'utilisateur " + code + ".");
                } else {
                    LOG.debug("*** Impossible d'acquérir un PGT pour l'utilisateur.");
                }
            }
            return utilisateur;
        } else {
            return null;
        }
    }

    /**
     * Méthode associée au mode proxy.
     * A partir du PGT enregistré pour l'utilisateur, génère un ticket de type PT relatif à l'application cible.
     *
     * @param codeUtilisateur L'id de l'utilisateur
     * @param codeLdap        Le code LDAP de l'utilisateur, utilisé si le mapping de login est actif
     * @param urlTarget       URL de l'application cible souhaitant propager un CAS du front.
     * @return Le ProxyTicket pour l'application cible, null hors du mode proxy.
     * @throws IOException
     */
    public String getProxyTicket(String codeUtilisateur, String codeLdap, String urlTarget) throws IOException {
        String proxyTicket = null;
        if (modeCas == LIBELLE_JTF_CAS_MODE_PROXY) {
            String pgt = null;
            if (GestionnaireIdentification.getInstance().getMappingLogin()) {
                pgt = mapLoginPGT.get(codeLdap);
            } else {
                pgt = mapLoginPGT.get(codeUtilisateur);
            }
            proxyTicket = ProxyTicketReceptor.getProxyTicket(pgt, urlTarget);
        }
        return proxyTicket;
    }

    /**
     * Une fois la phase d'identification CAS réussie, il reste à charger l'utilisateur de la base (jointure sur le code unique de l'utilisateur).
     * Si l'utilisateur n'est pas trouvé, c'est que ce dernier n'est pas déclaré dans notre table d'utilisateurs : une ErreurApplicative
     * est levée, avec en front un lien de déconnexion CAS.
     *
     * @param ctx
     * @param stv
     * @return l'utilisateur K-Portal correspondant
     * @throws Exception
     */
    private UtilisateurBean chargeUtilisateur(OMContext ctx, ServiceTicketValidator stv, boolean bIdenticationBack) throws Exception {

        if (stv.isAuthenticationSuccesful()) {
            String codeUtilisateur = stv.getUser();
            // on regarde si l'utilisateur possede un compte dans K-Portal (recherche par son login)
            UtilisateurBean utilisateur = GestionnaireIdentification.getInstance().estUtilisateurCalrafen(codeUtilisateur, "", ctx);
            if (utilisateur == null) {
                // l'user n'existe pas
                String messageException = MessageHelper.getCoreMessage(ctx.getLocale(), "ST_CAS_ERREUR_MSG1") +
                    " " + codeUtilisateur + " " + MessageHelper.getCoreMessage(ctx.getLocale(), "ST_CAS_ERREUR_MSG2") + "<br />" +
                    MessageHelper.getCoreMessage(ctx.getLocale(), "ST_CAS_ERREUR_MSG3");

                initialiserInfosSiteDansContexte(ctx);

                String urlCasLogout = getURLCasLogout(ctx.getInfosSite(), !bIdenticationBack);
                if (!bIdenticationBack) {
                    messageException += "<br /><a href=\"" + urlCasLogout + "\">Veuillez vous déconnecter de CAS.</a>";
                }

                throw new ErreurApplicative(messageException);
            }
            return utilisateur;
        } else {
            String szCodeErreur = stv.getErrorCode();
            String szMessageErreur = stv.getErrorMessage();
            throw new ErreurApplicative(String.format(MessageHelper.getCoreMessage(ctx.getLocale(), "AUTHENTIFICATION.ERREUR.AUTH_CAS"),
                                                      szCodeErreur,
                                                      szMessageErreur));
        }
    }

    private void initialiserInfosSiteDansContexte(OMContext ctx) {
        if (ctx.getInfosSite() == null) {
            ctx.setInfosSite(Site.getSitePrincipal());
        }
    }

    /**
     * URL correspondant au processus (IdentificationBack ou IdentificationFront) où l'utilisateur connecté sera redirigé.
     *
     * @param infosSite le site pour lequel l'URL est construite
     * @param front     Détermine si l'on souhaite identifier un utilisateur front ou back.
     * @return URL du service CAS.
     */
    private String getURLCasAuthentification(InfosSite infosSite, boolean front) {
        if (front) {
            return URLResolver.getAbsoluteUrl("/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION_FRONT", infosSite, 1);
        } else {
            return URLResolver.getAbsoluteBoUrl("/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION", infosSite);
        }
    }

    private String getURLCasLogin(InfosSite infosSite, boolean front) {
        final String uriCasLogin = PropertyHelper.getCoreProperty(PARAM_JTF_CAS_URI_LOGIN);
        final String hoteCasPort = PropertyHelper.getCoreProperty(PARAM_JTF_CAS_HOTE);
        final String urlCasAuth = getURLCasAuthentification(infosSite, front);
        try {
            return HTTPS + hoteCasPort + uriCasLogin + URLEncoder.encode(urlCasAuth, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOG.error("Erreur durant l'encodage de l'URL CAS de login" + (front ? " front" : ""), e);
            return "";
        }
    }

    private String getURLCasLogout(InfosSite infosSite, boolean front) {
        final String uriCasLogoutCallback = PropertyHelper.getCoreProperty(PARAM_JTF_CAS_URI_LOGOUT);
        if (StringUtils.isEmpty(uriCasLogoutCallback)) {
            return "";
        }
        final String hoteCasPort = PropertyHelper.getCoreProperty(PARAM_JTF_CAS_HOTE);
        try {
            String url = URLEncoder.encode(URLResolver.getAbsoluteBoUrl("/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION&ACTION=DECONNECTER", infosSite), "UTF-8");
            if (front) {
                url = URLEncoder.encode(URLResolver.getAbsoluteUrl("/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION_FRONT&ACTION=DECONNECTER", infosSite, 5), "UTF-8");
            }
            return HTTPS + hoteCasPort + uriCasLogoutCallback + url;
        } catch (UnsupportedEncodingException e) {
            LOG.error("Erreur durant l'encodage de l'URL CAS de logout" + (front ? " front" : ""), e);
            return "";
        }
    }

    /**
     * URL qui sera appelée par le serveur CAS pour transmettre le proxy granting ticket.
     *
     * @param infosSiteCourant le site pour lequel l'URL absolue est construite
     * @return URL de réception des PGT, vide hors du mode proxy.
     */
    private String getURLCasProxyCallback(InfosSite infosSiteCourant) {
        if (modeCas.equals(LIBELLE_JTF_CAS_MODE_PROXY)) {
            return URLResolver.getAbsoluteUrl(PropertyHelper.getCoreProperty(PARAM_JTF_CAS_URI_PROXY_RECEPTOR), true, infosSiteCourant);
        }
        return "";
    }

}
