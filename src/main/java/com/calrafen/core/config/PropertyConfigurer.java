package com.calrafen.core.config;

import com.calrafen.core.webapp.WebAppUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Propriétés d'un contexte Spring : les fichiers nommés par {@link #setFichiers(String[])}, lus dans le
 * classpath puis dans le répertoire de configuration ({@link WebAppUtil#getConfDir()}), qui l'emporte.
 * Une propriété système l'emporte sur les fichiers. Les valeurs remplacent aussi les ${...} des
 * définitions de beans.
 * <p>
 * L'instance du contexte racine porte les propriétés du core, que lisent {@link #getProperty(String)}
 * et {@link PropertyHelper#getCoreProperty(String)}.
 * </p>
 */
@SuppressWarnings("deprecation")
public class PropertyConfigurer extends PropertyPlaceholderConfigurer {

    private static PropertyConfigurer instance;

    private List<String> fichiers = new ArrayList<String>();

    private volatile Properties proprietes = new Properties();

    public PropertyConfigurer() {
        setSystemPropertiesMode(SYSTEM_PROPERTIES_MODE_OVERRIDE);
        setFileEncoding("UTF-8");
        setIgnoreResourceNotFound(true);
        setIgnoreUnresolvablePlaceholders(true);
    }

    /**
     * @param fichiers les noms (ou motifs) des fichiers de propriétés, par exemple env*.properties
     */
    public void setFichiers(final String[] fichiers) {
        this.fichiers = Arrays.asList(fichiers);
    }

    @Override
    public void postProcessBeanFactory(final ConfigurableListableBeanFactory beanFactory) throws BeansException {
        if (beanFactory.getParentBeanFactory() == null) {
            instance = this;
        }
        super.postProcessBeanFactory(beanFactory);
    }

    @Override
    protected Properties mergeProperties() throws IOException {
        final PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        final List<Resource> emplacements = new ArrayList<Resource>();
        for (final String fichier : fichiers) {
            emplacements.addAll(Arrays.asList(resolver.getResources("classpath*:" + fichier)));
        }
        if (StringUtils.isNotEmpty(WebAppUtil.getConfDir())) {
            for (final String fichier : fichiers) {
                emplacements.addAll(Arrays.asList(resolver.getResources("file:" + WebAppUtil.getConfDir() + File.separator + fichier)));
            }
        }
        setLocations(emplacements.toArray(new Resource[emplacements.size()]));
        final Properties lues = super.mergeProperties();
        proprietes = lues;
        return lues;
    }

    /**
     * Relit les fichiers. Une propriété système qui reprenait la valeur lue auparavant (copiée au
     * démarrage) prend la nouvelle valeur.
     */
    public synchronized void reload() throws IOException {
        final Properties anciennes = proprietes;
        final Properties nouvelles = mergeProperties();
        for (final String cle : anciennes.stringPropertyNames()) {
            final String systeme = System.getProperty(cle);
            if (systeme != null && systeme.equals(anciennes.getProperty(cle))) {
                if (nouvelles.getProperty(cle) != null) {
                    System.setProperty(cle, nouvelles.getProperty(cle));
                } else {
                    System.clearProperty(cle);
                }
            }
        }
    }

    /**
     * @return la valeur de la clé dans ce contexte, ou null
     */
    public String getValeur(final String cle) {
        final String systeme = System.getProperty(cle);
        return systeme != null ? systeme : proprietes.getProperty(cle);
    }

    /**
     * @return toutes les propriétés lues, avec les valeurs système qui les remplacent
     */
    public Properties getProperties() {
        final Properties toutes = new Properties();
        for (final String cle : proprietes.stringPropertyNames()) {
            toutes.setProperty(cle, getValeur(cle));
        }
        return toutes;
    }

    public static PropertyConfigurer getInstance() {
        return instance;
    }

    /**
     * @return la propriété du core, ou null quand elle est absente
     */
    public static String getProperty(final String cle) {
        final PropertyConfigurer core = instance;
        return core == null ? System.getProperty(cle) : core.getValeur(cle);
    }
}
