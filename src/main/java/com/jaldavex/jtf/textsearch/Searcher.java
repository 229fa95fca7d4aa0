package com.jaldavex.jtf.textsearch;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.calrafen.core.config.PropertyHelper;

import fr.ixtevo.cluster.api.Cluster;
import fr.ixtevo.cluster.api.MessageHandler;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.MultiReader;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.store.SimpleFSLockFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Searcher implements MessageHandler<Serializable> {

    public static final int MAX_RESULT = 10000;

    private static final String ID_BEAN = "searcher";
    private static final Logger LOG = LoggerFactory.getLogger(Searcher.class);

    private final FrenchAnalyzer analyzer = new FrenchAnalyzer(false);

    private ArrayList<Recherche> lstRecherche = null;
    private IndexReader indexReader = null;
    private IndexSearcher indexSearcher = null;

    private boolean isNFS = false;

    private volatile boolean needToReOpen = false;

    private Cluster cluster;

    public static Searcher getInstance() {
        return ApplicationContextManager.getCoreContextBean(ID_BEAN);
    }

    /**
     * Enregistre le service sur le cluster et initialise la recherche.
     * 
     */
    public void init() {
        // Register service
        cluster.registerService(this);

        // Initialisation des index
        start();
    }

    /**
     * Initialisation du répertoire de recherche des index.
     */
    private void start() {

        /*
         * si la liste des recherche a été initialisée c'est qu'on est déjà passé par la méthode
         */
        if (lstRecherche == null) {
            isNFS = "nfs".equalsIgnoreCase(PropertyHelper.getCoreProperty("recherche.directory"));
            lstRecherche = new ArrayList<Recherche>();
            String param = null;

            for (int i = 1; (param = PropertyHelper.getCoreProperty("lucene.recherche" + i)) != null; i++) {
                try {
                    Class<?> recherche = Class.forName("com.jaldavex.jtf.textsearch.Recherche");

                    if (!recherche.isAssignableFrom(Class.forName(param))) {
                        throw new Exception("La classe " + param + " n'implémente pas com.jaldavex.jtf.textsearch.Recherche");
                    }

                    lstRecherche.add((Recherche) Class.forName(param).newInstance());
                }
                catch (Exception e) {
                    LOG.error("Erreur dans la configuration de la recherche : " + param, e);
                }
            }

            // on calcule le nombre de lecteurs a allouer
            ArrayList<File> lstRepertoire = new ArrayList<File>();
            for (Recherche aLstRecherche : lstRecherche) {
                lstRepertoire.addAll(aLstRecherche.getLstRepertoireRecherche());
            }
            ArrayList<IndexReader> lstReader = new ArrayList<IndexReader>(lstRepertoire.size());
            for (File f : lstRepertoire) {
                try {
                    if (f.exists()) {
                        Directory directory = getDirectory(f);
                        if (IndexReader.indexExists(directory)) {
                            lstReader.add(IndexReader.open(directory));
                        }
                        else {
                            LOG.warn("Index de recherche inexistant pour le path " + f.getAbsolutePath());
                        }
                    }
                }
                catch (Exception e) {
                    LOG.error("Erreur lors de la création de l'index searcher pour le répertoire : " + f.getAbsolutePath(), e);
                }
            }
            if (lstReader.size() > 0) {
                try {
                    indexReader = new MultiReader(lstReader.toArray(new IndexReader[lstReader.size()]));
                    indexSearcher = new IndexSearcher(indexReader);
                }
                catch (Exception e) {
                    LOG.error("Erreur dans la configuration de la recherche", e);
                }
            }
            else {
                LOG.warn("Aucun index de recherche trouvé");
            }
        }
    }

    private synchronized void testReader() {
        if (indexReader == null) {
            forcerInit();
        }
        if (needToReOpen) {
            reOpen();
        }
    }

    private synchronized void reOpen() {
        if (needToReOpen) {
            try {

                IndexReader newReader = IndexReader.openIfChanged(indexReader);
                // openIfChanged renvoie null si l'index n'a pas changé
                if (newReader != null && newReader != indexReader) {
                    closeAll();

                    indexReader = newReader;
                    indexSearcher = new IndexSearcher(indexReader);
                }
            }
            catch (Exception e) {
                LOG.error("erreur sur l'indexer", e);
            }

            needToReOpen = false;
        }
    }

    /**
     * Force la ré-initialisation du searcher.
     */
    public synchronized void forcerInit() {
        lstRecherche = null;
        try {
            closeAll();
        }
        catch (IOException e) {
            LOG.error("impossible de fermer les index", e);
        }

        start();
    }

    /**
     * Gets the directory.
     * 
     * @param f le path de l'index
     * 
     * @return the directory
     * 
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public Directory getDirectory(File f) throws IOException {
        Directory directory;

        if (isNFS) {
            directory = new SimpleFSDirectory(f, new SimpleFSLockFactory());
        }
        else {
            directory = FSDirectory.open(f);
        }

        return directory;
    }

    /**
     * Ferme le searcher.
     * 
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void closeAll() throws IOException {
        if (indexReader != null) {
            indexReader.close();
            indexReader = null;
        }
        if (indexSearcher != null) {
            indexSearcher.close();
            indexSearcher = null;
        }
    }

    /**
     * Gets the searcher.
     * 
     * @return Objet IndexSearcher
     */
    public IndexSearcher getSearcher() {
        testReader();
        return indexSearcher;
    }

    /**
     * Sets the searcher.
     * 
     * @param searcher searcher
     */
    public void setSearcher(IndexSearcher searcher) {
        this.indexSearcher = searcher;
    }

    /**
     * Gets the index reader.
     * 
     * @return Objet IndexReader
     */
    public IndexReader getIndexReader() {
        testReader();
        return indexReader;
    }

    /**
     * Sets the index reader.
     * 
     * @param indexReader IndexReader
     */
    public void setIndexReader(IndexReader indexReader) {
        this.indexReader = indexReader;
    }

    /**
     * Gets the index searcher.
     * 
     * @return l'indexsearcher
     */
    public IndexSearcher getIndexSearcher() {
        return indexSearcher;
    }

    /**
     * Sets the index searcher.
     * 
     * @param indexSearcher l'indexsearcher
     */
    public void setIndexSearcher(IndexSearcher indexSearcher) {
        this.indexSearcher = indexSearcher;
    }

    /**
     * Gets the analyzer.
     * 
     * @return the analyzer
     */
    public FrenchAnalyzer getAnalyzer() {
        return analyzer;
    }

    /**
     * Handle message.
     *
     * @param message a message
     */
    @Override
    public void handleMessage(Serializable message) {
        needToReOpen = Boolean.TRUE;
    }

    /**
     * Returns the cluster service.
     * 
     * @return the cluster.
     */
    public Cluster getCluster() {
        return this.cluster;
    }

    /**
     * Set a cluster service.
     * 
     * @param cluster cluster factory.
     */
    public void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }

}
