package com.calrafen.extension.module.service;

/**
 * Le service qui exporte les objets d'un module ; un module l'implémente et le donne par son
 * {@link ServiceContenuModule}.
 *
 * @param <T> l'objet exporté
 */
public interface ServiceBeanExport<T> {
}
