/*
 * Holds the outcome of a dynamic-group synchronisation: a validity flag that starts true, three
 * counters that start at 0, and three label lists that callers fill through their getters, since
 * the lists have no setters.
 */
package com.drarinor.objetspartages.om;

import java.util.ArrayList;
import java.util.Collection;

/**
 * L'état d'une synchronisation de groupes dynamiques : sa validité, le nombre de groupes ajoutés,
 * modifiés et supprimés, et leurs libellés (les listes se remplissent par leurs getters).
 */
public class SynchronisationGroupeDynamiqueEtat {

    /**
     * A result reports itself valid unless setValide(false) is called.
     */
    private boolean valide = true;

    private int nbGroupesAjoutes;

    private int nbGroupesModifies;

    private int nbGroupesSupprimes;

    /**
     * The getters return these lists themselves, not copies. The counters are set separately, and
     * nothing here keeps them equal to the list sizes.
     */
    private final Collection<String> libellesGroupeSynchroAjoutes = new ArrayList<>();

    private final Collection<String> libellesGroupeSynchroModifies = new ArrayList<>();

    private final Collection<String> libellesGroupeSynchroSupprimes = new ArrayList<>();

    public boolean isValide() {
        return valide;
    }

    public void setValide(final boolean valide) {
        this.valide = valide;
    }

    public int getNbGroupesAjoutes() {
        return nbGroupesAjoutes;
    }

    public void setNbGroupesAjoutes(final int nbGroupesAjoutes) {
        this.nbGroupesAjoutes = nbGroupesAjoutes;
    }

    public int getNbGroupesModifies() {
        return nbGroupesModifies;
    }

    public void setNbGroupesModifies(final int nbGroupesModifies) {
        this.nbGroupesModifies = nbGroupesModifies;
    }

    public int getNbGroupesSupprimes() {
        return nbGroupesSupprimes;
    }

    public void setNbGroupesSupprimes(final int nbGroupesSupprimes) {
        this.nbGroupesSupprimes = nbGroupesSupprimes;
    }

    public Collection<String> getLibellesGroupeSynchroAjoutes() {
        return libellesGroupeSynchroAjoutes;
    }

    public Collection<String> getLibellesGroupeSynchroModifies() {
        return libellesGroupeSynchroModifies;
    }

    public Collection<String> getLibellesGroupeSynchroSupprimes() {
        return libellesGroupeSynchroSupprimes;
    }
}
