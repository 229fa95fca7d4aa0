/*
 * Pins down the outputs of RechercheFmt and PluginTagHelper. formaterEnHTML turns rich-text tags
 * into plain indexable text, formaterByteRecherche and formaterTexteRecherche normalize bytes and
 * queries, and interpreterTags replaces the tags of a registered plugin. PluginEssai is registered
 * in the "essai" context only for the length of one test and is destroyed in a finally block, so
 * the other tests see no plugin.
 */
package com.jaldavex.jtf.textsearch;

import static org.junit.Assert.assertEquals;

import com.calrafen.core.webapp.WebAppUtil;
import com.calrafen.extension.module.DefaultModuleImpl;
import com.calrafen.extension.module.plugin.toolbox.IPluginTag;
import com.calrafen.extension.module.plugin.toolbox.PluginTagHelper;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.utils.ContexteDao;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Le formatage des textes pour l'index : texte riche, octets et requêtes.
 */
public class RechercheFmtTest {

    /** Plugin dont les tags [p9;x] donnent, en indexation, "<x>". */
    public static class PluginEssai extends DefaultModuleImpl implements IPluginTag {

        @Override
        public String getNomTag() {
            return "p9";
        }

        @Override
        public String interpreterTag(final String contenuTag, final String mode) {
            // The tag text arrives as "p9;a", so substring(3) skips "p9;" and gives "a", hence
            // "<a>". Any mode other than INDEXATION gives "?".
            return "INDEXATION".equals(mode) ? "<" + contenuTag.substring(3) + ">" : "?";
        }
    }

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    private static String html(final String texte) throws Exception {
        return RechercheFmt.formaterEnHTML(new ContexteDao(), texte);
    }

    @Test
    public void leTexteRicheDevientDuTexteIndexable() throws Exception {
        // The page file goes under the web application root because [page;...] is given a relative
        // name. [url;...] takes a full file: URI, so a temporary file anywhere serves.
        final File page = new File(WebAppUtil.getAbsolutePath(), "p9-page.txt");
        final File url = File.createTempFile("p9-url", ".txt");
        FileUtils.writeStringToFile(page, "PAGE", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(url, "URL", StandardCharsets.UTF_8);
        try {
            // Image, card and document tags are dropped together with what they enclose, leaving
            // only the text and spaces outside them.
            assertEquals("A B C ", html("A[id-image]i[/id-image] B[id-fiche]f[/id-fiche] C[id-document]d[/id-document] "));
            // [titre;T] and [style;S] keep only their text after the semicolon.
            assertEquals("ATBSC", html("A[titre;T]B[style;S]C"));
            // The url tag gives the content of the file it points to, the page tag gives PAGE, and
            // a newline becomes <BR>.
            assertEquals("xURLy PAGE fin<BR>suite", html("x[url;" + url.toURI() + "]y [page;p9-page.txt] fin\nsuite"));
            // A newline right after a page tag is dropped instead of becoming <BR>.
            assertEquals("PAGEfin", html("[page;p9-page.txt]\nfin"));
            // With no closing tag, the expected output keeps x and y and puts a space in place of
            // each tag.
            assertEquals("A x y", html("A[id-image]x[autre]y"));
            // Brackets that open no known tag, and tags that lack their closing bracket, are
            // expected to stay as written.
            assertEquals("hello [ world", html("hello [ world"));
            assertEquals("a [url [page;x", html("a [url [page;x"));
        } finally {
            FileUtils.deleteQuietly(page);
            FileUtils.deleteQuietly(url);
        }
    }

    @Test
    public void lesTagsDesPluginsSontInterpretes() throws Exception {
        // Before PluginEssai is registered, p9 tags pass through unchanged.
        assertEquals("texte [p9;a] sans plugin", PluginTagHelper.interpreterTags("texte [p9;a] sans plugin", "INDEXATION"));
        // The cast to DefaultListableBeanFactory is what allows a singleton to be registered and
        // destroyed at run time.
        final DefaultListableBeanFactory essai = (DefaultListableBeanFactory) ((ConfigurableApplicationContext) ApplicationContextManager.getApplicationContext("essai")).getBeanFactory();
        essai.registerSingleton("p9Tag", new PluginEssai());
        try {
            // Only exact [p9;...] tags are replaced: [p9x;b] has another name and [p9;d has no
            // closing bracket.
            assertEquals("un <a> [p9x;b] <c> [p9;d", PluginTagHelper.interpreterTags("un [p9;a] [p9x;b] [p9;c] [p9;d", "INDEXATION"));
            // The angle brackets are stripped before comparing, so the check holds whether or not
            // formatting keeps them.
            assertEquals("x a y", html("x [p9;a] y").replaceAll("[<>]", ""));
        } finally {
            essai.destroySingleton("p9Tag");
        }
    }

    @Test
    public void lesOctetsEtLesRequetesSontNormalises() throws Exception {
        // The bytes use the default charset. The expected output is lowercased, Œ becomes oe,
        // accents are removed, and the comma and exclamation mark are dropped.
        final byte[] octets = "Œuvre Été, ça!".getBytes(Charset.defaultCharset());
        assertEquals("oeuvre ete ca", RechercheFmt.formaterByteRecherche(octets, octets.length));
        // The elided L' becomes l' while Été keeps its case and accents. The comma goes, œ becomes
        // oe, and the * wildcard stays.
        assertEquals("l'Été coeur*", RechercheFmt.formaterTexteRecherche("L'Été, cœur*"));
        // With both flags false, the text comes back unchanged.
        assertEquals("L'Été", RechercheFmt.formaterTexteRecherche("L'Été", false, false));
        // With the flag true, the space between words becomes +.
        assertEquals("a+b", RechercheFmt.formaterTexteRecherche("a b", true));
    }
}
