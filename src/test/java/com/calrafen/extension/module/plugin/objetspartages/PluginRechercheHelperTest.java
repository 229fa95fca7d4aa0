/*
 * Checks that PluginRechercheHelper collects search criteria only from active search plugins that
 * accept the given object type. Two proxy plugins, one active and one inactive, are registered as
 * singletons in the essai context. The helper is then queried by object name, and the singletons
 * are destroyed in a finally block so later tests do not find them.
 */
package com.calrafen.extension.module.plugin.objetspartages;

import static org.junit.Assert.assertEquals;

import com.calrafen.extension.module.IModule;
import com.calrafen.test.ApplicationDeTest;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Les critères de la recherche avancée qu'ajoutent les plugins de recherche des extensions.
 */
public class PluginRechercheHelperTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    /**
     * @return un plugin de recherche dans cet état, qui traite les articles et ajoute ce critère
     */
    private static IPluginRecherche plugin(final int etat, final String critere) {
        // A dynamic proxy implements the interface and answers only getEtat, checkClasse and
        // getCriteresRequete; every other method returns null.
        return (IPluginRecherche) Proxy.newProxyInstance(IPluginRecherche.class.getClassLoader(), new Class<?>[] {IPluginRecherche.class}, new InvocationHandler() {

            @Override
            public Object invoke(final Object proxy, final Method methode, final Object[] args) {
                switch (methode.getName()) {
                    case "getEtat":
                        return etat;
                    case "checkClasse":
                        // Only the article type is accepted, so a query for actualite yields no
                        // criteria from either plugin.
                        return "article".equals(args[0]);
                    case "getCriteresRequete":
                        return Arrays.asList(critere);
                    default:
                        return null;
                }
            }
        });
    }

    @Test
    public void lesPluginsActifsDeLObjetAjoutentLeursCriteres() {
        final DefaultListableBeanFactory essai = (DefaultListableBeanFactory) ((ConfigurableApplicationContext) ApplicationContextManager.getApplicationContext("essai")).getBeanFactory();
        essai.registerSingleton("p9Actif", plugin(IModule.ETAT_ACTIF, "AUTEUR"));
        essai.registerSingleton("p9Inactif", plugin(IModule.ETAT_NON_ACTIF, "INACTIF"));
        try {
            // The inactive plugin also accepts article, so getting only AUTEUR shows that the
            // helper filters on state as well as type.
            assertEquals(Arrays.asList("AUTEUR"), PluginRechercheHelper.getCriteresRequete("article"));
            assertEquals(0, PluginRechercheHelper.getCriteresRequete("actualite").size());
        } finally {
            essai.destroySingleton("p9Actif");
            essai.destroySingleton("p9Inactif");
        }
    }
}
