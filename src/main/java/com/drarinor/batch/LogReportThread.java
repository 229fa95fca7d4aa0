package com.drarinor.batch;

import ch.qos.logback.classic.Level;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public abstract class LogReportThread implements Runnable, LogReporter {
    // extension de traitement qui est dédiée à la gestion des logs

    public Logger logger;

    /**
     * Contenu specifique du traitement
     */
    public abstract void perform();

    /**
     * doit etre surchargee si on commence un nouveau fichier de logs
     */
    public String getLogFileName() {
        return getClass().getSimpleName().toLowerCase();
    }

    /**
     * l'objet du mail prevu pour la notification de fin de traitement
     */
    public String getReportSubject() {
        return "";
    }

    public Level getLogLevel() {
        return Level.INFO;
    }

    public String getLogDescription() {
        return "";
    }

    public boolean isReportByMail() {
        // true si la notif par mail de fin de traitement est necessaire
        return false;
    }

    @Override
    public void run() {
        // La méthode run va appeler la méthode qui contient le traitement spécifique
        // et gère l'entre et la sortie dans le traitement ainsi que la fermeture des logs pour envoi par mail eventuel

        // declaration et lancement des logs
        LogReport logReport = new LogReport(getLogFileName(), getLogLevel(), isReportByMail(), getReportSubject());
        // The logger is set only when run starts, so subclasses can use it inside perform but not
        // before.
        logger = logReport.getLogger();

        // debut traitement
        Long start = System.currentTimeMillis();
        logger.info("DEBUT " + getClass().getSimpleName());

        // An exception thrown by perform skips the end log line, not logReport.close().
        try {
            perform();

            Long duree = System.currentTimeMillis() - start;
            // Hours are not wrapped at 24. Example: 3725000 ms gives 1 h, 62 - 60 = 2 min and 3725 -
            // 3720 = 5 s, printed as 01:02:05.
            logger.info("FIN " + getClass().getSimpleName() + ", durée : " + String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duree), TimeUnit.MILLISECONDS.toMinutes(duree) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duree)), TimeUnit.MILLISECONDS.toSeconds(duree) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duree))));
        } finally {
            // on indique aux logs qu'il faut se cloturer et lancer les mailings
            logReport.close();
        }
    }

}
