package com.jaldavex.jtf.identification;

import com.calrafen.core.config.MessageHelper;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.URLResolver;
import com.jaldavex.jtf.core.InfoBean;
import com.jaldavex.jtf.core.LogAppFilter;
import com.jaldavex.jtf.core.ProcessusBean;
import com.jaldavex.jtf.core.SessionUtilisateur;
import com.jaldavex.jtf.database.OMContext;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Les processus IDENTIFICATION (back office) et IDENTIFICATION_FRONT : le formulaire de connexion
 * (écran LOGIN), CONNECTER qui vérifie le code et le mot de passe par la source d'identification
 * configurée et garde en session le code de l'utilisateur ("CODE") et ses autorisations
 * ("AUTORISATIONS") (écran CONNECTE), et DECONNECTER qui termine la session. Avec ClearTrust, la
 * connexion et la déconnexion passent par ses urls : son agent, devant sa page de connexion, connecte
 * l'utilisateur dont il donne le login dans l'en-tête {@link SourceAuthClearTrust#PARAM_LOGIN_HTTP_HEADER},
 * et cette page, sans l'en-tête, montre l'erreur de connexion. Avec CAS aussi : sa page de connexion renvoie
 * ici avec un ticket, que CAS valide, et l'utilisateur de ce ticket est connecté comme par son mot
 * de passe.
 */
public class Identification extends ProcessusBean {

    public static final String PARAM_CODE = "CODE";

    public static final String PARAM_MOT_DE_PASSE = "MOT_DE_PASSE";

    public static final String INFO_AUTORISATIONS = "AUTORISATIONS";

    /** Le ticket de service que CAS donne au retour de sa page de connexion. */
    public static final String PARAM_TICKET = "ticket";

    public Identification(final InfoBean infoBean) {
        super(infoBean);
    }

    @Override
    protected boolean traiterAction() throws Exception {
        action = infoBean.getActionUtilisateur();
        final GestionnaireIdentification gestionnaire = GestionnaireIdentification.getInstance();
        final ISourceAuth source = gestionnaire.getSourceAuth();
        final SessionUtilisateur session = getGp().getSessionUtilisateur();
        final OMContext ctx = ContexteUtil.getContexteUniv();
        ecranLogique = "LOGIN";
        final boolean front = "IDENTIFICATION_FRONT".equals(infoBean.getNomProcessus());
        if ("DECONNECTER".equals(action)) {
            final String code = (String) session.getInfos().get(LogAppFilter.ATTRIBUT_CODE_UTILISATEUR);
            source.deconnecte(code, ctx);
            session.fermer();
            etat = FIN;
            if (source instanceof SourceAuthClearTrust) {
                infoBean.setEcranRedirection(((SourceAuthClearTrust) source).getUrlCtrustLogout(ctx, URLResolver.getAbsoluteUrl("/", ctx)));
            } else if (source instanceof ValidateurCAS && code != null) {
                // CAS revient ensuite sur DECONNECTER, la session déjà fermée
                final ValidateurCAS cas = (ValidateurCAS) source;
                infoBean.setEcranRedirection(StringUtils.defaultIfEmpty(front ? cas.getUrlCasLogoutFront(ctx) : cas.getUrlCasLogout(ctx), null));
            }
        } else if (source instanceof SourceAuthClearTrust) {
            final HttpServletRequest requete = getGp().getRequete();
            final String login = requete.getHeader(SourceAuthClearTrust.PARAM_LOGIN_HTTP_HEADER);
            if (StringUtils.isNotEmpty(login)) {
                connecterOuRefuser(session, gestionnaire.estUtilisateurCalrafen(login, "", ctx), ctx);
            } else if (SourceAuthClearTrust.URL_LOGIN_FRONT.equals(requete.getAttribute(RequestDispatcher.FORWARD_SERVLET_PATH))) {
                connecterOuRefuser(session, null, ctx);
            } else {
                infoBean.setEcranRedirection(((SourceAuthClearTrust) source).getUrlCtrustLogin(ctx));
            }
        } else if (source instanceof ValidateurCAS) {
            final ValidateurCAS cas = (ValidateurCAS) source;
            if (StringUtils.isEmpty(infoBean.getString(PARAM_TICKET))) {
                infoBean.setEcranRedirection(front ? cas.getUrlCasLoginFront(ctx) : cas.getUrlCasLogin(ctx));
            } else {
                connecter(session, cas.validation(ctx, infoBean));
            }
        } else if ("CONNECTER".equals(action) && infoBean.get(PARAM_CODE) != null) {
            final String mdp = StringUtils.defaultString(infoBean.getString(PARAM_MOT_DE_PASSE));
            connecterOuRefuser(session, mdp.isEmpty() ? null : gestionnaire.estUtilisateurCalrafen(infoBean.getString(PARAM_CODE), mdp, ctx), ctx);
        }
        infoBean.setEcranLogique(ecranLogique);
        return etat == FIN;
    }

    /**
     * Connecte l'utilisateur ; sans utilisateur, donne l'erreur de connexion.
     */
    private void connecterOuRefuser(final SessionUtilisateur session, final UtilisateurBean utilisateur, final OMContext ctx) {
        if (utilisateur == null) {
            infoBean.addMessageErreur(MessageHelper.getCoreMessage(ctx.getLocale(), "IDENTIFICATION.ERREUR.CONNEXION"));
        } else {
            connecter(session, utilisateur);
        }
    }

    /**
     * Garde en session le code de l'utilisateur et ses autorisations : il est connecté.
     */
    private void connecter(final SessionUtilisateur session, final UtilisateurBean utilisateur) {
        session.getInfos().put(LogAppFilter.ATTRIBUT_CODE_UTILISATEUR, utilisateur.getCode());
        session.getInfos().put(INFO_AUTORISATIONS, new AutorisationBean(utilisateur));
        etat = FIN;
        ecranLogique = "CONNECTE";
    }
}
