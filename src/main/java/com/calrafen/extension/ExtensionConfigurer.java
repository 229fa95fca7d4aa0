package com.calrafen.extension;

import com.calrafen.core.webapp.WebAppUtil;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Gestion des extension<br/>
 */
public class ExtensionConfigurer extends Observable {

    /**
     * Nom du fichier de configuration
     */
    public static final String EXT_CTX_FILE = "ExtensionContext.xml";
    
    public static final String APP_CTX_FILE = "ApplicationContext.xml";
    
    /**
     * Chemin du fichier de configuration dans le WAR
     */
    public static final String ADMIN_PATH = "/adminsite/";
    
    /**
     * Chemin du fichier de configuration sera les sources
     */
    
    public static final String SAVE_PATH = "/extensions/";
    /**
     * Identifiant du bean (BeanMap)
     */
    protected static final String ID_BEAN = "extensionConfigurer";
    
    private static final Logger LOG = LoggerFactory.getLogger(ExtensionConfigurer.class);

    /**
     * Liste des extensions déclarées. Ces extensions n'ont pas forcément été instanciées.
     * <p>La clef du map est l'id de l'extension</p>
     */
    public Map<String, List<URL>> extensionNames;

    /**
     * Découvre les extensions déclarées. Les extensions sont à déclarer dans le répertoire WEB-INF ou
     * dans le répertoire de déploiement des extensions: un fichier présent sous le nom [id]ExtensionContext
     * déclare une extension.
     */
    public synchronized void refresh() {
        // La clé représente l'id de l'extension. La valeur est mise à null tant que
        // l'extension n'a pas été instanciée
        this.extensionNames = new HashMap<String, List<URL>>();
        // On cherche dans le répertoire WEB de l'application
        String cheminWebInfApplicatif = WebAppUtil.getWebInfPath();
        if (StringUtils.isNotEmpty(cheminWebInfApplicatif)) {
            File repWEBINF = new File(cheminWebInfApplicatif);
            if (repWEBINF.exists() && repWEBINF.isDirectory()) {
                for (File rep : repWEBINF.listFiles()) {
                    if (rep.isFile() && rep.getName().endsWith(EXT_CTX_FILE)) {
                        String extensionName = StringUtils.substringBefore(rep.getName(), EXT_CTX_FILE);
                        extensionNames.put(extensionName, null);
                    }
                }
            }

        }
        
        // On cherche ensuite dans le répertoire de déploiement des extensions
        String cheminDossierDesExtension = WebAppUtil.getAbsoluteExtensionsPath();
        if (StringUtils.isNotEmpty(cheminDossierDesExtension)) {
            File repExtensions = new File(cheminDossierDesExtension);
            if (repExtensions.exists() && repExtensions.isDirectory()) {
                // On liste les dossiers de chaque extensions
                for (File rep : repExtensions.listFiles()) {        
                    if (rep.isDirectory()) {
                        String extensionName = rep.getName();
                      
                        // On vérifie que le répertoire WEB-INF de l'extension contient bien le fichier de config
                        String pathConfig = WebAppUtil.getExtensionWebInfPath(extensionName)   + EXT_CTX_FILE;
                        if(new File(pathConfig).exists()){
                            if (!extensionNames.containsKey(extensionName)) {
                                extensionNames.put(extensionName, null);
                            } else{
                                LOG.warn("L'extension " + extensionName + " est déjà déclarée");
                            }    
                        } else{
                            LOG.warn("Le fichier de configuration " + EXT_CTX_FILE + " de l'extension " + extensionName + " n'existe pas!");
                        }
                    }
                }
            } else{
                LOG.warn("Le répertoire de déploiement des modules applicatifs : " + cheminDossierDesExtension
                        + " n'existe pas");
            }
        }else {
            LOG.warn("Le répertoire de déploiement des modules applicatifs n'est pas renseigné");
        }
        setChanged();
        notifyObservers();
    }

