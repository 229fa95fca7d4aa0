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

import org.apache.commons.lang3.StringUtils;

/**
 * Les processus IDENTIFICATION (back office) et IDENTIFICATION_FRONT : le formulaire de connexion
 * (écran LOGIN), CONNECTER qui vérifie le code et le mot de passe par la source d'identification
 * configurée et garde en session le code de l'utilisateur ("CODE") et ses autorisations
 * ("AUTORISATIONS") (écran CONNECTE), et DECONNECTER qui termine la session. Avec ClearTrust, la
 * connexion et la déconnexion passent par ses urls.
 */
public class Identification extends ProcessusBean {

    public static final String PARAM_CODE = "CODE";

    public static final String PARAM_MOT_DE_PASSE = "MOT_DE_PASSE";

    public static final String INFO_AUTORISATIONS = "AUTORISATIONS";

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
        if ("DECONNECTER".equals(action)) {
            source.deconnecte((String) session.getInfos().get(LogAppFilter.ATTRIBUT_CODE_UTILISATEUR), ctx);
            session.fermer();
            etat = FIN;
            if (source instanceof SourceAuthClearTrust) {
                infoBean.setEcranRedirection(((SourceAuthClearTrust) source).getUrlCtrustLogout(ctx, URLResolver.getAbsoluteUrl("/", ctx)));
            }
        } else if (source instanceof SourceAuthClearTrust) {
            infoBean.setEcranRedirection(((SourceAuthClearTrust) source).getUrlCtrustLogin(ctx));
        } else if ("CONNECTER".equals(action) && infoBean.get(PARAM_CODE) != null) {
            final String mdp = StringUtils.defaultString(infoBean.getString(PARAM_MOT_DE_PASSE));
            final UtilisateurBean utilisateur = mdp.isEmpty() ? null : gestionnaire.estUtilisateurCalrafen(infoBean.getString(PARAM_CODE), mdp, ctx);
            if (utilisateur == null) {
                infoBean.addMessageErreur(MessageHelper.getCoreMessage(ctx.getLocale(), "IDENTIFICATION.ERREUR.CONNEXION"));
            } else {
                session.getInfos().put(LogAppFilter.ATTRIBUT_CODE_UTILISATEUR, utilisateur.getCode());
                session.getInfos().put(INFO_AUTORISATIONS, new AutorisationBean(utilisateur));
                etat = FIN;
                ecranLogique = "CONNECTE";
            }
        }
        infoBean.setEcranLogique(ecranLogique);
        return etat == FIN;
    }
}
