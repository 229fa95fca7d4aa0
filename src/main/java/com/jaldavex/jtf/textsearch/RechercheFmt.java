/*
 * Turns text containing bracketed tags into plain content for indexing, and normalizes raw bytes
 * and user queries into the character set used for search. formaterEnHTML runs a fixed sequence of
 * passes, each rebuilding the whole string: plugin tags are interpreted, image, card and document
 * blocks are stripped, [url tags are replaced by fetched non-HTTP content, title and style
 * wrappers are unwrapped, the text goes through FormateurHTML, [page; tags are replaced by webapp
 * file contents, and any bracket pair left over becomes a space. formaterByteRecherche and the
 * three-argument formaterTexteRecherche apply a shared kind of character filter: keep ASCII
 * letters, digits and a few symbols, fold or keep accented letters, expand the æ and œ ligatures,
 * and collapse runs of other characters.
 */
package com.jaldavex.jtf.textsearch;

import com.jaldavex.jtf.database.OMContext;
import com.jaldavex.jtf.webutils.FormateurHTML;
import com.calrafen.core.webapp.WebAppUtil;
import com.calrafen.extension.module.plugin.toolbox.PluginTagHelper;
import com.drarinor.utils.Chaine;
import com.drarinor.utils.EscapeString;
import com.drarinor.utils.URLResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Formatage des textes en HTML
 */
public class RechercheFmt {
    private static final Logger LOG = LoggerFactory.getLogger(RechercheFmt.class);

