/*
 * Drives LogReportThread and LogReportJob subclasses directly against the shared test application
 * and a local GreenMail server. The nested subclasses vary perform, isReportByMail and
 * getReportSubject. The tests then read the finished log through Journaux and count or inspect the
 * mails received. The failure test counts mails relative to those already present and purges
 * afterwards, because the other test expects exactly one message in the shared server.
 */
package com.drarinor.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrafen.scheduling.spring.quartz.LogReportJob;
import com.calrafen.test.ApplicationDeTest;
import com.icegreen.greenmail.util.GreenMail;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Un traitement LogReportThread écrit son exécution dans son journal et l'envoie par mail quand il le
 * demande.
 */
public class LogReportTest {

    private static GreenMail smtp;

    public static class RapportSilencieux extends LogReportThread {
        @Override
        public void perform() {
            // Leaves mail reporting to the base class, and the other test's count of one message
            // shows that this run sends no mail.
            logger.info("rien à signaler");
        }
    }

    public static class RapportParMail extends LogReportThread {
        @Override
        public void perform() {
            logger.info("traité");
            // The test asserts this line is missing from the log, so debug output does not reach
            // it.
            logger.debug("détail");
        }

        @Override
        public boolean isReportByMail() {
            return true;
        }

        @Override
        public String getReportSubject() {
            return "Rapport d'essai";
        }
    }

    /**
     * Inherits the mail settings, so a failing perform still has its log sent.
     */
    public static class RapportEnEchec extends RapportParMail {
        @Override
        public void perform() {
            throw new IllegalStateException("échec");
        }
    }

    public static class JobEnEchec extends LogReportJob {
        @Override
        public void perform() {
            throw new IllegalStateException("échec");
        }

        @Override
        public boolean isReportByMail() {
            return true;
        }
    }

    @BeforeClass
    public static void demarrer() throws Exception {
        ApplicationDeTest.demarrer();
        smtp = ServeurSmtp.demarrer();
    }

    @AfterClass
    public static void arreter() {
        ServeurSmtp.arreter(smtp);
    }

    /** Le journal d'un traitement en échec est fermé et envoyé quand même, l'exception transmise. */
    @Test
    public void unTraitementEnEchecEnvoieSonJournal() throws Exception {
        final int recus = smtp.getReceivedMessages().length;
        try {
            new RapportEnEchec().run();
            fail();
        } catch (final IllegalStateException e) {
            // Checked inside the catch: the mail has already gone out by the time the exception
            // leaves run.
            assertEquals(recus + 1, smtp.getReceivedMessages().length);
        }
        try {
            // execute is given a null context, and the exception thrown by perform still reaches
            // the caller.
            new JobEnEchec().execute(null);
            fail();
        } catch (final IllegalStateException e) {
            assertEquals(recus + 2, smtp.getReceivedMessages().length);
        }
        smtp.purgeEmailFromAllMailboxes();
    }

    @Test
    public void chaqueExecutionEstJourniseeEtEnvoyeeSiDemande() throws Exception {
        new RapportSilencieux().run();
        assertTrue(Journaux.attendre("rapportsilencieux").contains("rien à signaler"));

        new RapportParMail().run();
        final String journal = Journaux.attendre("rapportparmail");
        assertTrue(journal.contains("INFO  DEBUT RapportParMail"));
        assertTrue(journal.contains("traité"));
        assertFalse(journal.contains("détail"));
        // The duration reads 00:00:00 because the run takes under a second.
        assertTrue(journal.contains("FIN RapportParMail, durée : 00:00:00"));

        final MimeMessage[] recus = smtp.getReceivedMessages();
        assertEquals(1, recus.length);
        assertEquals("Rapport d'essai", recus[0].getSubject());
        assertEquals("webmaster@localhost", recus[0].getAllRecipients()[0].toString());
        // The mail body is the log itself; CRLF line ends from the mail are turned into LF before
        // comparing.
        assertEquals(journal.trim(), ((String) recus[0].getContent()).replace("\r\n", "\n").trim());
    }
}
