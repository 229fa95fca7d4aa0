package com.drarinor.batch;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Le serveur SMTP des tests, sur un port libre de cette machine, que la propriété mail.port donne
 * au programme le temps des tests.
 */
public final class ServeurSmtp {

    private ServeurSmtp() {
    }

    public static GreenMail demarrer() throws IOException {
        final int port;
        try (ServerSocket libre = new ServerSocket(0)) {
            port = libre.getLocalPort();
        }
        System.setProperty("mail.port", String.valueOf(port));
        final GreenMail smtp = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        return smtp;
    }

    public static void arreter(final GreenMail smtp) {
        smtp.stop();
        System.clearProperty("mail.port");
    }
}