    /**
     * Formatage d'un texte en HTML et substitution des portlets.
     * 
     * @param ctx Context d'exécution
     * @param texteAFormater Texte à formater
     * @return Texte formaté en HTML et dont les portlets ont été remplacés
     * @throws Exception En cas d'exception lancée lors de l'exécution
     */
    public static String formaterEnHTML(OMContext ctx, String texteAFormater) throws Exception {
        // Substitution des tags des plugins
        String texte = null;
        int indexTexte = 0;
        int indexDebutMotCle = -1;

        StringBuilder newTexte = null;

        // Plugin tags are expanded before anything else, so tags they emit are also handled by the
        // passes below; the next line turns a null result into an empty string so the later
        // indexOf calls work on a real string.
        texte = PluginTagHelper.interpreterTags(texteAFormater, "INDEXATION");

        texte = StringUtils.defaultString(texte);

        // Les images :
        indexTexte = 0;
        indexDebutMotCle = -1;
        // Each pass writes into a fresh builder and then replaces texte, so every pass sees the
        // output of the previous ones.
        newTexte = new StringBuilder(10000);

        int indexDebutMotCleSuivant;
        int indexFin;

        // Each [id-image]...[/id-image] block is dropped with its content while the text before it
        // is copied; scanning stops, leaving the rest untouched, when a closing tag is missing or
        // another opening tag appears before the closing one.
        while ((indexDebutMotCle = texte.indexOf("[id-image]", indexTexte)) != -1) {
            indexFin = texte.indexOf("[/id-image]", indexDebutMotCle);
            if (indexFin == -1) {
                break;
            }
            indexDebutMotCleSuivant = texte.indexOf("[id-image]", indexDebutMotCle + 1);
            if ((indexDebutMotCleSuivant != -1) && (indexDebutMotCleSuivant < indexFin)) {
                break;
            }
            newTexte.append(texte.substring(indexTexte, indexDebutMotCle));
            // Skip past the 11-character closing tag: for "a[id-image]x[/id-image]b", indexFin is
            // 12 and scanning resumes at 23 on "b", giving "ab".
            indexTexte = indexFin + 11;
        }
        // Copies whatever follows the last removed block, or the whole unprocessed tail after a
        // break.
        newTexte.append(texte.substring(indexTexte));
        texte = new String(newTexte);

        // On supprime les fiches mais on n'indexe pas leur contenu
        indexTexte = 0;
        newTexte = new StringBuilder(10000);
        // Same removal as for images, applied to [id-fiche] blocks; the closing tag [/id-fiche] is
        // also 11 characters long.
        while ((indexDebutMotCle = texte.indexOf("[id-fiche]", indexTexte)) != -1) {
            indexFin = texte.indexOf("[/id-fiche]", indexDebutMotCle);
            if (indexFin == -1) {
                break;
            }
            indexDebutMotCleSuivant = texte.indexOf("[id-fiche]", indexDebutMotCle + 1);
            if ((indexDebutMotCleSuivant != -1) && (indexDebutMotCleSuivant < indexFin)) {
                break;
            }
            newTexte.append(texte.substring(indexTexte, indexDebutMotCle));
            indexTexte = indexFin + 11;
        }
        newTexte.append(texte.substring(indexTexte));
        texte = new String(newTexte);

        // On supprime les documents mais on n'indexe pas leur contenu
        indexTexte = 0;
        newTexte = new StringBuilder(1000);
        // Same removal for [id-document] blocks; the step past the closing tag is 14, the length
        // of [/id-document].
        while ((indexDebutMotCle = texte.indexOf("[id-document]", indexTexte)) != -1) {
            indexFin = texte.indexOf("[/id-document]", indexDebutMotCle);
            if (indexFin == -1) {
                break;
            }
            indexDebutMotCleSuivant = texte.indexOf("[id-document]", indexDebutMotCle + 1);
            if ((indexDebutMotCleSuivant != -1) && (indexDebutMotCleSuivant < indexFin)) {
                break;
            }
            newTexte.append(texte.substring(indexTexte, indexDebutMotCle));
            indexTexte = indexFin + 14;
        }
        newTexte.append(texte.substring(indexTexte));
        texte = new String(newTexte);

        // On insere le contenu d'une URL (hors HTTP)
        indexTexte = 0;
        newTexte = new StringBuilder();
        // A tag runs from "[url" to the first "]"; it is always removed, and replaced by fetched
        // content only when a URL is found in it.
        while ((indexDebutMotCle = texte.indexOf("[url", indexTexte)) != -1) {
            indexFin = texte.indexOf("]", indexDebutMotCle);
            if (indexFin == -1) {
                break;
            }
            newTexte.append(texte.substring(indexTexte, indexDebutMotCle));

            // The tag content excludes the leading "[" and the closing "]".
            String contenuTag = Chaine.remplacerPointsVirgules(texte.substring(indexDebutMotCle + 1, indexFin));

            String sUrl = "";
            StringBuilder data = new StringBuilder();

            // Only the second "*"-separated token is used as the URL; with fewer than two tokens
            // sUrl stays empty and the tag disappears with nothing inserted.
            StringTokenizer st = new StringTokenizer(contenuTag, "*");
            String itemTag = "";
            int indiceToken = 0;
            while (st.hasMoreTokens()) {
                itemTag = st.nextToken();

                if (indiceToken == 1) { // Partie Url
                    sUrl = itemTag;
                }
                indiceToken++;
            }
            if (sUrl.length() > 0) {
                // A root-relative path is turned into an absolute URL through URLResolver using
                // the execution context.
                if (sUrl.charAt(0) == '/') {
                    sUrl = URLResolver.getAbsoluteUrl(sUrl, ctx);
                }
                try {
                    URL url = new URL(sUrl);
                    URLConnection urlConnection = url.openConnection();
                    // HTTP and HTTPS connections are skipped without being read, since
                    // HttpsURLConnection extends HttpURLConnection, so only other schemes such as
                    // file: contribute text.
                    if (!(urlConnection instanceof HttpURLConnection)) {
                        urlConnection.setConnectTimeout(3000);
                        String ligne = "";
                        BufferedReader flux = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        // readLine strips line terminators and the lines are concatenated
                        // directly, so the last word of one line runs into the first word of the
                        // next.
                        while ((ligne = flux.readLine()) != null) {
                            data.append(ligne);
                        }
                        flux.close();
                    }
                }
                catch (Exception e) {
                    // A failure is only logged; lines read before it are still inserted below, and
                    // the remaining text keeps being processed.
                    LOG.error("erreur lors du traitement de l'url", e);
                }
                newTexte.append(data.toString());
            }
            indexTexte = indexFin + 1;
        }
        newTexte.append(texte.substring(indexTexte));
        texte = newTexte.toString();

        // Les titres
        newTexte = new StringBuilder(10000);
        // Both wrappers are reduced to their inner text with a non-greedy match that ends at the
        // first following "]", so "[titre;Intro] and [titre;Fin]" becomes "Intro and Fin".
        newTexte.append(texte.replaceAll("\\[titre;(.+?)\\]", "$1").replaceAll("\\[style;(.+?)\\]", "$1"));

        // Les pages
        texte = FormateurHTML.formaterEnHTML(newTexte.toString());
        // Pages are substituted after HTML formatting, so the inserted file contents are not
        // themselves passed through FormateurHTML.
        indexTexte = 0;
        newTexte = new StringBuilder(10000);

        // Each [page; tag up to its first "]" is replaced by the raw bytes of a file under the
        // webapp root; the second "*" token is the relative page name, with "/" converted to the
        // platform separator.
        while ((indexDebutMotCle = texte.indexOf("[page;", indexTexte)) != -1) {
            int indexFinPage = texte.indexOf("]", indexDebutMotCle);
            if (indexFinPage == -1) {
                break;
            }
            newTexte.append(texte.substring(indexTexte, indexDebutMotCle));

            String contenuTag = Chaine.remplacerPointsVirgules(texte.substring(indexDebutMotCle + 1, indexFinPage));

            String nomPage = "";

            StringTokenizer st = new StringTokenizer(contenuTag, "*");
            String itemTag = "";
            int indiceToken = 0;
            while (st.hasMoreTokens()) {
                itemTag = st.nextToken();

                if (indiceToken == 1) {
                    nomPage = itemTag;
                }
                indiceToken++;
            }

            // ajout du contenu
            String repertoireWebApp = WebAppUtil.getAbsolutePath() + File.separator;
            String nomFichier = repertoireWebApp + StringUtils.replace(nomPage, "/", File.separator);
            File f = new File(nomFichier);

            byte[] data = new byte[0];

            // The file is read only if it exists and its canonical path lies inside the canonical
            // webapp directory; otherwise, including names that resolve outside through "..", the
            // tag is replaced by nothing.
            if (f.exists() && estDansRepertoire(f, repertoireWebApp)) {
                // The size is cast to int; the loop below reads until that many bytes are in or
                // the stream ends early, and the bytes are decoded with the platform default
                // charset.
                int l = (int) f.length();

                data = new byte[l];

                int bytesRead = 0;
                int n = 0;

                FileInputStream input = new FileInputStream(f);
                while (bytesRead < l && (n = input.read(data, bytesRead, l - bytesRead)) != -1) {
                    bytesRead += n;
                }
                input.close();
            }
            newTexte.append(new String(data));

            indexTexte = indexFinPage + 1;

            // A "<BR>" directly after the tag is dropped as well.
            if (texte.startsWith("<BR>", indexTexte)) {
                indexTexte += 4;
            }
        }
        if (indexTexte < texte.length()) {
            newTexte.append(texte.substring(indexTexte));
        }
        texte = new String(newTexte);

        // Every remaining "[...]" span, whatever it holds, becomes a single space; an unmatched
        // "[" stops the scan and the rest is copied unchanged.
        indexTexte = 0;
        indexDebutMotCle = -1;
        newTexte = new StringBuilder(10000);

        // On remplace les tags restants par des espaces
        while ((indexDebutMotCle = texte.indexOf("[", indexTexte)) != -1) {
            int indexFinCrochet = texte.indexOf("]", indexDebutMotCle);
            if (indexFinCrochet == -1) {
                break;
            }

            newTexte.append(texte.substring(indexTexte, indexDebutMotCle));
            newTexte.append(" ");
            indexTexte = indexFinCrochet + 1;
        }

        newTexte.append(texte.substring(indexTexte));

        return newTexte.toString();
    }

