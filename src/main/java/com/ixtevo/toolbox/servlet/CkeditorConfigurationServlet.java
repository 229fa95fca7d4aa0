/*
 * Builds the CKEditor configuration as JSON from every CkeditorConfigurer of every context.
 * Toolbars are gathered in a first pass over all configurers, and buttons in a second pass, so a
 * button can go on a toolbar declared in another context. For example, toolbar "basic" with button
 * "Bold" from plugin "x" gives {"toolbar":[{"name":"basic","items":["Bold"]}],"extraPlugins":"x"}.
 */
package com.ixtevo.toolbox.servlet;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixtevo.toolbox.config.AbstractCkeditorObjectConfiguration;
import com.ixtevo.toolbox.config.CkeditorButtonConfiguration;
import com.ixtevo.toolbox.config.CkeditorConfigurer;
import com.ixtevo.toolbox.config.CkeditorToolbarConfiguration;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * La configuration de CKEditor en JSON, réunie depuis les {@link CkeditorConfigurer} de chaque
 * contexte (le core d'abord) : "toolbar", les barres d'outils dans leur ordre, chacune avec les
 * boutons qui la nomment ; "extraPlugins", les plugins qu'elles et ils demandent. Un bouton dont la
 * barre n'est déclarée nulle part est laissé de côté.
 */
public class CkeditorConfigurationServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        final List<CkeditorConfigurer> configurers = new ArrayList<>();
        // Configurers are taken in the order in which the manager's map gives its context ids.
        for (String idContexte : ApplicationContextManager.getAllApplicationContext().keySet()) {
            configurers.addAll(ApplicationContextManager.getBeansOfType(idContexte, CkeditorConfigurer.class).values());
        }
        final Map<String, List<String>> boutonsParBarre = new LinkedHashMap<>();
        // Insertion order is kept and each plugin appears once, even when several toolbars or
        // buttons ask for it.
        final Set<String> plugins = new LinkedHashSet<>();
        for (CkeditorConfigurer configurer : configurers) {
            for (CkeditorToolbarConfiguration barre : configurer.getToolbars()) {
                // A toolbar name declared twice keeps its first position in the map and gets a
                // fresh empty list. Since no button has been added yet, nothing is lost.
                boutonsParBarre.put(barre.getName(), new ArrayList<String>());
                ajouterPlugin(plugins, barre);
            }
        }
        for (CkeditorConfigurer configurer : configurers) {
            for (CkeditorButtonConfiguration bouton : configurer.getButtons()) {
                // A button whose toolbar is unknown is skipped, and so is its plugin.
                if (boutonsParBarre.containsKey(bouton.getToolbarName())) {
                    boutonsParBarre.get(bouton.getToolbarName()).add(bouton.getName());
                    ajouterPlugin(plugins, bouton);
                }
            }
        }
        final List<Map<String, Object>> barres = new ArrayList<>();
        for (Map.Entry<String, List<String>> barre : boutonsParBarre.entrySet()) {
            final Map<String, Object> groupe = new LinkedHashMap<>();
            groupe.put("name", barre.getKey());
            groupe.put("items", barre.getValue());
            barres.add(groupe);
        }
        final Map<String, Object> configuration = new LinkedHashMap<>();
        configuration.put("toolbar", barres);
        // For example, plugins "a", "b", "a" give "a,b". With no plugins, the value is an empty
        // string.
        configuration.put("extraPlugins", StringUtils.join(plugins, ','));
        resp.setContentType("application/json;charset=UTF-8");
        // The result is serialized in the insertion order of the LinkedHashMaps: toolbar first,
        // then extraPlugins.
        new ObjectMapper().writeValue(resp.getWriter(), configuration);
    }

    private static void ajouterPlugin(Set<String> plugins, AbstractCkeditorObjectConfiguration objet) {
        // A null, empty or whitespace-only plugin name is ignored.
        if (StringUtils.isNotBlank(objet.getPlugin())) {
            plugins.add(objet.getPlugin());
        }
    }
}
