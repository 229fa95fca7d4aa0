/*
 * Runs several servlets through ContexteFilter against real beans: keep-alive, captcha, rubric
 * auto-completion, the rubric tree, the metatag datagrid and the CKEditor configuration. Before
 * the tests, three rubrics and two metatags are saved, with their ids kept in RUBRIQUES and
 * METATAGS. After the tests, those ids are deleted and the rubric cache refreshed. servir builds a
 * GET from name/value pairs, and json re-serialises the body through Jackson so expected strings
 * compare exactly.
 */
package com.calrafen.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrafen.captcha.CaptchaServlet;
import com.calrafen.core.config.PropertyHelper;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.autocomplete.servlet.AutoCompletionServlet;
import com.drarinor.datagrid.servlet.DatagridServlet;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.dao.impl.MetatagDAO;
import com.drarinor.objetspartages.dao.impl.RubriqueDAO;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.drarinor.tree.servlet.JsTreeServlet;
import com.drarinor.utils.filter.ContexteFilter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixtevo.toolbox.config.CkeditorButtonConfiguration;
import com.ixtevo.toolbox.config.CkeditorConfigurerManager;
import com.ixtevo.toolbox.servlet.CkeditorConfigurationServlet;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * Les servlets de l'application sur ses beans : rubriques P8A (P8B dessous) et P8R, restreinte au
 * groupe "p8groupe" ; métadonnées de l'objet "P8OB".
 */
public class ServletsTest {

    /**
     * Ids of every rubric added, including those added inside a test, so nettoyer deletes them
     * all.
     */
    private static final List<Long> RUBRIQUES = new ArrayList<>();

    private static final List<Long> METATAGS = new ArrayList<>();