    /**
     * Resolves both paths canonically, following ".." and symbolic links, then tests a string
     * prefix; the trailing separator added to the base keeps a sibling such as "/app2" from
     * matching a base "/app".
     */
    private static boolean estDansRepertoire(File fichier, String repertoire) throws IOException {
        String base = new File(repertoire).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return fichier.getCanonicalPath().startsWith(base);
    }

    /**
     * Formatage d'une chaine de byte pour être indexable dans Lucene<br>
     * Les caractères accentués sont remplacés par leur équivalent non accentué, les majuscules par des minuscules ; les
     * caractères non reconnus sont ignorés ou remplacés par des espaces
     * 
     * @param buff Texte à indexer
     * @param count Nombre de caractères à indexer
     * @return Chaîne formatée
     */
    public static String formaterByteRecherche(final byte[] buff, final int count) throws Exception {

        // Only the first count bytes are decoded, with the platform default charset, so the same
        // bytes can yield different characters on servers with different defaults.
        CharBuffer ch = Charset.defaultCharset().decode(ByteBuffer.wrap(buff, 0, count));

        StringBuilder sb = new StringBuilder(count);
        char c = 0;
        // bin marks that the previous character was unrecognized; espace marks a pending separator
        // after the first unrecognized character of a run.
        boolean bin = false;
        boolean espace = false;

        for (int i = 0; i < ch.limit(); i++) {
            c = ch.get(i);
            char c2 = '?';
            char c3 = '?';

            // Capitals are lowercased, the accented letters listed below are folded to their base
            // letter, and space, digits, '-', '_', '@' and '.' are kept; anything else, such as an
            // apostrophe or 'Ä', is unrecognized.
            if ((c >= 'a' && c <= 'z') // minuscules simples
                    || c == ' ') {

                c2 = c;
            }
            else if ((c >= 'A' && c <= 'Z')) {
                // on remplace les majuscules par des minuscules
                c2 = Character.toLowerCase(c);
            }
            else if ((c >= '0' && c <= '9') // chiffres
            ) {
                c2 = c;
            }
            else if ((c == '-' || c == '_' || c == '@' || c == '.')) {
                // - traits d'union
                // _ underscore
                // @ Arobase pour les e-mails

                c2 = c;
            }
            else if (c == 'À' || c == 'Á' || c == 'Â' || c == 'à' || c == 'á' || c == 'â') // a avec accents
            {
                c2 = 'a';
            }
            else if (c == 'È' || c == 'É' || c == 'Ê' || c == 'Ë' || c == 'è' || c == 'é' || c == 'ê' || c == 'ë') // e avec accents
            {
                c2 = 'e';
            }
            else if (c == 'Ì' || c == 'Í' || c == 'Î' || c == 'Ï' || c == 'ì' || c == 'í' || c == 'î' || c == 'ï') // i avec acccents
            {
                c2 = 'i';
            }
            else if (c == 'Ò' || c == 'Ó' || c == 'Ô' || c == 'ò' || c == 'ó' || c == 'ô') // o avec acccents
            {
                c2 = 'o';
            }
            else if (c == 'Ù' || c == 'Ú' || c == 'Û' || c == 'Ü' || c == 'ù' || c == 'ú' || c == 'û' || c == 'ü') // u avec acccents
            {
                c2 = 'u';
            }
            else if (c == 'Ç' || c == 'ç') // c avec cedille
            {
                c2 = 'c';
            }
            else if (c == 'Ñ' || c == 'ñ') // n "tilde"
            {
                c2 = 'n';
            }
            else // ligatures
            {
                // Only these ligatures set c3, so only they append a second character, giving "ae"
                // or "oe".
                if (c == 'Æ' || c == 'æ') {
                    c2 = 'a';
                    c3 = 'e';
                }

                if (c == 'Œ' || c == 'œ') {
                    // OE ligaturés
                    c2 = 'o';
                    c3 = 'e';
                }
            }

            if (c2 != '?') {
                sb.append(c2);

                if (c3 != '?') {
                    sb.append(c3);
                }

                bin = false;
                espace = false;
            }
            else {
                // In a run of unrecognized characters the first only sets espace, the second emits
                // one space and later ones emit nothing: "a,b" gives "ab", while "a,;b" and
                // "a,;:b" both give "a b".
                if (bin && espace) {
                    sb.append(' ');
                    espace = false;
                }
                else if (!bin) {
                    espace = true;
                }

                bin = true;
            }
        }

        return sb.toString();
    }

