/*
 * Stand-in for the CAS server (a sign-in service), for the tests and for a manual run. Over HTTPS
 * on localhost it shows a login form (/login?service=...), issues a service ticket for a known
 * login and password and redirects to the service with it, answers the CAS 2 requests
 * /serviceValidate and /proxyValidate, and /logout. Its key pair and certificate (CN=localhost)
 * are created with the JDK's keytool in the keystore file it is given, when that file is missing;
 * the client trusts them through getSslContext() or -Djavax.net.ssl.trustStore=<keystore>
 * -Djavax.net.ssl.trustStorePassword=changeit.
 * Manual run: java cas.serveur.ServeurCas <port> <keystore> <login>:<password>...
 */
package cas.serveur;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.springframework.web.util.HtmlUtils;

/**
 * Serveur d'authentification local : les tickets de service qu'il émet valent une fois, pour le
 * service pour lequel ils ont été émis.
 */
public class ServeurCas {

    public static final String MOT_DE_PASSE_KEYSTORE = "changeit";

    private final Map<String, String> comptes;

    /** Ticket : { login, service }. */
    private final Map<String, String[]> tickets = new ConcurrentHashMap<>();

    private final SSLContext sslContext;

    private final HttpsServer serveur;

    /**
     * @param port le port, 0 pour un port libre
     * @param keystore le fichier PKCS12 de la clé et du certificat, créé s'il manque
     * @param comptes les mots de passe des logins
     */
    public ServeurCas(final int port, final File keystore, final Map<String, String> comptes) throws Exception {
        this.comptes = comptes;
        if (!keystore.exists()) {
            final Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias", "cas", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore",
                keystore.getPath(), "-storepass", MOT_DE_PASSE_KEYSTORE, "-keypass", MOT_DE_PASSE_KEYSTORE).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool n'a pas créé " + keystore);
            }
        }
        final KeyStore cles = KeyStore.getInstance("PKCS12");
        try (InputStream entree = new FileInputStream(keystore)) {
            cles.load(entree, MOT_DE_PASSE_KEYSTORE.toCharArray());
        }
        final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(cles, MOT_DE_PASSE_KEYSTORE.toCharArray());
        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(cles);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
        serveur = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        serveur.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        serveur.createContext("/", new HttpHandler() {
            @Override
            public void handle(final HttpExchange echange) throws IOException {
                try {
                    traiter(echange);
                } finally {
                    echange.close();
                }
            }
        });
    }

    public static void main(final String[] args) throws Exception {
        final Map<String, String> comptes = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            comptes.put(args[i].substring(0, args[i].indexOf(':')), args[i].substring(args[i].indexOf(':') + 1));
        }
        final ServeurCas serveurCas = new ServeurCas(Integer.parseInt(args[0]), new File(args[1]), comptes);
        serveurCas.demarrer();
        System.out.println("Serveur CAS sur https://localhost:" + serveurCas.getPort());
    }

    public void demarrer() {
        serveur.start();
    }

    public void arreter() {
        serveur.stop(0);
    }

    public int getPort() {
        return serveur.getAddress().getPort();
    }

    /**
     * @return le contexte SSL qui fait confiance au certificat du serveur
     */
    public SSLContext getSslContext() {
        return sslContext;
    }

    private void traiter(final HttpExchange echange) throws IOException {
        final Map<String, String> parametres = lireParametres(echange.getRequestURI().getRawQuery());
        if ("POST".equals(echange.getRequestMethod())) {
            try (Scanner corps = new Scanner(echange.getRequestBody(), "UTF-8")) {
                parametres.putAll(lireParametres(corps.useDelimiter("\\A").hasNext() ? corps.next() : ""));
            }
        }
        final String service = parametres.get("service");
        switch (echange.getRequestURI().getPath()) {
            // Unlike a CAS server, which keeps a single sign-on session in a cookie and can issue
            // a ticket on a later login without the form, this stub sets no cookie and asks for
            // the password every time. It also ignores the renew and gateway parameters.
            case "/login":
                final String login = parametres.get("username");
                if (login != null && service != null && comptes.containsKey(login) && comptes.get(login).equals(parametres.get("password"))) {
                    // Tickets here never expire, while a CAS server gives service tickets a short
                    // lifetime.
                    final String ticket = "ST-" + UUID.randomUUID();
                    tickets.put(ticket, new String[] { login, service });
                    echange.getResponseHeaders().set("Location", service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
                    repondre(echange, 302, "text/plain", "");
                } else {
                    repondre(echange, 200, "text/html", "<html><body><form method=\"post\" action=\"/login\">" + (login == null ? "" : "<p>Login ou mot de passe incorrect.</p>")
                        + "<input type=\"hidden\" name=\"service\" value=\"" + HtmlUtils.htmlEscape(String.valueOf(service)) + "\">"
                        + "<p>Login <input name=\"username\"></p><p>Mot de passe <input type=\"password\" name=\"password\"></p><p><button>Connexion</button></p></form></body></html>");
                }
                break;
            case "/serviceValidate":
            case "/proxyValidate":
                // Unlike CAS, a pgtUrl parameter is ignored, so no proxy-granting ticket is ever
                // issued and the proxies element is always empty.
                repondre(echange, 200, "text/xml", valider(parametres.get("ticket"), service, echange.getRequestURI().getPath().equals("/proxyValidate")));
                break;
            case "/logout":
                final String retour = service != null ? service : parametres.get("url");
                if (retour != null) {
                    echange.getResponseHeaders().set("Location", retour);
                    repondre(echange, 302, "text/plain", "");
                } else {
                    repondre(echange, 200, "text/html", "<html><body><p>Déconnecté.</p></body></html>");
                }
                break;
            default:
                repondre(echange, 404, "text/plain", "");
        }
    }

    /**
     * La réponse CAS 2 à la validation d'un ticket, qui est consommé.
     */
    private String valider(final String ticket, final String service, final boolean proxy) {
        final String reponse;
        if (ticket == null || service == null) {
            reponse = echec("INVALID_REQUEST", "Les paramètres ticket et service sont obligatoires");
        } else {
            final String[] emis = tickets.remove(ticket);
            if (emis == null) {
                reponse = echec("INVALID_TICKET", "Ticket inconnu : " + ticket);
            } else if (!emis[1].equals(service)) {
                reponse = echec("INVALID_SERVICE", "Le ticket n'a pas été émis pour ce service");
            } else {
                reponse = "<cas:authenticationSuccess><cas:user>" + HtmlUtils.htmlEscape(emis[0], "UTF-8") + "</cas:user>" + (proxy ? "<cas:proxies/>" : "") + "</cas:authenticationSuccess>";
            }
        }
        return "<cas:serviceResponse xmlns:cas=\"http://www.yale.edu/tp/cas\">" + reponse + "</cas:serviceResponse>";
    }

    private static String echec(final String code, final String message) {
        return "<cas:authenticationFailure code=\"" + code + "\">" + HtmlUtils.htmlEscape(message, "UTF-8") + "</cas:authenticationFailure>";
    }

    private static void repondre(final HttpExchange echange, final int statut, final String type, final String corps) throws IOException {
        final byte[] octets = corps.getBytes(StandardCharsets.UTF_8);
        echange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        echange.sendResponseHeaders(statut, octets.length == 0 ? -1 : octets.length);
        try (OutputStream sortie = echange.getResponseBody()) {
            sortie.write(octets);
        }
    }

    private static Map<String, String> lireParametres(final String requete) throws IOException {
        final Map<String, String> parametres = new HashMap<>();
        if (requete != null) {
            for (final String paire : requete.split("&")) {
                final int egal = paire.indexOf('=');
                if (egal > 0) {
                    parametres.put(URLDecoder.decode(paire.substring(0, egal), "UTF-8"), URLDecoder.decode(paire.substring(egal + 1), "UTF-8"));
                }
            }
        }
        return parametres;
    }
}
