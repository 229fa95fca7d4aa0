package com.calrafen.extension.module.plugin.objetspartages;

import com.calrafen.extension.module.IModule;
import com.jaldavex.jtf.core.ClassBeanManager;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Les plugins de recherche (beans IPluginRecherche actifs de tous les contextes).
 */
public final class PluginRechercheHelper {

    private PluginRechercheHelper() {
    }

    /**
     * @param codeObjet le type d'objet de la recherche avancée
     * @return les critères de requête qu'ajoutent les plugins de recherche actifs qui traitent ce
     * type d'objet
     */
    public static Collection<String> getCriteresRequete(final String codeObjet) {
        final Collection<String> criteres = new ArrayList<>();
        for (final IPluginRecherche plugin : ClassBeanManager.getInstance().getBeanOfType(IPluginRecherche.class)) {
            if (plugin.getEtat() == IModule.ETAT_ACTIF && plugin.checkClasse(codeObjet)) {
                criteres.addAll(plugin.getCriteresRequete());
            }
        }
        return criteres;
    }
}
