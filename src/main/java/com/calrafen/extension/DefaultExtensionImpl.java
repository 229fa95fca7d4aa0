/*
 * Implements an extension whose modules, messages and properties are looked up live in the Spring
 * context injected through setApplicationContext. Until that context is set, the lookups answer
 * with an empty collection, null or false. Single-value reads (getMessage, getProperty) return the
 * first non-null value found among the context's MessageLoader or PropertyConfigurer beans. Bulk
 * reads merge every such bean into one Properties object. loadSQL runs the extension's script
 * against the context's dataSource bean and records a failure in the statuts list instead of
 * throwing. The other fields are plain attributes set through their setters.
 */
package com.calrafen.extension;

import com.calrafen.core.config.MessageLoader;
import com.calrafen.core.config.PropertyConfigurer;
import com.calrafen.extension.module.IModule;
import com.calrafen.util.StatutsMessage;
import com.jaldavex.jtf.core.LangueUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Extension déclarée par un bean de son contexte, sous l'id de l'extension ("core" pour le contexte
 * racine). Ses modules sont les beans {@link IModule} de ce contexte, ses messages et ses propriétés
 * ceux de ses beans {@link MessageLoader} et {@link PropertyConfigurer}.
 */
public class DefaultExtensionImpl implements IExtension, ApplicationContextAware {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultExtensionImpl.class);

    /**
     * Set by Spring after construction and null before then; every context-based method checks it
     * so that an uninjected instance answers empty instead of failing.
     */
    private ApplicationContext contexte;

    private String id;

    private String libelle;

    private String description;

    private String auteur;

    private String copyright;

    private String version;

    private String coreVersion;

    private String relativePath;

    private String scriptSQL;

    /**
     * The extension starts active and of type non-parametrable displayable until setEtat or
     * setType changes it.
     */
    private int etat = ETAT_ACTIF;

    private int type = TYPE_NON_PARAMETRABLE_AFFICHABLE;

    private String url;

    private String logo;

    private boolean externe;

    /**
     * Never replaced. getStatuts returns this same list, so callers see later entries added by
     * loadSQL and can change it themselves.
     */
    private final List<StatutsMessage> statuts = new ArrayList<StatutsMessage>();

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        this.contexte = applicationContext;
    }

    @Override
    public void setId(final String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getLibelle() {
        return libelle;
    }

    @Override
    public void setLibelle(final String libelle) {
        this.libelle = libelle;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    @Override
    public String getAuteur() {
        return auteur;
    }

    public void setAuteur(final String auteur) {
        this.auteur = auteur;
    }

    @Override
    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(final String copyright) {
        this.copyright = copyright;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    @Override
    public String getCoreVersion() {
        return coreVersion;
    }

    public void setCoreVersion(final String coreVersion) {
        this.coreVersion = coreVersion;
    }

    @Override
    public Collection<IModule> getModules() {
        if (contexte == null) {
            return new ArrayList<IModule>();
        }
        // The map values are copied into a new list, so callers can modify the result without
        // touching the context. getBeansOfType does not search parent contexts, so only this
        // extension's own modules are listed.
        return new ArrayList<IModule>(contexte.getBeansOfType(IModule.class).values());
    }

    @Override
    public String getMessage(final Locale locale, final String key) {
        if (contexte != null) {
            // The first loader that knows the key wins, in the order getBeansOfType returns the
            // loaders; a key missing from all of them yields null, which MessageHelper and
            // getLibelleAffichable then replace with the key itself.
            for (final MessageLoader loader : contexte.getBeansOfType(MessageLoader.class).values()) {
                final String message = loader.getMessage(locale, key);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    @Override
    public Properties getMessages(final Locale locale) {
        final Properties messages = new Properties();
        if (contexte != null) {
            for (final MessageLoader loader : contexte.getBeansOfType(MessageLoader.class).values()) {
                // Each loader overwrites keys already put by an earlier one, which is the reverse
                // of getMessage. For example, if two loaders both define a key, getMessage returns
                // the first loader's value while getMessages keeps the second's.
                messages.putAll(loader.getMessages(locale));
            }
        }
        return messages;
    }

    @Override
    public String getProperty(final String key) {
        if (contexte != null) {
            for (final PropertyConfigurer configurer : contexte.getBeansOfType(PropertyConfigurer.class).values()) {
                // getValeur checks the JVM system property first, so a system property with this
                // key is returned here even when the context's files also define it.
                final String valeur = configurer.getValeur(key);
                if (valeur != null) {
                    return valeur;
                }
            }
        }
        return null;
    }

    @Override
    public Properties getProperties() {
        final Properties proprietes = new Properties();
        if (contexte != null) {
            for (final PropertyConfigurer configurer : contexte.getBeansOfType(PropertyConfigurer.class).values()) {
                // Works like getMessages: a key defined by several configurers keeps the last
                // one's value, whereas getProperty returns the first.
                proprietes.putAll(configurer.getProperties());
            }
        }
        return proprietes;
    }

    @Override
    public String getRelativePath() {
        return relativePath;
    }

    @Override
    public void setRelativePath(final String relativePath) {
        this.relativePath = relativePath;
    }

    @Override
    public String getScriptSQL() {
        return scriptSQL;
    }

    @Override
    public void setScriptSQL(final String scriptSQL) {
        this.scriptSQL = scriptSQL;
    }

    @Override
    public int getEtat() {
        return etat;
    }

    @Override
    public void setEtat(final int etat) {
        this.etat = etat;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(final int type) {
        this.type = type;
    }

    @Override
    public List<StatutsMessage> getStatuts() {
        return statuts;
    }

    /**
     * @return le message de ce code dans la langue par défaut, ou le code
     */
    @Override
    public String getLibelleAffichable(final String code) {
        // defaultIfEmpty also replaces an empty message with the code, so both a missing message
        // and a blank one display as the raw code.
        return StringUtils.defaultIfEmpty(getMessage(LangueUtil.getDefaultLocale(), code), code);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    public void setLogo(final String logo) {
        this.logo = logo;
    }

    @Override
    public boolean isExterne() {
        return externe;
    }

    @Override
    public void setExterne(final boolean externe) {
        this.externe = externe;
    }

    /**
     * Exécute le script SQL de l'extension (une ressource Spring) sur la source de données
     * dataSource.
     *
     * @return vrai quand le script a été exécuté
     */
    @Override
    public boolean loadSQL() {
        // With no script or no context there is nothing to run; false is returned without adding
        // any status.
        if (StringUtils.isEmpty(scriptSQL) || contexte == null) {
            return false;
        }
        try {
            // scriptSQL is resolved as a resource of this context. The data source must be a bean
            // named exactly dataSource of type DataSource; otherwise getBean throws and the catch
            // below handles it like a script error.
            new ResourceDatabasePopulator(contexte.getResource(scriptSQL)).execute(contexte.getBean("dataSource", DataSource.class));
            return true;
        } catch (final Exception e) {
            LOG.error("Erreur lors de l'exécution du script " + scriptSQL + " de l'extension " + id, e);
            // The caller only sees false, so the exception message is kept in statuts where
            // getStatuts exposes it.
            statuts.add(new StatutsMessage(StatutsMessage.ERREUR, e.getMessage()));
            return false;
        }
    }
}
