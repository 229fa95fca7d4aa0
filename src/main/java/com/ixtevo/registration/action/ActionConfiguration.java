package com.ixtevo.registration.action;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Configuration d'une action d'un modèle d'inscription. Enregistrée en JSON avec le nom de sa
 * classe, pour être relue dans son type concret.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "class")
public interface ActionConfiguration {

    /**
     * @return l'identifiant de l'action configurée
     */
    String getActionId();
}
