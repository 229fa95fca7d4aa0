package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.dao.impl.UtilisateurDAO;

/**
 * Service des utilisateurs (bean serviceUtilisateur).
 */
public class ServiceUser {

    public static final String ID_BEAN = "serviceUtilisateur";

    private UtilisateurDAO utilisateurDAO;

    /** Setter Bean Spring. */
    public void setUtilisateurDAO(final UtilisateurDAO utilisateurDAO) {
        this.utilisateurDAO = utilisateurDAO;
    }

    /**
     * @param code le code de l'utilisateur
     * @param motDePasse le mot de passe encodé par MySQLHelper.encodePassword
     * @return l'utilisateur de ce code et de ce mot de passe, ou null
     */
    public UtilisateurBean getByCodeAndPass(final String code, final String motDePasse) {
        return utilisateurDAO.getByCodeAndPass(code, motDePasse);
    }

    /**
     * @return l'utilisateur de ce code, ou null
     */
    public UtilisateurBean getByCode(final String code) {
        return utilisateurDAO.getByCode(code);
    }

    /**
     * @return l'utilisateur de ce code LDAP, ou null
     */
    public UtilisateurBean getByCodeLdap(final String codeLdap) {
        return utilisateurDAO.getByCodeLdap(codeLdap);
    }

    /**
     * Ajoute l'utilisateur quand il n'a pas d'id, le met à jour sinon. Le mot de passe est gardé tel
     * quel : l'appelant l'encode.
     */
    public UtilisateurBean save(final UtilisateurBean utilisateur) {
        if (utilisateur.getIdUtilisateur() != null && utilisateur.getIdUtilisateur() != 0) {
            return utilisateurDAO.update(utilisateur);
        }
        return utilisateurDAO.add(utilisateur);
    }
}
