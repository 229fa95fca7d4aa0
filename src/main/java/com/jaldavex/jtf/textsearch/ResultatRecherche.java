package com.jaldavex.jtf.textsearch;

import org.apache.lucene.document.Document;

/**
 * Un document trouvé par une recherche dans l'index, avec son score : un contenu du site local ou
 * une page d'un site distant (son code de site est alors renseigné).
 */
public class ResultatRecherche {

    private final String id;

    private final String codeSite;

    private final String titre;

    private final String url;

    private final String langue;

    private final float score;

    /**
     * @param document le document de l'index, écrit par {@link Indexer}
     * @param score son score dans la recherche
     */
    public ResultatRecherche(final Document document, final float score) {
        id = document.get(Indexer.CHAMP_ID);
        codeSite = document.get(Indexer.CHAMP_SITE);
        titre = document.get(Indexer.CHAMP_TITRE);
        url = document.get(Indexer.CHAMP_URL);
        langue = document.get(Indexer.CHAMP_LANGUE);
        this.score = score;
    }

    public String getId() {
        return id;
    }

    /**
     * @return le code du site distant de la page, ou null pour un contenu du site local
     */
    public String getCodeSite() {
        return codeSite;
    }

    public String getTitre() {
        return titre;
    }

    public String getUrl() {
        return url;
    }

    public String getLangue() {
        return langue;
    }

    public float getScore() {
        return score;
    }
}