    /**
     * Instanicie les @see{ApplicationContext} de toutes les extensions trouvées lors du @see{refresh}
     * @param contexteParent : contexte parent de l'application
     * @return la liste des contextes des extensions
     */
    public Map<String,ApplicationContext> initAllApplicationContext(ApplicationContext contexteParent) {
        //la map contenant tous les contextes comme value avec l'id de l'extension comme cle
        Map<String,ApplicationContext> extensionsCtx = new HashMap<String, ApplicationContext>();
        List<String> tmpExtensions = new ArrayList<String>(this.extensionNames.keySet());
        for (String idExtension : tmpExtensions) {
            try {
                
                List<String> lstCtxFile = new ArrayList<String>();
                // on cherche d'abord la configuration dans le WEB-INF de l'application,
                // sinon on prend la configuration externe de l'extension
                boolean confExterne = false;
                File extCtxFile = new File(WebAppUtil.getWebInfPath() + idExtension + EXT_CTX_FILE);
                String cheminWebInfExtension = WebAppUtil.getExtensionWebInfPath(idExtension);
                
                // on vérifie la pré-existence du fichier de config
                if (!extCtxFile.exists()) {
                    extCtxFile = new File(cheminWebInfExtension + EXT_CTX_FILE);
                    if (!extCtxFile.exists()) {
                        throw new Exception("Le fichier de configuration " + EXT_CTX_FILE + " de l'extension " + idExtension
                                + " n'existe pas!");
                    } else{                        
                        confExterne = true;
                    } 
                }
                
                // on ajoute le fichier de configuration du context de spring à la liste
                // le préfixe file: indique un chemin du système de fichiers
                lstCtxFile.add("file:"+extCtxFile.getAbsolutePath());
                
                List<URL> urlsModule = new ArrayList<URL>();
                
                //si le fichier de configuration se trouve dans le répertoire de l'extension
                if(confExterne){
                	
             	   //si le fichier ApplicationContext.xml de l'extension existe, on le charge
             	   File appCtxFile = new File(cheminWebInfExtension + APP_CTX_FILE);
             	   if(appCtxFile.exists()){
             		   lstCtxFile.add("file:"+appCtxFile.getAbsolutePath());
             	   }
             	   
             	   File classFile = new File(WebAppUtil.getExtensionClassPath(idExtension));
                    if(classFile.exists() && classFile.isDirectory()){
                 	   urlsModule.add(classFile.toURI().toURL());
                 	   ClassLoaderHelper.addRessource(classFile,"class", urlsModule);
                    }
                 
                    File libFile = new File(WebAppUtil.getExtensionLibPath(idExtension));
                    if(libFile.exists() && libFile.isDirectory()){
                 	   ClassLoaderHelper.addRessource(libFile,"jar", urlsModule); 
                    }
                    
                    //on les rajoute au chargeur de classe
                    URLClassLoader currentClassLoader = (URLClassLoader) this.getClass().getClassLoader();
                    for(URL url : urlsModule){
                        ClassLoaderHelper.addURLToClassLoader(currentClassLoader, url);	
                    }
                      
                }
                // on crée le context pour l'extension (qui comprendra également celui du core)
                ClassPathXmlApplicationContext moduleCtx = new ClassPathXmlApplicationContext(lstCtxFile.toArray(new String[lstCtxFile.size()]), contexteParent);

                // Vérifie la bonne configuration de l'extension: le bean porte le même id que l'extension
                // (sinon son contexte est fermé)
                if (moduleCtx.containsBean(idExtension)) {
                    
                    if (!(moduleCtx.getBean(idExtension) instanceof IExtension)) {
                        moduleCtx.close();
                        throw new Exception("Le bean " + idExtension + " du fichier " + extCtxFile.getName()
                                + " (ne contient aucun bean de type Extension du même nom");
                    }
                } else {
                    moduleCtx.close();
                    throw new Exception("Le fichier de configuration " + extCtxFile.getName() + " de l'extension " + idExtension
                            + " ne contient aucun bean de type Extension du même nom");
                }
                
                // construction du map d'extensions (extension comme cle et context comm value)
                extensionsCtx.put(idExtension, moduleCtx);
                
                // la liste des url chargées est associée à l'extension
                extensionNames.put(idExtension,urlsModule);

            } catch (Exception e) {
                // Si pas de configuration ou erreur lors de la lecture, l'extension n'est pas sauvegardée
                LOG.error("Erreur dans le chargement de l'extension " + idExtension, e);
                this.extensionNames.remove(idExtension);
            }
        }

        return extensionsCtx;
    }
}
