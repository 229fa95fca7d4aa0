package com.ixtevo.registration.action.history;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Trace de l'exécution d'une action d'inscription. Écrite en JSON avec le nom de sa classe, pour
 * être relue dans son type concret ; les sous-classes marquent de la vue DaoView les champs à
 * enregistrer.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "class")
public class ActionHistory {
}