    private static RubriqueDAO rubriqueDao;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        rubriqueDao = ApplicationContextManager.getCoreContextBean("rubriqueDao", RubriqueDAO.class);
        ajouterRubrique("P8A", "", "Été p8", "");
        ajouterRubrique("P8B", "P8A", "Automne p8", "");
        ajouterRubrique("P8R", "P8A", "Réservée p8", "p8groupe");
        // The cache is refreshed after adding so servlets that read rubric information find the
        // new rubrics.
        InfosRubriquesUtils.refresh();
        // Fiche B is saved before Fiche A, so the datagrid test can show that rows follow the
        // label rather than insertion order.
        for (final String libelle : new String[] {"Fiche B", "Fiche A"}) {
            final MetatagBean metatag = new MetatagBean();
            metatag.setMetaCodeObjet("P8OB");
            metatag.setMetaCode("P8" + libelle);
            metatag.setMetaLibelleFiche(libelle);
            MetatagUtils.getMetatagService().save(metatag);
            METATAGS.add(metatag.getId());
        }
    }

    private static void ajouterRubrique(final String code, final String mere, final String intitule, final String groupes) {
        final RubriqueBean rubrique = new RubriqueBean();
        rubrique.setCode(code);
        rubrique.setCodeRubriqueMere(mere);
        rubrique.setIntitule(intitule);
        rubrique.setGroupesDsi(groupes);
        RUBRIQUES.add(rubriqueDao.add(rubrique).getId());
    }

    @AfterClass
    public static void nettoyer() {
        for (final Long id : RUBRIQUES) {
            rubriqueDao.delete(id);
        }
        // Refreshing after the deletes drops the test rubrics from the cache as well.
        InfosRubriquesUtils.refresh();
        for (final Long id : METATAGS) {
            ApplicationContextManager.getCoreContextBean("metatagDao", MetatagDAO.class).delete(id);
        }
    }

    /** Sert un GET par ContexteFilter puis la servlet. */
    private static MockHttpServletResponse servir(final HttpServlet servlet, final String... parametres) throws Exception {
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", "/");
        // The arguments alternate names and values, e.g. query, été p8 gives query=été p8; an odd
        // count throws at i + 1.
        for (int i = 0; i < parametres.length; i += 2) {
            requete.addParameter(parametres[i], parametres[i + 1]);
        }
        final MockHttpServletResponse reponse = new MockHttpServletResponse();
        new MockFilterChain(servlet, new ContexteFilter()).doFilter(requete, reponse);
        return reponse;
    }

    private static String json(final MockHttpServletResponse reponse) throws Exception {
        // Parsing and writing the tree back gives compact JSON with fields in their read order, so
        // expected strings need no spacing.
        return new ObjectMapper().readTree(reponse.getContentAsByteArray()).toString();
    }

    @Test
    public void keepAliveRepondVide() throws Exception {
        final MockHttpServletResponse reponse = servir(new KeepAliveServlet());
        assertEquals(200, reponse.getStatus());
        assertEquals(0, reponse.getContentAsByteArray().length);
    }

    @Test
    public void leCaptchaDessineUnMotDuDictionnaireGardeEnSession() throws Exception {
        final CaptchaServlet servlet = new CaptchaServlet();
        servlet.init(new MockServletConfig(ApplicationDeTest.getServletContext()));
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", "/captcha");
        final MockHttpServletResponse reponse = new MockHttpServletResponse();
        servlet.service(requete, reponse);
        assertEquals("image/png", reponse.getContentType());
        final BufferedImage image = ImageIO.read(new ByteArrayInputStream(reponse.getContentAsByteArray()));
        assertEquals(220, image.getWidth());
        final String mot = (String) requete.getSession().getAttribute(CaptchaServlet.ATTRIBUT_SESSION);
        // The word kept in session must be one of the semicolon-separated words of the captcha
        // property; it is also the assertion message, so a failure shows it.
        assertTrue(mot, Arrays.asList(PropertyHelper.getCoreProperty(CaptchaServlet.PROPRIETE_MOTS).split(";")).contains(mot));
    }

    @Test
    public void lAutocompletionFiltreLesIntitulesDesRubriquesPrisEnCache() throws Exception {
        final AutoCompletionServlet servlet = new AutoCompletionServlet();
        // The lower-case query matches the rubric Été p8, and the reply echoes the query and gives
        // each suggestion's label and code.
        final String attendu = "{\"query\":\"été p8\",\"suggestions\":[{\"value\":\"Été p8\",\"data\":\"P8A\"}]}";
        assertEquals(attendu, json(servir(servlet, "query", "été p8", "BEAN_AUTO_COMPLETION", "autoCompletionRubrique")));
        // A second matching rubric is added and the cache refreshed, yet the same query gets the
        // same answer, so this query's result is served from a cache.
        ajouterRubrique("P8C", "", "Été p8 bis", "");
        InfosRubriquesUtils.refresh();
        assertEquals(attendu, json(servir(servlet, "query", "été p8", "BEAN_AUTO_COMPLETION", "autoCompletionRubrique")));
        // An unknown auto-completion bean name gives status 500.
        assertEquals(500, servir(servlet, "query", "p8", "BEAN_AUTO_COMPLETION", "absent").getStatus());
    }

    @Test
    public void lArbreDesRubriquesNeMontreQueLesRubriquesVisibles() throws Exception {
        final String arbre = json(servir(new JsTreeServlet(), "ID_TYPE_OBJET", "rubrique"));
        // P8R, restricted to group p8groupe, is missing from the children, so P8A shows only P8B.
        assertTrue(arbre, arbre.contains("{\"id\":\"P8A\",\"text\":\"Été p8\",\"children\":[{\"id\":\"P8B\",\"text\":\"Automne p8\",\"children\":[]}]}"));
        // An unknown object type gives status 404.
        assertEquals(404, servir(new JsTreeServlet(), "ID_TYPE_OBJET", "absent").getStatus());
    }

    @Test
    public void laListeDonneLesMetadonneesDeLObjetParLibelle() throws Exception {
        final String lignes = json(servir(new DatagridServlet(), "CODE_OBJET", "P8OB"));
        // Fiche A must come before Fiche B in the rows although it was saved second.
        assertTrue(lignes, lignes.matches("\\[\\{\"id\":\\d+,.*\"metaCode\":\"P8Fiche A\".*\\},\\{.*\"metaCode\":\"P8Fiche B\".*\\}\\]"));
        // Without CODE_OBJET, the servlet answers 400.
        assertEquals(400, servir(new DatagridServlet()).getStatus());
    }

    @Test
    public void laConfigurationDeCKEditorEstRelueParLeManager() throws Exception {
        final String initiale = "{\"toolbar\":[{\"name\":\"basicstyles\",\"items\":[\"Bold\",\"Italic\",\"Underline\"]}],\"extraPlugins\":\"\"}";
        assertEquals(initiale, json(servir(new CkeditorConfigurationServlet())));
        final DefaultListableBeanFactory beans = (DefaultListableBeanFactory) ((ConfigurableApplicationContext) ApplicationContextManager
            .getApplicationContext("core")).getBeanFactory();
        beans.registerSingleton("p8Bouton", bouton("P8Bouton", "basicstyles"));
        beans.registerSingleton("p8BoutonPerdu", bouton("P8Perdu", "absente"));
        try {
            // Registering buttons alone changes nothing until the manager reloads the core
            // context.
            assertEquals(initiale, json(servir(new CkeditorConfigurationServlet())));
            CkeditorConfigurerManager.reloadByContext("core");
            // After the reload, P8Bouton is appended to the basicstyles toolbar and p8plugin to
            // extraPlugins, while the button aimed at a missing toolbar adds no button.
            assertEquals(initiale.replace("\"Underline\"", "\"Underline\",\"P8Bouton\"").replace("\"\"}", "\"p8plugin\"}"),
                json(servir(new CkeditorConfigurationServlet())));
        } finally {
            beans.destroySingleton("p8Bouton");
            beans.destroySingleton("p8BoutonPerdu");
            CkeditorConfigurerManager.reload();
        }
    }

    /**
     * Builds a button bound to a toolbar by name; both test buttons use plugin p8plugin.
     */
    private static CkeditorButtonConfiguration bouton(final String nom, final String barre) {
        final CkeditorButtonConfiguration bouton = new CkeditorButtonConfiguration();
        bouton.setName(nom);
        bouton.setToolbarName(barre);
        bouton.setPlugin("p8plugin");
        return bouton;
    }
}
