package com.drarinor.objetspartages.om;

/**
 * Une requête de groupes dynamiques qui synchronise ses groupes avec leur source.
 */
public abstract class RequeteGroupeDynamiqueSynchronisable extends RequeteGroupeDynamique {

    /**
     * @return vrai quand le script de synchronisation des groupes dynamiques la synchronise
     */
    public abstract boolean isAutoSynchronise();

    /**
     * Synchronise les groupes de la requête.
     * @return l'état de la synchronisation
     */
    public abstract SynchronisationGroupeDynamiqueEtat synchronize();
}
