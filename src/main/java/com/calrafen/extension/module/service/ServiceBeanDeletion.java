package com.calrafen.extension.module.service;

/**
 * Le service qui supprime les objets d'un module ; un module l'implémente et le donne par son
 * {@link ServiceContenuModule}.
 */
public interface ServiceBeanDeletion {
}
