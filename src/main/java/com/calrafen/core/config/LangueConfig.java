package com.calrafen.core.config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe qui gère la configuration des langues de l'application
 * 
 */
public class LangueConfig {
	/**
	 * Bean id under which this configuration is looked up.
	 */
	public static final String ID_BEAN = "langueConfig";
	
	public static final String DEFAULT_PATH = "/adminsite/images/langues/";
	public static final String DEFAULT_IMAGE_DRAPEAU = "drapeau.png";
	
	private final static Logger LOGGER = LoggerFactory.getLogger(LangueConfig.class);
	
	/**
	 * Le nombre maximal de langues autorisé par l'application
	 */
	public int max_langue = 10;
	
	/**
	 * Les langues de l'application
	 */
	private Map<Integer,Langue> langues = null;
	
	/**
	 * Langue utilisée en BO
	 */
	private int indiceLangueBo = 0;
	
	 /**
     * Initialisation des langues à partir de la configuration
     */
    public void init() {
        try {
        	try {
        		// If the property is missing or not a number, max_langue keeps its default of 10.
        		max_langue = Integer.parseInt(PropertyConfigurer.getProperty("application.max_langue"));
        	} 
        	catch (Exception e) {
			}
        	langues = new HashMap<Integer, Langue>();
        	// Slots are probed by index from 0 to max_langue - 1. A slot without a language is
        	// skipped, so keys can have gaps: langue_0 and langue_2 give keys 0 and 2.
        	for (int i = 0; i < max_langue; i++) {
        		String language = PropertyConfigurer.getProperty("langue_" + i +".language");
        		if(!StringUtils.isEmpty(language)) {
        			String country = StringUtils.defaultIfEmpty(PropertyConfigurer.getProperty("langue_" + i +".country"), "");
        			// Without a url, language "fr" gives "/adminsite/images/langues/fr".
        			String url = StringUtils.defaultIfEmpty(PropertyConfigurer.getProperty("langue_" + i +".url"), DEFAULT_PATH + language);
        			Langue lb = new Langue(i, new Locale(language, country), url);
        			langues.put(i, lb);
        		}
        	}
        	try {
        		// A missing or non-numeric value keeps the back-office index at 0.
        		indiceLangueBo = Integer.parseInt(PropertyConfigurer.getProperty("application.langue_bo"));
        	}
        	catch (Exception e) {
        		
        	}
        }
        catch (Exception e) {
            // Only errors outside the two parse blocks reach here, and langues may then be partly
            // filled.
            LOGGER.error("Erreur dans l'initialisation des langues de l'application : vérifier la configuration", e);
        }
    }

    /**
     * Retourne le nombre de langues
     * @return
     */
	public int getNbLangues() {
		// Requires init() to have run, since langues is null before.
		return langues.size();
	}

	/**
	 * Retourne toutes les langues de l'application
	 * @return
	 */
	public Map<Integer, Langue> getLangues() {
		return langues;
	}

	public int getIndiceLangueBo() {
		return indiceLangueBo;
	}
	
}
