/*
 * Checks that the dynamic group synchronization script handles the same queries whether the
 * scheduler starts it or its main method does. The test declares two queries, auto and manuelle,
 * through system properties that each name one nested class. RequeteAuto returns a fixed state
 * with two groups added and one removed. RequeteManuelle does the same but does not synchronize
 * itself. After each run the log is checked and its files are deleted, so the second check cannot
 * pass on the first run's log.
 */
package com.drarinor.batch.process;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrafen.core.webapp.WebAppUtil;
import com.calrafen.scheduling.module.SchedulerManagerHelper;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.batch.Journaux;
import com.drarinor.objetspartages.om.RequeteGroupeDynamiqueSynchronisable;
import com.drarinor.objetspartages.om.SynchronisationGroupeDynamiqueEtat;
import com.drarinor.objetspartages.util.InfosGroupeDsiUtils;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Le script de synchronisation des groupes dynamiques, planifié par son trigger et lancé par son
 * main : il synchronise les requêtes synchronisables qui se synchronisent elles-mêmes, et journalise
 * les groupes ajoutés, modifiés et supprimés.
 */
public class SynchroniserGroupesDynamiqueTest {

    /** Une requête qui se synchronise elle-même. */
    public static class RequeteAuto extends RequeteGroupeDynamiqueSynchronisable {

        @Override
        public boolean isAutoSynchronise() {
            return true;
        }

        /**
         * Returns fixed counts and labels so the log lines can be matched exactly. Nothing is set
         * for modified groups, which the log reports as 0.
         */
        @Override
        public SynchronisationGroupeDynamiqueEtat synchronize() {
            final SynchronisationGroupeDynamiqueEtat etat = new SynchronisationGroupeDynamiqueEtat();
            etat.setNbGroupesAjoutes(2);
            etat.getLibellesGroupeSynchroAjoutes().addAll(Arrays.asList("Groupe A", "Groupe B"));
            etat.setNbGroupesSupprimes(1);
            etat.getLibellesGroupeSynchroSupprimes().add("Groupe C");
            return etat;
        }
    }

    /** Une requête synchronisée à la main seulement : le script ne doit pas la synchroniser. */
    public static class RequeteManuelle extends RequeteAuto {

        /**
         * Shares the synchronize of RequeteAuto, so only this false flag keeps its groups out of
         * the log.
         */
        @Override
        public boolean isAutoSynchronise() {
            return false;
        }
    }

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @After
    public void nettoyer() {
        // Clears the query list and each query's class property, so later tests in the JVM do not
        // see these queries.
        System.clearProperty(InfosGroupeDsiUtils.PROP_REQUETES);
        for (final String cle : new String[] { "auto", "manuelle" }) {
            System.clearProperty(InfosGroupeDsiUtils.PREFIXE_REQUETE + cle + ".classe");
        }
    }

    private static void verifierJournal() throws Exception {
        final String journal = Journaux.attendre("synchronisergroupesdynamique");
        assertTrue(journal.contains("DEBUT de la synchronisation de la requete : auto"));
        assertTrue(journal.contains("nombre de groupes dynamiques ajoutés : 2"));
        assertTrue(journal.contains("liste des groupes dynamiques ajoutés : Groupe A, Groupe B"));
        assertTrue(journal.contains("nombre de groupes dynamiques modifiés : 0"));
        assertTrue(journal.contains("liste des groupes dynamiques supprimés : Groupe C"));
        // The manuelle query must not even be announced in the log.
        assertFalse(journal.contains("requete : manuelle"));
        // Deleting the logs here makes Journaux.attendre wait for the next run's own log instead
        // of returning this one.
        effacerJournaux();
    }

    private static void effacerJournaux() {
        final File[] fichiers = new File(WebAppUtil.getRepertoireTravail(), "logs").listFiles();
        for (final File fichier : fichiers == null ? new File[0] : fichiers) {
            if (fichier.getName().startsWith("synchronisergroupesdynamique_")) {
                // Fails the test if a log cannot be deleted, since a leftover file would satisfy
                // the next check.
                assertTrue(fichier.delete());
            }
        }
    }

    @Test
    public void leScriptSynchroniseLesRequetesAutomatiquesParSonTriggerEtParSonMain() throws Exception {
        System.setProperty(InfosGroupeDsiUtils.PROP_REQUETES, "auto,manuelle");
        System.setProperty(InfosGroupeDsiUtils.PREFIXE_REQUETE + "auto.classe", RequeteAuto.class.getName());
        System.setProperty(InfosGroupeDsiUtils.PREFIXE_REQUETE + "manuelle.classe", RequeteManuelle.class.getName());
        // Removes logs of earlier runs before the first launch, for the same reason.
        effacerJournaux();
        SchedulerManagerHelper.getSchedulerManager().lancerJob("synchroniserGroupesDynamique");
        verifierJournal();
        SynchroniserGroupesDynamique.main(new String[0]);
        verifierJournal();
    }
}
