/*
 * Exercises the local site index end to end: Indexer writes documents into the folder given by
 * Indexer.getRepertoireIndexation(), and the Searcher singleton finds them through chercher, which
 * the other test classes reuse. A document written with a bare Lucene IndexWriter stays invisible
 * until the Searcher reopens the index, either on a cluster refresh message or through forcerInit.
 * The last test builds its own Searcher to check which Directory is opened when the system
 * property recherche.directory is nfs.
 */
package com.jaldavex.jtf.textsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calrafen.core.cluster.ClusterHelper;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.utils.ContexteDao;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.store.SimpleFSLockFactory;
import org.apache.lucene.util.Version;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * L'index du site local : l'Indexer l'écrit, le Searcher (bean searcher) y cherche et le rouvre.
 */
public class RechercheTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    /**
     * @return le premier document qui a tous les mots de la requête saisie, ou null
     */
    public static ResultatRecherche chercher(final String requete) throws Exception {
        final Searcher searcher = Searcher.getInstance();
        // The parser uses the searcher's own analyzer on the content field. With AND, one word
        // missing from a document is enough to exclude it.
        final QueryParser parser = new QueryParser(Version.LUCENE_36, Indexer.CHAMP_CONTENU, searcher.getAnalyzer());
        parser.setDefaultOperator(QueryParser.AND_OPERATOR);
        // The query is normalized by formaterTexteRecherche before parsing and only the top 10
        // hits are fetched. The first, best-scored hit is returned.
        final ScoreDoc[] trouves = searcher.getSearcher().search(parser.parse(RechercheFmt.formaterTexteRecherche(requete)), 10).scoreDocs;
        return trouves.length == 0 ? null : new ResultatRecherche(searcher.getSearcher().doc(trouves[0].doc), trouves[0].score);
    }

    private static void ecrireSansIndexer(final String id, final String texte) throws Exception {
        // Writes through its own IndexWriter, outside Indexer, so the document reaches disk
        // without the Searcher being told. Closing the writer commits it.
        final IndexWriter writer = new IndexWriter(FSDirectory.open(Indexer.getRepertoireIndexation()), new IndexWriterConfig(Version.LUCENE_36, new FrenchAnalyzer(true)));
        final Document document = new Document();
        // The id is stored and not analyzed so that it comes back verbatim in the hit. The content
        // is analyzed but not stored, so it can be searched but not read back.
        document.add(new Field(Indexer.CHAMP_ID, id, Field.Store.YES, Field.Index.NOT_ANALYZED));
        document.add(new Field(Indexer.CHAMP_CONTENU, texte, Field.Store.NO, Field.Index.ANALYZED));
        writer.addDocument(document);
        writer.close();
    }

    @Test
    public void lIndexerEcritLesContenusQueLeSearcherTrouve() throws Exception {
        // The try block closes the Indexer before the index is checked and searched.
        try (Indexer indexer = new Indexer()) {
            // The test expects entities such as &eacute; to be decoded and the title tag reduced,
            // so "L'été CONCERTS oeuvres" matches across content and title. The image tag's word
            // photo must not be indexed.
            indexer.indexerContenu(new ContexteDao(), "p9-contenu", "Les Œuvres", "/p9", "0", "<p>L&eacute;t&eacute; des [titre;concerts][id-image]photo[/id-image]</p>");
        }
        assertTrue(IndexReader.indexExists(FSDirectory.open(Indexer.getRepertoireIndexation())));
        final ResultatRecherche resultat = chercher("L'été CONCERTS oeuvres");
        assertEquals("p9-contenu", resultat.getId());
        assertEquals("Les Œuvres", resultat.getTitre());
        assertEquals("/p9", resultat.getUrl());
        // indexerContenu was given no site code, so the hit has none.
        assertNull(resultat.getCodeSite());
        assertNull(chercher("photo"));
    }

    @Test
    public void leSearcherRouvreLIndexSurMessageDuClusterOuQuandOnLeForce() throws Exception {
        // After an Indexer is opened and closed, the test expects no hit for ouverture until that
        // word is indexed.
        new Indexer().close();
        assertNull(chercher("ouverture"));
        try (Indexer indexer = new Indexer()) {
            indexer.indexerContenu(new ContexteDao(), "p9-ouvert", "", "", "0", "ouverture");
        }
        // Content written through Indexer is found at once, unlike the bare writes that follow.
        assertEquals("p9-ouvert", chercher("ouverture").getId());
        ecrireSansIndexer("p9-message", "message");
        // The bare write stays unseen until the Searcher reopens the index.
        assertNull(chercher("message"));
        // Sends the "index" refresh to the Searcher, after which it sees the bare write.
        ClusterHelper.refresh(Searcher.getInstance(), "index");
        assertEquals("p9-message", chercher("message").getId());
        ecrireSansIndexer("p9-force", "force");
        // forcerInit reopens the index without any cluster message.
        Searcher.getInstance().forcerInit();
        assertEquals("p9-force", chercher("force").getId());
    }

    @Test
    public void unIndexNfsEstOuvertEnNfsDesLePremierDemarrage() throws Exception {
        // An index has to exist before init opens it.
        new Indexer().close();
        // A separate Searcher, not the singleton, so that the nfs property and closeAll affect
        // only this instance.
        final Searcher searcher = new Searcher();
        searcher.setCluster(ClusterHelper.getClusterManager().getCluster());
        System.setProperty("recherche.directory", "nfs");
        try {
            searcher.init();
            // The first sequential sub-reader is the one whose Directory class and lock factory
            // are checked.
            final IndexReader lecteur = searcher.getIndexReader().getSequentialSubReaders()[0];
            assertSame(SimpleFSDirectory.class, lecteur.directory().getClass());
            assertTrue(lecteur.directory().getLockFactory() instanceof SimpleFSLockFactory);
        } finally {
            // The property is cleared and the searcher closed even on failure, so later tests open
            // the default directory.
            System.clearProperty("recherche.directory");
            searcher.closeAll();
        }
    }
}
