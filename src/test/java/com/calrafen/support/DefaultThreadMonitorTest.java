/*
 * Starts the shared test application, takes the threadMonitor bean from the core context, and
 * checks its full thread dump. The dump must name the current thread as runnable, show that
 * thread's whole stack and the monitor it holds, and include other JVM threads.
 */
package com.calrafen.support;

import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.jaldavex.jtf.core.ApplicationContextManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Le bean threadMonitor donne le dump complet des threads de la JVM.
 */
public class DefaultThreadMonitorTest {

	@BeforeClass
	public static void demarrer () {
		ApplicationDeTest.demarrer();
	}

	@Test
	public void leDumpDonneChaqueThreadAvecTouteSaPile () throws Exception {
		final Object verrou = new Object();
		final String dump;
		// The dump is taken while this monitor is held, so the current thread's entry must show
		// the lock line checked below.
		synchronized (verrou) {
			dump = ApplicationContextManager.<ThreadMonitor> getCoreContextBean("threadMonitor").getFullThreadDump();
		}
		final String courant = String.format("\"%s\" id=%d RUNNABLE", Thread.currentThread().getName(), Thread.currentThread().getId());
		assertTrue(dump.contains(courant));
		assertTrue(dump.contains("DefaultThreadMonitorTest.leDumpDonneChaqueThreadAvecTouteSaPile("));
		assertTrue(dump.contains("- verrouillé java.lang.Object@"));
		// au-delà des 8 premières lignes de pile auxquelles ThreadInfo.toString() s'arrête
		assertTrue(dump.contains("org.junit.runners.ParentRunner.run("));
		// The JVM's own Finalizer thread shows that the dump covers threads other than the caller.
		assertTrue(dump.contains("\"Finalizer\""));
	}
}
