package com.drarinor.url;

/**
 * Implemented by types that build a front-office bean of type T.
 */
public interface BeanFrontManager<T> {

    /**
     * Initialiste le bean frontOffice avec toutes les données transmises.
     * @return le bean instancié avec les valeurs
     */
    T initialiseBeanFront();
}