    /**
     * Formatage d'un texte saisi par l'utilisateur lors d'une recherche
     * 
     * @param contenu Texte à formater
     * @param recherche si <code>true</code> le texte est échappé au format URL
     * @return the formate recherche texte
     */
    public static String formaterTexteRecherche(final String contenu, final boolean recherche) {
        // Lowercases ASCII capitals by default.
        return formaterTexteRecherche(contenu, recherche, true);
    }

    /**
     * Filters with lowercasing and without URL escaping.
     */
    public static String formaterTexteRecherche(final String contenu) {
        return formaterTexteRecherche(contenu, false, true);
    }

    public static String formaterTexteRecherche(final String contenu, final boolean recherche, final boolean toLowerCase) {
        if (contenu == null) {
            return "";
        }

        // In search mode the input is only URL-escaped, with no character filtering.
        if (recherche) {
            return EscapeString.escapeURL(contenu);
        }

        final int lg = contenu.length();

        StringBuilder sb = new StringBuilder(lg);
        char c = 0;
        boolean bin = false;

        for (int i = 0; i < lg; i++) {
            c = contenu.charAt(i);
            char c2 = '?';
            char c3 = '?';

            // Unlike formaterByteRecherche, accented letters, the apostrophe and '*' are kept
            // unchanged, and the space is not in the accepted set, so it goes through the
            // unrecognized branch.
            if (c >= 'a' && c <= 'z') // minuscules simples
            {
                c2 = c;
            }
            else if (c >= 'A' && c <= 'Z') {
                if (toLowerCase) {
                    c2 = Character.toLowerCase(c);
                }
                else {
                    c2 = c;
                }
            }
            else if (c >= '0' && c <= '9') // chiffres
            {
                c2 = c;
            }
            else if (c == '-' || c == '_' || c == '@' || c == '.' || c == '*') {
                // - traits d'union
                // _ underscore
                // @ Arobase pour les e-mails

                c2 = c;
            }
            else if (c == 'À' || c == 'Á' || c == 'Â' || c == 'à' || c == 'á' || c == 'â') // a avec accents
            {
                c2 = c;
            }
            else if (c == 'È' || c == 'É' || c == 'Ê' || c == 'Ë' || c == 'è' || c == 'é' || c == 'ê' || c == 'ë') // e avec accents
            {
                c2 = c;
            }
            else if (c == 'Ì' || c == 'Í' || c == 'Î' || c == 'Ï' || c == 'ì' || c == 'í' || c == 'î' || c == 'ï') // i avec acccents
            {
                c2 = c;
            }
            else if (c == 'Ò' || c == 'Ó' || c == 'Ô' || c == 'ò' || c == 'ó' || c == 'ô') // o avec acccents
            {
                c2 = c;
            }
            else if (c == 'Ù' || c == 'Ú' || c == 'Û' || c == 'Ü' || c == 'ù' || c == 'ú' || c == 'û' || c == 'ü') // u avec acccents
            {
                c2 = c;
            }
            else if (c == 'Ç' || c == 'ç') // c avec cedille
            {
                c2 = c;
            }
            else if (c == 'Ñ' || c == 'ñ') // n "tilde"
            {
                c2 = c;
            }
            else if (c == '\'') // Apostrophe
            {
                c2 = c;
            }
            else // ligatures
            {
                // Ligatures always expand to lowercase "ae" or "oe", even when toLowerCase is
                // false and the ligature is a capital.
                if (c == 'Æ' || c == 'æ') {
                    c2 = 'a';
                    c3 = 'e';
                }

                if (c == 'Œ' || c == 'œ') {
                    c2 = 'o';
                    c3 = 'e';
                }
            }

            if (c2 != '?') {
                sb.append(c2);

                if (c3 != '?') {
                    sb.append(c3);
                }

                bin = false;
            }
            else {
                // Each run of unrecognized characters, spaces included, becomes one space emitted
                // at its start: "Prix : 5€" gives "prix 5 ".
                if (!bin) {
                    sb.append(' ');
                }
                bin = true;
            }
        }

        return sb.toString();
    }
}
