/*
 * Quartz job that logs either a connection-pool snapshot or a thread report, chosen by the
 * "typeDump" value in the job data map. It also flags the run for mail when the live count exceeds
 * a configured threshold. init reads the type, the two thresholds and the thread-dump bean.
 * perform, isReportByMail, getLogFileName and getReportSubject then branch on that type, matched
 * case-insensitively against "connexions" and "threads". Any other or absent type makes perform
 * log nothing and isReportByMail return false.
 */
package com.calrafen.support;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.datasource.pool.PoolInfos;
import com.calrafen.core.config.PropertyHelper;
import com.calrafen.scheduling.spring.quartz.LogReportJob;
import com.drarinor.multisites.Site;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;

import org.apache.commons.lang3.StringUtils;
import org.quartz.JobExecutionContext;

public class DumpMonitor extends LogReportJob {

	/**
	 * Job data map key whose value init reads to select the report kind.
	 */
	public static final String TYPE_DUMP = "typeDump";
	public static final String THREADS = "threads";
	public static final String CONNEXIONS = "connexions";

	public static final String ID_BEAN = "dumpMonitor";
	public static final String ID_THREAD_MONITOR = "threadMonitor";

	/**
	 * Fallback thresholds, as strings, which init uses when the matching core property is null or
	 * empty.
	 */
	public static final String THREADS_FOR_DUMP = "300";
	public static final String CONNEXIONS_FOR_DUMP = "300";

	/**
	 * Compared with a strict greater-than in isReportByMail: with a threshold of 300, exactly 300
	 * threads sends no mail and 301 does.
	 */
	private long nbThreadsForDump;
	private long nbConnexionsForDump;

	private String type;

	/**
	 * Bean whose full thread dump ends the thread report; init looks it up.
	 */
	private ThreadMonitor threadMonitor;

	/*
	 * (non-Javadoc)
	 * @see com.calrafen.scheduling.spring.quartz.LogReportJob#perform()
	 */
	@Override
	public void perform () {
		@SuppressWarnings("unused")
		long start = System.currentTimeMillis();

		// equalsIgnoreCase returns false for a null type, so a job without "typeDump" does nothing
		// here.
		if (CONNEXIONS.equalsIgnoreCase(type)) {
			dumpPool();
		} else if (THREADS.equalsIgnoreCase(type)) {
			dumpThread();
		}
	}

	/**
	 * Logs the active and idle connection counts as one message; any exception is logged, so the
	 * job run carries on.
	 */
	private void dumpPool () {
		try {
			StringBuilder sBuilder = new StringBuilder();
			String nr = System.getProperty("line.separator");

			sBuilder.append(String.format("Monitoring du pool%s%s", nr, nr));
			sBuilder.append(String.format("Connexions actives : %s%s", PoolInfos.getActiveConnections(), nr));
			sBuilder.append(String.format("Connexions inoccupées : %s%s", PoolInfos.getIdleConnections(), nr));

			logger.info(sBuilder.toString());
		} catch (Exception e) {
			logger.error("Erreur dans DumpMonitor.dumpPool() : ", e);
		}
	}

