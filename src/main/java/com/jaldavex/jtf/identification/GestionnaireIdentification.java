package com.jaldavex.jtf.identification;

import com.calrafen.core.config.PropertyHelper;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.services.ServiceUser;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.database.OMContext;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * <b>Titre :</b> GestionnaireIdentification<br>
 * </p>
 * <p>
 * Le gestionnaire de l'identification : il tient la source d'identification que nomme la propriété
 * authentification.source (son code : kbd, la base de l'application, par défaut, ClearTrust ou cas), et
 * trouve l'utilisateur de l'application d'un login. La propriété authentification.mapping_login à 1
 * fait des logins des sources externes les codes LDAP des utilisateurs.
 * </p>
 */
public final class GestionnaireIdentification {

    public static final String PARAM_SOURCE = "authentification.source";

    public static final String PARAM_MAPPING_LOGIN = "authentification.mapping_login";

    private static final GestionnaireIdentification INSTANCE = new GestionnaireIdentification();

    private final Map<String, ISourceAuth> sources = new HashMap<>();

    private GestionnaireIdentification() {
    }

    public static GestionnaireIdentification getInstance() {
        return INSTANCE;
    }

    /**
     * @return la source d'identification configurée, créée à sa première demande
     * @throws Exception quand la source est inconnue ou ne peut être créée
     */
    public synchronized ISourceAuth getSourceAuth() throws Exception {
        final String code = StringUtils.defaultIfBlank(PropertyHelper.getCoreProperty(PARAM_SOURCE), SourceAuthDefautKbd.SOURCE_LIBELLE_KBD).trim();
        ISourceAuth source = sources.get(code);
        if (source == null) {
            if (SourceAuthDefautKbd.SOURCE_LIBELLE_KBD.equals(code)) {
                source = new SourceAuthDefautKbd();
            } else if (SourceAuthClearTrust.SOURCE_LIBELLE_CT.equals(code)) {
                source = new SourceAuthClearTrust();
            } else if (ValidateurCAS.SOURCE_LIBELLE_CAS.equals(code)) {
                source = new ValidateurCAS();
            } else {
                throw new IllegalStateException("Source d'identification inconnue : " + code);
            }
            sources.put(code, source);
        }
        return source;
    }

    /**
     * @return vrai quand les logins des sources externes sont les codes LDAP des utilisateurs
     */
    public boolean getMappingLogin() {
        return "1".equals(PropertyHelper.getCoreProperty(PARAM_MAPPING_LOGIN));
    }

    /**
     * L'utilisateur de l'application d'un login. Sans mot de passe (le login vient d'une source
     * externe qui l'a vérifié), c'est l'utilisateur de ce code, ou de ce code LDAP quand les logins
     * sont mappés ; avec un mot de passe, c'est l'utilisateur de ce code que la source configurée
     * reconnaît avec ce mot de passe.
     *
     * @return l'utilisateur, ou null
     */
    public UtilisateurBean estUtilisateurCalrafen(final String codeUtilisateur, final String mdp, final OMContext ctx) throws Exception {
        final ServiceUser serviceUser = ApplicationContextManager.getCoreContextBean(ServiceUser.ID_BEAN, ServiceUser.class);
        if (StringUtils.isEmpty(mdp)) {
            return getMappingLogin() ? serviceUser.getByCodeLdap(codeUtilisateur) : serviceUser.getByCode(codeUtilisateur);
        }
        return getSourceAuth().connecte(codeUtilisateur, mdp, ctx) ? serviceUser.getByCode(codeUtilisateur) : null;
    }
}
