/*
 * Gives one batch run its own logback LoggerContext, which writes to a timestamped file and keeps
 * the run's messages apart from the application's logs. The constructor builds the encoder,
 * appender and logger in that order. Callers log through getLogger and then call close once. Close
 * stops the context so the file is flushed and closed before it may be read whole and mailed.
 */
package com.drarinor.batch;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import com.calrafen.core.config.PropertyHelper;
import com.calrafen.core.webapp.WebAppUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Journal d'une exécution d'un traitement : un fichier à lui, logs/&lt;nom&gt;_&lt;date&gt;.log du
 * répertoire de travail, écrit au niveau donné. {@link #close()} le termine et, si demandé, l'envoie
 * par mail (propriétés mail.host, mail.port, mail.from) au webmaster (propriété mail.webmaster).
 */
public class LogReport {

    private static final Logger LOG = LoggerFactory.getLogger(LogReport.class);

    /**
     * A private context rather than the global one, so stopping it in close affects only this
     * report's appender.
     */
    private final LoggerContext contexte = new LoggerContext();

    private final ch.qos.logback.classic.Logger logger;

    private final File fichier;

    private final boolean reportByMail;

    private final String reportSubject;

    public LogReport(final String logFileName, final Level level, final boolean reportByMail, final String reportSubject) {
        this.reportByMail = reportByMail;
        this.reportSubject = reportSubject;
        // Millisecond precision in the name keeps two runs of the same job started within one
        // second from sharing a file.
        fichier = new File(WebAppUtil.getRepertoireTravail() + File.separator + "logs",
            logFileName + "_" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".log");
        contexte.setName(logFileName);
        final PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(contexte);
        encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss} %-5level %msg%n");
        encoder.setCharset(StandardCharsets.UTF_8);
        // Logback components only work once started, so the encoder is started before the appender
        // that uses it, and the appender before the logger receives it.
        encoder.start();
        final FileAppender<ILoggingEvent> appender = new FileAppender<>();
        appender.setContext(contexte);
        appender.setFile(fichier.getPath());
        appender.setEncoder(encoder);
        appender.start();
        logger = contexte.getLogger(logFileName);
        logger.setLevel(level);
        logger.addAppender(appender);
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Ferme le fichier, puis l'envoie par mail quand le traitement le demande.
     */
    public void close() {
        contexte.stop();
        if (reportByMail) {
            try {
                final Properties proprietes = new Properties();
                proprietes.setProperty("mail.smtp.host", PropertyHelper.getCoreProperty("mail.host"));
                proprietes.setProperty("mail.smtp.port", PropertyHelper.getCoreProperty("mail.port"));
                // Both values are in milliseconds: 10000 caps connecting and each read at ten
                // seconds, so an unreachable mail server cannot hold close indefinitely.
                proprietes.setProperty("mail.smtp.connectiontimeout", "10000");
                proprietes.setProperty("mail.smtp.timeout", "10000");
                final MimeMessage message = new MimeMessage(Session.getInstance(proprietes));
                message.setFrom(new InternetAddress(PropertyHelper.getCoreProperty("mail.from")));
                // InternetAddress.parse accepts a comma-separated list, so mail.webmaster may name
                // several recipients.
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(PropertyHelper.getCoreProperty("mail.webmaster")));
                message.setSubject(reportSubject, "UTF-8");
                message.setText(FileUtils.readFileToString(fichier, StandardCharsets.UTF_8), "UTF-8");
                Transport.send(message);
            } catch (final MessagingException | IOException e) {
                LOG.error("Le journal " + fichier + " n'a pas pu être envoyé par mail", e);
            }
        }
    }
}
