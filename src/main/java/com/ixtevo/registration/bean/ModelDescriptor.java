package com.ixtevo.registration.bean;

import com.ixtevo.registration.action.Action;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanNameAware;

/**
 * Descripteur de modèle d'inscription, déclaré par un bean : son id est le nom du bean, et ses
 * actions s'exécutent dans l'ordre de leur déclaration.
 */
public class ModelDescriptor implements BeanNameAware {

    private String id;

    private Map<String, Action> actions = new LinkedHashMap<>();

    @Override
    public void setBeanName(String name) {
        id = name;
    }

    public String getId() {
        return id;
    }

    /**
     * @return les actions sous leur identifiant, dans leur ordre d'exécution
     */
    public Map<String, Action> getActions() {
        return actions;
    }

    /**
     * @param actions les actions sous leur identifiant, dans une table ordonnée (LinkedHashMap)
     */
    public void setActions(Map<String, Action> actions) {
        this.actions = actions;
    }
}
