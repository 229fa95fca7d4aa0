package com.calrafen.extension.module.plugin.toolbox;

import com.calrafen.extension.module.IModule;

/**
 * Module d'une extension qui interprète ses tags dans les textes riches : ils s'écrivent [nom] ou
 * [nom;paramètres], nom étant celui que donne {@link #getNomTag()}.
 */
public interface IPluginTag extends IModule {

    /**
     * @return le nom des tags du plugin
     */
    String getNomTag();

    /**
     * @param contenuTag le contenu du tag, entre ses crochets ("nom;paramètres")
     * @param mode le traitement en cours ("INDEXATION" pour l'index de recherche)
     * @return le texte qui remplace le tag
     */
    String interpreterTag(String contenuTag, String mode) throws Exception;
}
