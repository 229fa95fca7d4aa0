package com.calrafen.captcha.component.word;

import com.calrafen.core.config.PropertyHelper;
import com.octo.captcha.component.word.DefaultSizeSortedWordList;
import com.octo.captcha.component.word.DictionaryReader;
import com.octo.captcha.component.word.SizeSortedWordList;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Dictionnaire dont la liste de mots est lue dans une propriété de configuration (mots séparés par ';').
 */
public class FileDictionary implements DictionaryReader {

    /**
     * propriété de la configuration associée à la liste de mots
     */
    private final String property;

    /**
     * property is a configuration key, not a file path. Its value is read each time a word list is
     * requested.
     */
    public FileDictionary(String property) {
        this.property = property;
    }

    /**
     * @return la liste de mots pour la locale par défaut
     */
    public SizeSortedWordList getWordList() {
        return generateWordList(Locale.getDefault(), property);
    }

    /**
     * @param locale la locale de la liste de mots
     * @return la liste de mots pour la locale donnée
     */
    public SizeSortedWordList getWordList(Locale locale) {
        return generateWordList(locale, property);
    }

    protected SizeSortedWordList generateWordList(Locale locale, String property) {
        SizeSortedWordList words = new DefaultSizeSortedWordList(locale);

        // The core property must be set. A null value makes the StringTokenizer constructor throw
        // NullPointerException. Empty segments are dropped, so "chat;;chien" yields two words.
        // Spaces around words are kept.
        StringTokenizer st = new StringTokenizer(PropertyHelper.getCoreProperty(property), ";");
        // The count is taken once, so exactly that many tokens are read.
        int nbTokens = st.countTokens();
        for (int i = 0; i < nbTokens; i++) {
            words.addWord(st.nextToken());
        }
        return words;
    }
}
