package com.drarinor.batch;

import ch.qos.logback.classic.Level;

/**
 * Settings of a processing run's logs; LogReportThread passes all but the description to
 * LogReport.
 */
public interface LogReporter {
	// à implementer par une classe dédiée à la gestion des logs d'un traitement

	String getLogFileName();
	String getReportSubject();
	String getLogDescription();
	boolean isReportByMail();
	Level getLogLevel();

}