	/**
	 * Logs four messages in order: the JVM-wide thread counts, the per-thread detail, the summed
	 * CPU and user times against uptime, then the dump from threadMonitor. An exception is caught
	 * and logged, so it cuts the report short without failing the job.
	 */
	private void dumpThread () {
		try {
			RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
			ThreadMXBean threads = ManagementFactory.getThreadMXBean();
			StringBuilder sBuilder = new StringBuilder();
			String nr = System.getProperty("line.separator");

			sBuilder.append(String.format("Monitoring des threads%s%s", nr, nr));
			sBuilder.append(String.format("thread-count : %s%s", Long.toString(threads.getThreadCount()), nr));
			sBuilder.append(String.format("total-started-thread-count : %s%s", Long.toString(threads.getTotalStartedThreadCount()), nr));
			sBuilder.append(String.format("daemon-thread-count : %s%s", Long.toString(threads.getDaemonThreadCount()), nr));
			sBuilder.append(String.format("peak-thread-count : %s%s", Long.toString(threads.getPeakThreadCount()), nr));

			logger.info(sBuilder.toString());

			long totalCpuTime = 0, totalUserTime = 0;
			ThreadInfo[] threadInfos = threads.getThreadInfo(threads.getAllThreadIds(), Integer.MAX_VALUE);

			sBuilder = new StringBuilder();
			sBuilder.append(String.format("Détail des threads%s%s", nr, nr));
			for (ThreadInfo threadInfo: threadInfos) {
				// null for a thread that ended after getAllThreadIds(): skip it, keep the report.
				if (threadInfo == null) {
					continue;
				}
				// getThreadCpuTime returns nanoseconds, or -1 when measurement is unsupported or
				// disabled; only threads with a positive value get a detail block.
				if (threads.getThreadCpuTime(threadInfo.getThreadId()) > 0) {
					sBuilder.append(String.format("id : %d%s", threadInfo.getThreadId(), nr));
					sBuilder.append(String.format("nom : %s%s", threadInfo.getThreadName(), nr));
					// Nanoseconds become milliseconds by integer division: 2,500,000,000 ns prints
					// 2500.
					sBuilder.append(String.format("cpu-time-ms : %s%s", Long.toString(threads.getThreadCpuTime(threadInfo.getThreadId()) / 1000000), nr));
					sBuilder.append(String.format("blocked-count : %s%s", Long.toString(threadInfo.getBlockedCount()), nr));
					sBuilder.append(String.format("blocked-time : %s%s", Long.toString(threadInfo.getBlockedTime()), nr));
					sBuilder.append(String.format("waited-count : %s%s", Long.toString(threadInfo.getWaitedCount()), nr));
					sBuilder.append(String.format("waited-time : %s%s", Long.toString(threadInfo.getWaitedTime()), nr));
				}

				totalCpuTime += threads.getThreadCpuTime(threadInfo.getThreadId());
				totalUserTime += threads.getThreadUserTime(threadInfo.getThreadId());
			}

			logger.info(sBuilder.toString());

			sBuilder = new StringBuilder();
			sBuilder.append(String.format("Temps d'utilisation globaux%s%s", nr, nr));

			// The totals are converted only after summing, so each thread's sub-millisecond parts
			// add up before truncation.
			totalCpuTime = totalCpuTime / 1000000;
			totalUserTime = totalUserTime / 1000000;
			long uptime = runtime.getUptime();
			// Percent of wall-clock uptime: 2500 ms of CPU over 10000 ms of uptime gives 25.0. The
			// sum spans every live thread, so on several cores it can pass 100.
			double cpuPercentage = ((double) totalCpuTime) / uptime * 100;
			double userPercentage = ((double) totalUserTime) / uptime * 100;

			sBuilder.append(String.format("total-cpu-time-ms : %s%s", Long.toString(totalCpuTime), nr));
			sBuilder.append(String.format("total-user-time-ms : %s%s", Long.toString(totalUserTime), nr));
			sBuilder.append(String.format("uptime : %s%s", Long.toString(uptime), nr));
			sBuilder.append(String.format("total-cpu-percent : %s%s", Double.toString(cpuPercentage), nr));
			sBuilder.append(String.format("total-user-percent : %s%s", Double.toString(userPercentage), nr));

			logger.info(sBuilder.toString());

			// Needs the threadMonitor set by init; a null bean throws here and lands in the catch
			// below.
			logger.info(String.format("Dump des threads%s%s", nr, threadMonitor.getFullThreadDump()));

		} catch (Exception e) {
			logger.error("Erreur dans DumpMonitor.dumpThread() : ", e);
		}
	}

	@Override
	public void init (JobExecutionContext jobCtx) {
		// The fields read by the other methods are set only here. getString returns the raw value,
		// so its case shows up in getLogFileName.
		type = jobCtx.getMergedJobDataMap().getString(TYPE_DUMP);

		// A property that is not a number makes the Long constructor throw NumberFormatException
		// out of init.
		nbThreadsForDump = new Long(StringUtils.defaultIfEmpty(PropertyHelper.getCoreProperty("dumpMonitor.nbThreadsForDump"),
				THREADS_FOR_DUMP));

		nbConnexionsForDump = new Long(
				StringUtils.defaultIfEmpty(PropertyHelper.getCoreProperty("dumpMonitor.nbConnexionsForDump"), CONNEXIONS_FOR_DUMP));

		threadMonitor = ApplicationContextManager.getCoreContextBean(ID_THREAD_MONITOR);
	}

	@Override
	public boolean isReportByMail () {
		// Compares the count at call time with the threshold, not a value saved during perform.
		if (CONNEXIONS.equalsIgnoreCase(type)) {
			return PoolInfos.getActiveConnections() > nbConnexionsForDump;
		} else if (THREADS.equalsIgnoreCase(type)) {
			return ManagementFactory.getThreadMXBean().getThreadCount() > nbThreadsForDump;
		}

		// Boolean.FALSE is unboxed to false for an unknown or null type.
		return Boolean.FALSE;
	}

	@Override
	public String getLogFileName () {
		// Gives "dumpmonitor-threads" for type "threads", "dumpmonitor-Threads" for "Threads", and
		// "dumpmonitor" when type is null.
		return DumpMonitor.class.getSimpleName().toLowerCase() + (type != null ? "-" + type : "");
	}

	@Override
	public String getReportSubject () {
		// An empty or missing "application.nom" property falls back to the principal site's label.
		String appli = PropertyHelper.getCoreProperty("application.nom");
		if (StringUtils.isEmpty(appli)) {
			appli = Site.getSitePrincipal().getIntitule();
		}

		if (CONNEXIONS.equalsIgnoreCase(type)) {
			// Example: with application name "app" and threshold 300 the subject reads
			// "[app][DumpMonitor] Alerte nombre de connexions > 300".
			return String.format("[%s][DumpMonitor] Alerte nombre de connexions > %d", appli, nbConnexionsForDump);
		} else if (THREADS.equalsIgnoreCase(type)) {
			return String.format("[%s][DumpMonitor] Alerte nombre de threads > %d", appli, nbThreadsForDump);
		}

		return String.format("[%s][DumpMonitor] Alerte", appli);
	}
}
