/*
 * Runs the dumpMonitorThreads and dumpMonitorConnexions scheduled jobs against the shared test
 * application and a local GreenMail SMTP server. It then reads each job's finished log and the
 * alert mail the job sends. Each test lowers its job's threshold through a system property so that
 * the alert is triggered. The @After method clears both properties and empties the mailboxes, so
 * the next test starts with no mail.
 */
package com.calrafen.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrafen.scheduling.module.SchedulerManagerHelper;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.batch.Journaux;
import com.drarinor.batch.ServeurSmtp;
import com.icegreen.greenmail.util.GreenMail;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.sql.Connection;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Les scripts planifiés dumpMonitorThreads et dumpMonitorConnexions journalisent les threads de la
 * JVM ou les connexions du pool, et envoient le journal par mail au-delà de leur seuil.
 */
public class DumpMonitorTest {

	private static GreenMail smtp;

	@BeforeClass
	public static void demarrer () throws Exception {
		ApplicationDeTest.demarrer();
		// Started after the application; ServeurSmtp points the mail.port property at the free
		// port it picked.
		smtp = ServeurSmtp.demarrer();
	}

	@AfterClass
	public static void arreter () {
		ServeurSmtp.arreter(smtp);
	}

	@After
	public void retablir () throws Exception {
		System.clearProperty("dumpMonitor.nbThreadsForDump");
		System.clearProperty("dumpMonitor.nbConnexionsForDump");
		smtp.purgeEmailFromAllMailboxes();
	}

	@Test
	public void lesThreadsSontComptesEtDumpesEtEnvoyesAuDelaDuSeuil () throws Exception {
		// A running JVM has more than one thread, so a threshold of 1 is exceeded and the subject
		// ends with "> 1".
		System.setProperty("dumpMonitor.nbThreadsForDump", "1");
		SchedulerManagerHelper.getSchedulerManager().lancerJob("dumpMonitorThreads");
		final String journal = Journaux.attendre("dumpmonitor-threads");
		assertTrue(journal.matches("(?s).*thread-count : \\d+.*total-cpu-time-ms : \\d+.*Dump des threads.*"));
		assertTrue(journal.contains("com.calrafen.support.DumpMonitor.dumpThread("));
		// Waits up to 10 seconds for one message, since the mail can arrive after the log is
		// finished.
		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		assertEquals("[CMS][DumpMonitor] Alerte nombre de threads > 1", smtp.getReceivedMessages()[0].getSubject());
	}

	@Test
	public void lesConnexionsDuPoolSontCompteesEtEnvoyeesAuDelaDuSeuil () throws Exception {
		System.setProperty("dumpMonitor.nbConnexionsForDump", "0");
		final String journal;
		// Holding a pool connection open while the job runs keeps at least one connection active.
		// The [1-9] pattern checks this, and it exceeds the threshold of 0.
		try (Connection occupee = ApplicationContextManager.getCoreContextBean("dataSource", DataSource.class).getConnection()) {
			SchedulerManagerHelper.getSchedulerManager().lancerJob("dumpMonitorConnexions");
			journal = Journaux.attendre("dumpmonitor-connexions");
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
		}
		assertTrue(journal.matches("(?s).*Connexions actives : [1-9].*Connexions inoccupées : \\d+.*"));
		assertEquals("[CMS][DumpMonitor] Alerte nombre de connexions > 0", smtp.getReceivedMessages()[0].getSubject());
	}
}
