package com.ixtevo.registration.service.impl;

import com.ixtevo.registration.bean.Model;
import com.ixtevo.registration.dao.ModelDao;

import java.util.Collection;

/**
 * Accès aux modèles d'inscription, par le DAO des modèles.
 */
public class ModelService {

    public static final String ID_BEAN = "modelService";

    private ModelDao modelDao;

    public void setModelDao(ModelDao modelDao) {
        this.modelDao = modelDao;
    }

    /**
     * @return les modèles de ce descripteur
     */
    public Collection<Model> getByModelDescriptorID(String modelDescriptorId) {
        return modelDao.getModelByDescriptorID(modelDescriptorId);
    }

    /**
     * Enregistre un nouveau modèle ; l'id qu'il reçoit est posé sur le modèle donné.
     */
    public Model create(Model model) {
        return modelDao.add(model);
    }
}
