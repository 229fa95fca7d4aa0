/*
 * Checks text helpers (semicolon replacement that keeps entities, slug formatting, url escaping,
 * line breaks to <BR>), file moving and extensions, and how URLResolver builds absolute urls from
 * a site's hosts, ports and SSL settings. site() builds an InfosSite proxy that answers each
 * getter from a name/value map, so getters a test does not list get null from the map. Two sites
 * are used: contextuel, with a separate https host and a list of https actions, and toutHttps,
 * with one host and a list of http actions.
 */
package com.drarinor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarinor.multisites.InfosSite;
import com.jaldavex.jtf.webutils.FormateurHTML;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Les outils de textes, de fichiers et d'urls.
 */
public class TexteEtUrlTest {

    /**
     * JUnit gives each test a fresh folder and removes it afterwards.
     */
    @Rule
    public TemporaryFolder dossier = new TemporaryFolder();

    @Test
    public void lesTextesSontMisEnForme() throws Exception {
        // Bare semicolons become "*", while the semicolons ending "&eacute;" and "&#233;" are
        // kept.
        assertEquals("page*a&eacute;b&#233;*c", Chaine.remplacerPointsVirgules("page;a&eacute;b&#233;;c"));
        // " L'Été à  Paris (2) !" is lower-cased and unaccented; the apostrophe, spaces and
        // parentheses become single hyphens; the leading and trailing junk disappears:
        // "l-ete-a-paris-2".
        assertEquals("l-ete-a-paris-2", Chaine.formatString(" L'Été à  Paris (2) !"));
        // The space becomes "+", "&" becomes %26, "é" becomes its two UTF-8 bytes %C3%A9, and "/"
        // becomes %2F.
        assertEquals("a+b%26%C3%A9%2F", EscapeString.escapeURL("a b&é/"));
        // Each of "\r\n", "\r" and "\n" becomes exactly one <BR>.
        assertEquals("a<BR>b<BR>c<BR>", FormateurHTML.formaterEnHTML("a\r\nb\rc\n"));
        // The bracketed "[page;x]" is left as is, semicolon included.
        assertEquals("a<BR>[page;x]", UnivWebFmt.formaterEnHTML(null, "a\n[page;x]"));
    }

    @Test
    public void unFichierEstDeplace() throws Exception {
        final File source = dossier.newFile("photo.JPG");
        final File copie = new File(dossier.getRoot(), "medias/photo/v_photo.jpg");
        // The source is gone afterwards, so this moves the file, and the missing medias/photo
        // folders are created.
        FileUtil.primitiveCopierFichier(source, copie, true);
        assertTrue(copie.isFile());
        assertFalse(source.exists());
        // The extension keeps its case; a name with no dot gives "".
        assertEquals("JPG", FileUtil.getExtension(source.getName()));
        assertEquals("", FileUtil.getExtension("LISEZMOI"));
    }

    /** Un site dont chaque getter rend la valeur de ce nom. */
    private static InfosSite site(final Object... nomsEtValeurs) {
        final Map<String, Object> valeurs = new HashMap<>();
        // Names and values alternate, so the array must have an even length, or i + 1 runs past
        // its end.
        for (int i = 0; i < nomsEtValeurs.length; i += 2) {
            valeurs.put((String) nomsEtValeurs[i], nomsEtValeurs[i + 1]);
        }
        return (InfosSite) Proxy.newProxyInstance(InfosSite.class.getClassLoader(), new Class<?>[] {InfosSite.class}, new InvocationHandler() {
            @Override
            public Object invoke(final Object proxy, final Method method, final Object[] args) {
                // The answer depends only on the method name; arguments are ignored.
                return valeurs.get(method.getName());
            }
        });
    }

    @Test
    public void lesUrlsDeviennentAbsoluesSurLeSite() {
        final InfosSite contextuel = site("getHttpHostname", "www.ex.fr", "getHttpsHostname", "secure.ex.fr", "getHttpPort", 80, "getHttpsPort", 8443,
            "getSslMode", 1, "getHttpsActions", Collections.singleton(1), "getBoSslMode", 0);
        assertEquals("http://www.ex.fr/rubrique/page.html", URLResolver.getAbsoluteUrl("rubrique/page.html", contextuel, URLResolver.ACTION_NAVIGATION));
        // Action 1 is in contextuel's https actions, so the https host and port 8443 are used.
        assertEquals("https://secure.ex.fr:8443/servlet/sg?PROC=IDENTIFICATION_FRONT", URLResolver.getAbsoluteUrl("/servlet/sg?PROC=IDENTIFICATION_FRONT", contextuel, 1));
        // The boolean true forces https whatever the action.
        assertEquals("https://secure.ex.fr:8443/cas", URLResolver.getAbsoluteUrl("/cas", true, contextuel));

        final InfosSite toutHttps = site("getHttpHostname", "www.ex.fr", "getHttpPort", 8080, "getHttpsPort", -1, "getSslMode", 2,
            "getHttpActions", Collections.singleton(5), "getBoSslMode", 1);
        // SSL mode 2 sends action 0 to https; with no https host the http host is used, and port
        // -1 writes no port.
        assertEquals("https://www.ex.fr/", URLResolver.getAbsoluteUrl("/", toutHttps, 0));
        // Action 5 is listed in the http actions, so it stays http on port 8080.
        assertEquals("http://www.ex.fr:8080/deconnexion", URLResolver.getAbsoluteUrl("/deconnexion", toutHttps, 5));
        // Back-office urls follow getBoSslMode, here 1, which gives https.
        assertEquals("https://www.ex.fr/bo", URLResolver.getAbsoluteBoUrl("/bo", toutHttps));

        final ContexteDao ctx = new ContexteDao();
        ctx.setInfosSite(toutHttps);
        // A ContexteDao carrying toutHttps resolves like toutHttps itself: https.
        assertEquals("https://www.ex.fr/page", URLResolver.getAbsoluteUrl("/page", ctx));
        // The result has no port, so the http settings come from contextuel (port 80), not from
        // toutHttps (port 8080).
        assertEquals("http://www.ex.fr/media.pdf", URLResolver.getAbsoluteUrl("/media.pdf", ctx, contextuel));
        // A protocol-relative url is returned unchanged.
        assertEquals("//cdn.fr/x", URLResolver.getAbsoluteUrl("//cdn.fr/x", toutHttps, 0));
    }
}
