package com.jaldavex.jtf.textsearch;

import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharTokenizer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.util.Version;

/**
 * Analyseur des textes de l'index et des requêtes : les mots sont les suites de lettres et de
 * chiffres du texte formaté par {@link RechercheFmt#formaterByteRecherche(byte[], int)}
 * (minuscules, sans accents).
 * <p>
 * L'indexeur formate lui-même les textes qu'il indexe (texteFormate vrai). Le Searcher analyse les
 * requêtes saisies, que {@link RechercheFmt#formaterTexteRecherche(String)} laisse avec leurs
 * accents, leurs majuscules et leurs apostrophes (texteFormate faux) : l'analyseur les formate
 * alors comme l'index, pour que "l'Été" y trouve "lete".
 * </p>
 */
public final class FrenchAnalyzer extends Analyzer {

    private final boolean texteFormate;

    /**
     * @param texteFormate vrai quand les textes analysés sont déjà formatés par
     * RechercheFmt.formaterByteRecherche
     */
    public FrenchAnalyzer(final boolean texteFormate) {
        this.texteFormate = texteFormate;
    }

    @Override
    public TokenStream tokenStream(final String champ, final Reader reader) {
        Reader texte = reader;
        if (!texteFormate) {
            try {
                final byte[] octets = IOUtils.toString(reader).getBytes(Charset.defaultCharset());
                texte = new StringReader(RechercheFmt.formaterByteRecherche(octets, octets.length));
            } catch (final Exception e) {
                throw new IllegalStateException("Texte à analyser illisible", e);
            }
        }
        return new CharTokenizer(Version.LUCENE_36, texte) {

            @Override
            protected boolean isTokenChar(final int c) {
                return Character.isLetterOrDigit(c);
            }
        };
    }
}
