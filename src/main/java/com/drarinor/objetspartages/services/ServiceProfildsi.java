package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.ProfildsiBean;
import com.drarinor.objetspartages.dao.impl.ProfildsiDAO;

import java.util.List;

/**
 * Service permettant de gerer les Profils DSI (CRUD)
 */
public class ServiceProfildsi {

    /** The Constant ID_BEAN. */
    public static final String ID_BEAN = "serviceProfildsi";

    /** The profildsi DAO. */
    private ProfildsiDAO profildsiDAO;

    /** Setter Bean Spring. */
    public void setProfildsiDAO(ProfildsiDAO profildsiDAO) {
        this.profildsiDAO = profildsiDAO;
    }

    /** Recherche un profil dsi a partir de son identifiant. */
    public ProfildsiBean getById(Long idProfil) {
        return profildsiDAO.getById(idProfil);
    }

    /** Supprime un profil dsi a partir de son id. */
    public void deleteById(Long idProfil) {
        profildsiDAO.delete(idProfil);
    }

    /** Sauvegarde un profil dsi. */
    public ProfildsiBean save(ProfildsiBean profildsi) {
        // A null or 0 id means a new profile. Either branch returns the bean handed back by the
        // DAO.
        if (profildsi.getIdProfildsi() != null && profildsi.getIdProfildsi() != 0) {
            return profildsiDAO.update(profildsi);
        }
        return profildsiDAO.add(profildsi);
    }

    /** Recupere la liste de tous les profils DSI. */
    public List<ProfildsiBean> getAll() {
        return profildsiDAO.selectAll();
    }

    /**
     * Verification de l'existence d'un profil DSI a partir de son code.
     * @param code code
     */
    public boolean existCode(String code) {
        // This is true whenever getByCode finds a profile for the code, and false when it returns
        // null.
        return (getByCode(code) != null);
    }

    /** Recherche un profil dsi a partir de son code. */
    public ProfildsiBean getByCode(String code) {
        return profildsiDAO.getByCode(code);
    }
}
