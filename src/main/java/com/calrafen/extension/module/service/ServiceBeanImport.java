package com.calrafen.extension.module.service;

/**
 * Le service qui importe les objets exportés d'un module ; un module l'implémente et le donne par
 * son {@link ServiceContenuModule}.
 *
 * @param <T> l'objet importé
 */
public interface ServiceBeanImport<T> {
}
