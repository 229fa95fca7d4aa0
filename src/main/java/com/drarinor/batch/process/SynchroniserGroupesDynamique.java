/*
 * Synchronises, as a batch job, every dynamic group query that is flagged for automatic
 * synchronisation. perform delegates to run, which walks the keys of the displayable query list
 * and rebuilds each query from its stored description. It keeps only queries that are
 * synchronisable and have auto-synchronisation on. For each of those it calls synchronize and
 * passes a valid result to displayLogSynchronisation, which writes counts and label lists to the
 * job's logger.
 */
package com.drarinor.batch.process;

import com.calrafen.scheduling.spring.quartz.LogReportJob;
import com.drarinor.objetspartages.om.InfosRequeteGroupe;
import com.drarinor.objetspartages.om.RequeteGroupeDynamique;
import com.drarinor.objetspartages.om.RequeteGroupeDynamiqueSynchronisable;
import com.drarinor.objetspartages.om.SynchronisationGroupeDynamiqueEtat;
import com.drarinor.objetspartages.util.InfosGroupeDsiUtils;
import com.drarinor.utils.RequeteGroupeUtil;

import java.util.Collection;
import java.util.Map;

import org.quartz.JobExecutionException;
import org.slf4j.Logger;

public class SynchroniserGroupesDynamique extends LogReportJob implements Runnable {


    /**
     * Runs the job, with its log report, on a new thread; main returns as soon as that thread has
     * started.
     */
    public static void main(String[] args) {
        final SynchroniserGroupesDynamique synchroniserGroupesDynamique = new SynchroniserGroupesDynamique();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // execute is called with a null context. Its checked JobExecutionException is
                    // rethrown unchecked inside the thread, so it ends that thread rather than
                    // reaching main's caller.
                    synchroniserGroupesDynamique.execute(null);
                } catch (JobExecutionException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        thread.start();
    }

    public void run() {
        // Only the map's keys are used, and each key is resolved again through
        // renvoyerItemRequeteGroupe, so the displayed values play no part.
        Map<String, String> groups = InfosGroupeDsiUtils.getListeRequetesGroupesPourAffichage();
        for(String key : groups.keySet()) {
            InfosRequeteGroupe infosRequete = InfosGroupeDsiUtils.renvoyerItemRequeteGroupe(key);
            RequeteGroupeDynamique dynGroupe = RequeteGroupeUtil.instancierRequete(infosRequete);
            // Queries that are not synchronisable, or whose auto-synchronisation flag is off, are
            // skipped without any log line.
            if (dynGroupe != null && dynGroupe instanceof RequeteGroupeDynamiqueSynchronisable) {
                if (((RequeteGroupeDynamiqueSynchronisable) dynGroupe).isAutoSynchronise()) {
                    logger.info("   --- DEBUT de la synchronisation de la requete : " + key);
                    // No exception is caught in this loop, so a failure thrown by one
                    // synchronisation ends the run for every key after it.
                    SynchronisationGroupeDynamiqueEtat etatSync = ((RequeteGroupeDynamiqueSynchronisable) dynGroupe).synchronize();
                    if (etatSync.isValide()) {
                        displayLogSynchronisation(etatSync, logger);
                    } else {
                        // An invalid state gets only this line, with no counts or labels.
                        logger.info("          Erreur durant la synchronisation ");
                    }
                    logger.info("   --- FIN de la synchronisation de la requete : " + key);

                }
            }
        }

    }

    /**
     * Joins each of the three label collections into one comma-separated string; for example,
     * added labels A and B give "A, B". It then logs each count and, when the joined string is
     * non-empty, the list, in the order added, modified, removed. The counts come from the state's
     * own getters rather than from the collection sizes, and the logger argument is used instead
     * of the inherited one.
     */
    public void displayLogSynchronisation(SynchronisationGroupeDynamiqueEtat etatSync, Logger logger) {
        Collection<String> tmGroupesAjoutes = etatSync.getLibellesGroupeSynchroAjoutes();
        String groupesAjoutes = "";
        if (!tmGroupesAjoutes.isEmpty()) {
            for (String tmGroupesAjoute : tmGroupesAjoutes) {
                // A separator is added only once the accumulated text is non-empty, so the first
                // label never gets a leading comma.
                if (!"".equals(groupesAjoutes)) {
                    groupesAjoutes += ", ";
                }
                groupesAjoutes += tmGroupesAjoute;
            }
        }

        Collection<String> tmGroupesSupprimes = etatSync.getLibellesGroupeSynchroSupprimes();
        String groupesSupprimes = "";
        if (!tmGroupesSupprimes.isEmpty()) {
            for (String tmGroupesSupprime : tmGroupesSupprimes) {
                if (!"".equals(groupesSupprimes)) {
                    groupesSupprimes += ", ";
                }
                groupesSupprimes += tmGroupesSupprime;
            }
        }

        Collection<String> tmGroupesModifies = etatSync.getLibellesGroupeSynchroModifies();
        String groupesModifies = "";
        if (!tmGroupesModifies.isEmpty()) {
            for (String tmGroupesModify : tmGroupesModifies) {
                if (!"".equals(groupesModifies)) {
                    groupesModifies += ", ";
                }
                groupesModifies += tmGroupesModify;
            }
        }

        logger.info("          nombre de groupes dynamiques ajoutés : " + etatSync.getNbGroupesAjoutes());
        if (!"".equals(groupesAjoutes)) {
            logger.info("          liste des groupes dynamiques ajoutés : " + groupesAjoutes);
        }
        logger.info("          nombre de groupes dynamiques modifiés : " + etatSync.getNbGroupesModifies());
        if (!"".equals(groupesModifies)) {
            logger.info("          liste des groupes dynamiques modifiés : " + groupesModifies);
        }
        logger.info("          nombre de groupes dynamiques supprimés : " + etatSync.getNbGroupesSupprimes());
        if (!"".equals(groupesSupprimes)) {
            logger.info("          liste des groupes dynamiques supprimés : " + groupesSupprimes);
        }

    }

    /**
     * Job entry point inherited from LogReportJob; all of its work goes through run.
     */
    @Override
    public void perform() {
        run();
    }
}
