package com.calrafen.extension;

/**
 * Interface commune à toutes les configurations d'extensions
 * 
 */
public interface IExtensionConfig {

    /**
     * Initialisation de l'extension
     * @param module
     * @param ancienneVersion ancienne version de l'extension
     * @throws Exception
     */
    public void init(IExtension module, Version ancienneVersion) throws Exception;

    /**
     * Suppression de l'extension
     * 
     * @param module
     * @throws Exception
     */

    public void clean(IExtension module) throws Exception;

}
