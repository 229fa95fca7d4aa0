package com.jaldavex.jtf.identification;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.database.OMContext;
import com.calrafen.core.security.MySQLHelper;
import com.drarinor.objetspartages.services.ServiceUser;

/**
 * <p>
 * <b>Titre :</b> Sources d'authentification<br>
 * </p>
 * <p>
 * Implémentation de l'interface ISourceAuth. Interface permettant de définir une source d'identification
 * Dans K-Portal, cette source est "kbd" : Base de donnée CalraFen, et n'apparait pas à l'écran
 * Offre des points d'entrées pour la connexion et la déconnexion.
 */
public class SourceAuthDefautKbd implements ISourceAuth {
    public static final String SOURCE_LIBELLE_KBD = "kbd";
    public static final String SOURCE_LIBELLE_AFFICHABLE = "Base de données K-Portal";

    private final ServiceUser serviceUser;

    public SourceAuthDefautKbd() {
        serviceUser = ApplicationContextManager.getCoreContextBean("serviceUtilisateur", ServiceUser.class);
    }

    /**
     * Comparaison du login et du mot de passe avec ceux de la BDD
     */
    public boolean connecte(String codeUtilisateur, String mdp, OMContext ctx) throws Exception {
        if (mdp.trim().length() == 0) {
            return false;
        }
        String passwordEncode = MySQLHelper.encodePassword(mdp);
        return serviceUser.getByCodeAndPass(codeUtilisateur, passwordEncode) != null;
    }

    public void deconnecte(String codeUtilisateur, OMContext ctx) {
        // rien dans ce cas
    }

    public String getCodeSource() {
        return SOURCE_LIBELLE_KBD;
    }

    public String getLibelleSource() {
        return SOURCE_LIBELLE_AFFICHABLE;
    }

    public String parametrageCharge() {
        return "";
    }

}
