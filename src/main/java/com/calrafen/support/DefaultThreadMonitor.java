/*
 * Builds a text dump of every live JVM thread from the platform ThreadMXBean. Each thread gets a
 * header line with its name, id and state, plus any lock it waits on and that lock's owner. Then
 * come its stack frames, each followed by the monitors taken in that frame, and finally the
 * ownable synchronizers it holds.
 */
package com.calrafen.support;

import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;

/**
 * Dump complet des threads de la JVM : pour chaque thread, son état, le verrou qu'il attend, toute sa
 * pile et les verrous qu'il tient.
 */
public class DefaultThreadMonitor implements ThreadMonitor {

	@Override
	public String getFullThreadDump () {
		final ThreadMXBean threads = ManagementFactory.getThreadMXBean();
		final String nr = System.getProperty("line.separator");
		final StringBuilder dump = new StringBuilder();
		// Asking only for the lock details the JVM supports keeps dumpAllThreads from throwing
		// UnsupportedOperationException.
		for (ThreadInfo info : threads.dumpAllThreads(threads.isObjectMonitorUsageSupported(), threads.isSynchronizerUsageSupported())) {
			dump.append(String.format("\"%s\" id=%d %s", info.getThreadName(), info.getThreadId(), info.getThreadState()));
			if (info.getLockName() != null) {
				dump.append(String.format(" sur %s", info.getLockName()));
			}
			if (info.getLockOwnerName() != null) {
				dump.append(String.format(" détenu par \"%s\" id=%d", info.getLockOwnerName(), info.getLockOwnerId()));
			}
			dump.append(nr);
			final StackTraceElement[] pile = info.getStackTrace();
			for (int i = 0; i < pile.length; i++) {
				dump.append(String.format("\tat %s%s", pile[i], nr));
				for (MonitorInfo moniteur : info.getLockedMonitors()) {
					// A monitor's locked stack depth is the index of the frame that took it, so
					// each held monitor prints right after that frame.
					if (moniteur.getLockedStackDepth() == i) {
						dump.append(String.format("\t- verrouillé %s%s", moniteur, nr));
					}
				}
			}
			for (LockInfo verrou : info.getLockedSynchronizers()) {
				dump.append(String.format("\t- synchroniseur verrouillé %s%s", verrou, nr));
			}
			dump.append(nr);
		}
		return dump.toString();
	}
}
