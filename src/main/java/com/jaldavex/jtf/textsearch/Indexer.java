package com.jaldavex.jtf.textsearch;

import com.calrafen.core.cluster.ClusterHelper;
import com.calrafen.core.webapp.WebAppUtil;
import com.jaldavex.jtf.database.OMContext;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.util.Version;

/**
 * Écriture dans l'index de recherche du site local (répertoire index du répertoire de travail) : les
 * contenus du site et les pages des sites distants. Le texte de chaque document est formaté par
 * RechercheFmt. La fermeture valide l'index et prévient, par le cluster, le Searcher de chaque
 * membre, qui le rouvre.
 */
public class Indexer implements Closeable {

    /** Identifiant du document : celui du contenu, ou l'url de la page. */
    public static final String CHAMP_ID = "ID";

    /** Code du site distant de la page ; absent pour un contenu du site local. */
    public static final String CHAMP_SITE = "SITE";

    public static final String CHAMP_TITRE = "TITRE";

    public static final String CHAMP_URL = "URL";

    public static final String CHAMP_LANGUE = "LANGUE";

    /** Titre et texte formatés, seul champ où l'on cherche. */
    public static final String CHAMP_CONTENU = "CONTENU";

    private final IndexWriter writer;

    /**
     * Ouvre l'index en écriture, par le répertoire Lucene du Searcher.
     */
    public Indexer() throws IOException {
        writer = new IndexWriter(Searcher.getInstance().getDirectory(getRepertoireIndexation()), new IndexWriterConfig(Version.LUCENE_36, new FrenchAnalyzer(true)));
    }

    /**
     * @return le répertoire de l'index du site local
     */
    public static File getRepertoireIndexation() {
        return new File(WebAppUtil.getRepertoireTravail(), "index");
    }

    /**
     * Indexe un contenu du site local, à la place du document de même id : son texte riche est
     * formaté par RechercheFmt.formaterEnHTML, puis débarrassé de ses balises HTML.
     */
    public void indexerContenu(final OMContext ctx, final String id, final String titre, final String url, final String langue, final String texte) throws Exception {
        final String html = RechercheFmt.formaterEnHTML(ctx, texte);
        ajouter(id, null, titre, url, langue, StringEscapeUtils.unescapeHtml4(html.replaceAll("<[^>]*>", " ")));
    }

    /**
     * Indexe le texte d'une page d'un site distant, sous son url.
     */
    public void indexerPage(final String codeSite, final String titre, final String url, final String langue, final String texte) throws Exception {
        ajouter(url, codeSite, titre, url, langue, texte);
    }

    /**
     * Retire de l'index les pages du site distant.
     */
    public void supprimerSite(final String codeSite) throws IOException {
        writer.deleteDocuments(new Term(CHAMP_SITE, codeSite));
    }

    private void ajouter(final String id, final String codeSite, final String titre, final String url, final String langue, final String texte) throws Exception {
        final Document document = new Document();
        document.add(new Field(CHAMP_ID, id, Field.Store.YES, Field.Index.NOT_ANALYZED));
        if (codeSite != null) {
            document.add(new Field(CHAMP_SITE, codeSite, Field.Store.YES, Field.Index.NOT_ANALYZED));
        }
        document.add(new Field(CHAMP_TITRE, StringUtils.defaultString(titre), Field.Store.YES, Field.Index.NO));
        document.add(new Field(CHAMP_URL, StringUtils.defaultString(url), Field.Store.YES, Field.Index.NO));
        document.add(new Field(CHAMP_LANGUE, StringUtils.defaultString(langue), Field.Store.YES, Field.Index.NOT_ANALYZED));
        final byte[] octets = (StringUtils.defaultString(titre) + " " + texte).getBytes(Charset.defaultCharset());
        document.add(new Field(CHAMP_CONTENU, RechercheFmt.formaterByteRecherche(octets, octets.length), Field.Store.NO, Field.Index.ANALYZED));
        writer.updateDocument(new Term(CHAMP_ID, id), document);
    }

    /**
     * Valide et ferme l'index, puis demande aux Searcher du cluster de le rouvrir.
     */
    @Override
    public void close() throws IOException {
        writer.close();
        ClusterHelper.refresh(Searcher.getInstance(), getRepertoireIndexation().getPath());
    }
}
