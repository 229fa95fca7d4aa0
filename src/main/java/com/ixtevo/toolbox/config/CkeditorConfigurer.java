package com.ixtevo.toolbox.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * La configuration de CKEditor d'un contexte (le core ou une extension) : les barres d'outils
 * ({@link CkeditorToolbarConfiguration}) et les boutons ({@link CkeditorButtonConfiguration})
 * déclarés dans ce contexte, lus au premier usage et relus par {@link #reload()}.
 */
public class CkeditorConfigurer implements ApplicationContextAware {

    private ApplicationContext contexte;

    private List<CkeditorToolbarConfiguration> toolbars;

    private List<CkeditorButtonConfiguration> buttons;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.contexte = applicationContext;
    }

    /**
     * Relit les barres d'outils et les boutons déclarés dans le contexte.
     */
    public synchronized void reload() {
        toolbars = new ArrayList<>(contexte.getBeansOfType(CkeditorToolbarConfiguration.class).values());
        buttons = new ArrayList<>(contexte.getBeansOfType(CkeditorButtonConfiguration.class).values());
    }

    /**
     * @return les barres d'outils du contexte, dans l'ordre de leur déclaration
     */
    public synchronized List<CkeditorToolbarConfiguration> getToolbars() {
        if (toolbars == null) {
            reload();
        }
        return toolbars;
    }

    /**
     * @return les boutons du contexte, dans l'ordre de leur déclaration
     */
    public synchronized List<CkeditorButtonConfiguration> getButtons() {
        if (buttons == null) {
            reload();
        }
        return buttons;
    }
}
