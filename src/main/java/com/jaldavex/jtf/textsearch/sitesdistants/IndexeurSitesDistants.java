/*
 * Crawls each external site returned by the site DAO breadth-first and replaces that site's
 * documents in the local search index. indexeSites reads the site list. parcourir walks the link
 * levels through lire, which fetches a page and feeds it to a Page parser callback that collects
 * the title, text and links. accepte decides which links join the next level. One Indexer is
 * opened per site, and only after that site's crawl, so no index writer is held while pages are
 * fetched.
 */
package com.jaldavex.jtf.textsearch.sitesdistants;

import com.drarinor.objetspartages.bean.SiteExterneBean;
import com.drarinor.objetspartages.dao.impl.SiteExterneDAO;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.textsearch.Indexer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Indexation des sites distants de la table SITE : chaque site est parcouru depuis son url, en
 * suivant ses liens jusqu'à sa profondeur, puis ses pages remplacent les siennes dans l'index du
 * site local.
 * <p>
 * Un lien est suivi quand il est http(s), qu'il répond à l'expression des liens acceptés du site
 * (à défaut, qu'il est sur le même serveur que son url), et pas à celle des liens refusés.
 * </p>
 */
public final class IndexeurSitesDistants {

    /**
     * Single shared instance, so its logger and the lock of indexeSites are shared by all callers.
     */
    private static final IndexeurSitesDistants INSTANCE = new IndexeurSitesDistants();

    /**
     * Connect and read timeouts in milliseconds, 10 s each.
     */
    private static final int DELAI = 10000;

    /**
     * Extracts the charset from a Content-Type such as text/html; charset="ISO-8859-1", giving
     * ISO-8859-1; the quote is optional.
     */
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";]+)", Pattern.CASE_INSENSITIVE);

    private Logger logger = LoggerFactory.getLogger(IndexeurSitesDistants.class);

    private IndexeurSitesDistants() {
    }

    public static IndexeurSitesDistants getInstance() {
        return INSTANCE;
    }

    /**
     * @param logger le journal des indexations suivantes
     */
    public void setLogger(final Logger logger) {
        // Replaces the logger for every caller of the singleton.
        this.logger = logger;
    }

    /**
     * Parcourt et indexe chaque site de la table SITE.
     */
    public synchronized void indexeSites() throws Exception {
        // Runs hold the instance lock, so two indexations never overlap.
        final SiteExterneDAO dao = ApplicationContextManager.getCoreContextBean("siteExterneDao", SiteExterneDAO.class);
        for (final SiteExterneBean site : dao.getAllSite()) {
            if (StringUtils.isBlank(site.getUrl())) {
                logger.warn("Site " + site.getCode() + " sans url : non indexé");
                continue;
            }
            // The whole site is crawled before the writer opens; if the start url cannot be read,
            // pages is empty and the site's old documents are still deleted below.
            final Map<String, Page> pages = parcourir(site);
            try (Indexer indexer = new Indexer()) {
                // Deleting and re-adding in the same writer means pages that have left the site
                // leave the index; the change is committed when close runs.
                indexer.supprimerSite(site.getCode());
                for (final Page page : pages.values()) {
                    indexer.indexerPage(site.getCode(), page.titre.toString().trim(), page.url, site.getLangue(), page.texte.toString());
                }
            }
            logger.info("Site " + site.getCode() + " : " + pages.size() + " page(s) indexée(s)");
        }
    }

    /**
     * @return les pages lues du site, par url, niveau par niveau
     */
    private Map<String, Page> parcourir(final SiteExterneBean site) {
        final Map<String, Page> pages = new LinkedHashMap<>();
        // niveau holds the urls of the current depth, starting with the site url alone at depth 0.
        List<String> niveau = Collections.singletonList(site.getUrl());
        // Seeded with the start url, so links back to it are not read again.
        final Set<String> vues = new HashSet<>(niveau);
        for (int profondeur = 0; !niveau.isEmpty(); profondeur++) {
            final List<String> suivant = new ArrayList<>();
            for (final String url : niveau) {
                final Page page = lire(url);
                if (page == null) {
                    continue;
                }
                pages.put(url, page);
                for (final String lien : page.liens) {
                    // Links are only queued below the configured depth: with depth 1, the start
                    // page's links are read at depth 1 and their own links are dropped; depth 0
                    // reads the start page only. vues.add comes last, so refused links are not
                    // marked as seen.
                    if (profondeur < site.getNiveauProfondeur() && accepte(site, lien) && vues.add(lien)) {
                        suivant.add(lien);
                    }
                }
            }
            niveau = suivant;
        }
        return pages;
    }

    private static boolean accepte(final SiteExterneBean site, final String lien) {
        // Only absolute http and https links, as Page builds them, can be crawled.
        if (!StringUtils.startsWithAny(lien, "http:", "https:")) {
            return false;
        }
        if (StringUtils.isNotBlank(site.getRegExpAccepte())) {
            // String.matches requires the whole url to match, not just a part of it.
            if (!lien.matches(site.getRegExpAccepte())) {
                return false;
            }
        } else if (!memeServeur(lien, site.getUrl())) {
            return false;
        }
        // The refused expression is checked after acceptance and overrides it.
        return StringUtils.isBlank(site.getRegExpRefuse()) || !lien.matches(site.getRegExpRefuse());
    }

    private static boolean memeServeur(final String lien, final String url) {
        try {
            return new URL(lien).getAuthority().equalsIgnoreCase(new URL(url).getAuthority());
        } catch (final MalformedURLException e) {
            return false;
        }
    }

    /**
     * @return la page HTML de l'url, ou null si elle n'a pu être lue
     */
    private Page lire(final String url) {
        try {
            final URLConnection connexion = new URL(url).openConnection();
            // A start url with another scheme, such as file:, opens a non-HTTP connection and is
            // skipped.
            if (!(connexion instanceof HttpURLConnection)) {
                logger.warn("Page " + url + " ignorée : ni http ni https");
                return null;
            }
            // The timeouts must be set before getContentType, which opens the connection.
            connexion.setConnectTimeout(DELAI);
            connexion.setReadTimeout(DELAI);
            final String type = StringUtils.defaultString(connexion.getContentType());
            if (((HttpURLConnection) connexion).getResponseCode() != HttpURLConnection.HTTP_OK || !type.startsWith("text/html")) {
                logger.warn("Page " + url + " ignorée : réponse " + ((HttpURLConnection) connexion).getResponseCode() + " " + type);
                return null;
            }
            final Matcher charset = CHARSET.matcher(type);
            // Without a charset in the header, the page is read as UTF-8; an unknown charset name
            // throws an IOException and the page is skipped.
            try (Reader lecteur = new InputStreamReader(connexion.getInputStream(), charset.find() ? charset.group(1).trim() : "UTF-8")) {
                // Links are resolved against connexion.getURL(), the address after any redirect,
                // while the page stays keyed by the requested url.
                final Page page = new Page(url, connexion.getURL());
                // The true flag makes the parser ignore a meta charset tag instead of throwing, so
                // the reader's charset is kept.
                new ParserDelegator().parse(lecteur, page, true);
                return page;
            }
        } catch (final IOException | RuntimeException e) {
            // A failing page is logged without its stack trace and the crawl goes on.
            logger.error("Page " + url + " illisible : " + e);
            return null;
        }
    }

    /**
     * Une page lue : son titre, son texte hors scripts et styles, ses liens absolus sans ancre.
     */
    private static final class Page extends HTMLEditorKit.ParserCallback {

        private final String url;

        private final URL base;

        private final StringBuilder titre = new StringBuilder();

        private final StringBuilder texte = new StringBuilder();

        private final List<String> liens = new ArrayList<>();

        /**
         * The title, script or style element being read, or null; handleText routes text according
         * to it.
         */
        private HTML.Tag balise;

        private Page(final String url, final URL base) {
            this.url = url;
            this.base = base;
        }

        @Override
        public void handleStartTag(final HTML.Tag tag, final MutableAttributeSet attributs, final int position) {
            if (tag == HTML.Tag.TITLE || tag == HTML.Tag.SCRIPT || tag == HTML.Tag.STYLE) {
                balise = tag;
            } else if (tag == HTML.Tag.A && attributs.getAttribute(HTML.Attribute.HREF) != null) {
                try {
                    final URL lien = new URL(base, attributs.getAttribute(HTML.Attribute.HREF).toString());
                    liens.add(new URL(lien.getProtocol(), lien.getHost(), lien.getPort(), lien.getFile()).toString());
                } catch (final MalformedURLException e) {
                    // lien inutilisable : il n'est pas suivi
                }
            }
        }

        @Override
        public void handleEndTag(final HTML.Tag tag, final int position) {
            // Only the matching end tag closes the element, so other tags inside a title do not
            // end it.
            if (tag == balise) {
                balise = null;
            }
        }

        @Override
        public void handleText(final char[] donnees, final int position) {
            if (balise == HTML.Tag.TITLE) {
                titre.append(donnees);
            } else if (balise == null) {
                // The trailing space stops adjacent text nodes from merging into one word.
                texte.append(donnees).append(' ');
            }
        }
    }
}
