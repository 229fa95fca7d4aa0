package com.calrafen.extension;

import com.calrafen.extension.module.IModule;
import com.calrafen.util.StatutsMessage;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Interface d'extension<br/>
 */
public interface IExtension {
    public int ETAT_NON_VALIDE = -1;

    public int ETAT_NON_ACTIF = 0;

    public int ETAT_ACTIF = 1;

    public int ETAT_A_RESTAURER = -2;
    
    public int TYPE_NON_PARAMETRABLE_NON_AFFICHABLE = -1;
    
    public int TYPE_NON_PARAMETRABLE_AFFICHABLE = 0;
    
    public int TYPE_PARAMETRABLE = 1;
    
    /**
     * Identifiant unique de l'extension: il s'agit du nom du bean (et des fichiers de contexte)
     * @param id
     */
    public abstract void setId(String id);

    public abstract String getId();

    /**
     * Obtient le libelle du module
     * 
     * @return
     */
    public abstract String getLibelle();

    public abstract void setLibelle(String libelle);

    /**
     * Obtient la description du module
     * 
     * @return
     */
    public abstract String getDescription();

    /**
     * Obtient l'auteur du module
     * 
     * @return
     */
    public abstract String getAuteur();

    /**
     * Obtient le copyright du module
     * 
     * @return
     */
    public abstract String getCopyright();

    /**
     * Obtient la version du module
     * 
     * @return
     */
    public abstract String getVersion();

    /**
     * Obtient la version du core
     * 
     * @return
     */
    public abstract String getCoreVersion();

    /**
     * Obtient la liste des modules de l'extension
     * 
     * @return
     */
    public abstract Collection<IModule> getModules();


    /**
     * Obtient la valeur du message de cle key en fonction de la langue defini
     * 
     * @param locale
     * @param key
     * @return
     */
    public abstract String getMessage(Locale locale, String key);

    /**
     * Obtient la liste des messages
     * 
     * @param locale
     * @return
     */
    public abstract Properties getMessages(Locale locale);

    /**
     * Obtient la valeur de la propriete de cle cle
     * 
     * @param key
     * @return la valeur de la propriété
     */
    public abstract String getProperty(String key);

    /**
     * Obtient la liste des proprietes
     * 
     * @return les propriétés
     */
    public abstract Properties getProperties();

    /**
     * Obtient la position du module par rapport au repertoire WEB-INF
     * 
     * @return
     */
    public abstract String getRelativePath();

    public abstract void setRelativePath(String relativePath);

    public abstract String getScriptSQL();

    public abstract void setScriptSQL(String scriptSQL);

    public abstract int getEtat();

    public abstract void setEtat(int etat);

    public abstract int getType();

    public abstract void setType(int type);

    public abstract List<StatutsMessage> getStatuts();

    public abstract String getLibelleAffichable(String code);

    public abstract String getUrl();

    public abstract String getLogo();
    
    public abstract boolean isExterne();
    
    public abstract void setExterne(boolean externe);
    
    public abstract boolean loadSQL();
}
