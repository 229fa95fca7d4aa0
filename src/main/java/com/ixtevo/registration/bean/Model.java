package com.ixtevo.registration.bean;

import com.ixtevo.registration.action.ActionConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Modèle d'inscription : l'instance d'un descripteur de modèle, avec la configuration de chacune
 * de ses actions. L'id, l'id du descripteur et les configurations sont enregistrés dans leurs
 * propres colonnes.
 */
public class Model {

    private Long id;

    private String modelDescriptorId;

    private Map<String, ActionConfiguration> actionConfigurationById = new HashMap<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModelDescriptorId() {
        return modelDescriptorId;
    }

    public void setModelDescriptorId(String modelDescriptorId) {
        this.modelDescriptorId = modelDescriptorId;
    }

    /**
     * @return la configuration de chaque action, sous l'identifiant de l'action
     */
    public Map<String, ActionConfiguration> getActionConfigurationById() {
        return actionConfigurationById;
    }

    public void setActionConfigurationById(Map<String, ActionConfiguration> actionConfigurationById) {
        this.actionConfigurationById = actionConfigurationById;
    }

    @Override
    public String toString() {
        return "Model [id=" + id + ", modelDescriptorId=" + modelDescriptorId + ", actionConfigurationById=" + actionConfigurationById + "]";
    }
}
