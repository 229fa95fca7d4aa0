package com.ixtevo.toolbox.config;

/**
 * Un objet de la configuration de CKEditor, déclaré en bean : son nom dans CKEditor et, s'il n'est
 * pas fourni par CKEditor lui-même, le plugin qui l'apporte (chargé par extraPlugins).
 */
public abstract class AbstractCkeditorObjectConfiguration {

    private String name;

    private String plugin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlugin() {
        return plugin;
    }

    public void setPlugin(String plugin) {
        this.plugin = plugin;
    }
}
