/*
 * Sets up site p6b with four sections, a metatag for a fiche, and two users in different DSI
 * groups. It then checks section and fiche URLs, the section servlet's forwarding, access to a
 * restricted section, the main menu, the link popup servlet and front-office helpers. After
 * writing its rows, creer refreshes the section info, then the site cache, then the URL cache,
 * which is built from both; nettoyer undoes each step and refreshes the same caches. Requests go
 * through servir, which runs ContexteFilter before the servlet and stores the response and the
 * current section in static fields.
 */
package com.drarinor.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.cache.CacheUtil;
import com.calrafen.extension.module.composant.Menu;
import com.calrafen.extension.module.plugin.rubrique.FichePageAccueilRubrique.BeanFichePageAccueil;
import com.calrafen.ihm.service.MenuFrontFactory;
import com.calrafen.ihm.utils.FrontUtil;
import com.drarinor.datagrid.servlet.LienPopupServlet;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.multisites.Site;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.drarinor.multisites.dao.InfosSiteDao;
import com.calrafen.core.security.MySQLHelper;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.cache.CacheInfosSiteManager;
import com.drarinor.objetspartages.dao.impl.MetatagDAO;
import com.drarinor.objetspartages.om.Article;
import com.drarinor.objetspartages.om.ArticleTest;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.om.Rubrique;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.objetspartages.services.ServiceUser;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.filter.ContexteFilter;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.RequeteSG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockRequestDispatcher;
import org.springframework.mock.web.MockServletConfig;

/**
 * Le site p6b (p6b.essai, rubrique P6SITE, urls des rubriques de niveau 2 et 3) et ses rubriques
 * P6SITE > P6ACTU (page de rubrique, catégorie NAV) > P6SPORT (fiche d'accueil p6fiche), et la fiche p6fiche en
 * ligne dans P6ACTU ; P6SITE > P6PRIVE, restreinte au groupe DSI P6G de p6bMembre.
 */
@SuppressWarnings("unchecked")
public class UrlsRubriquesEtFichesTest {

    /**
     * Every section added by ajouter, kept so nettoyer can delete each one.
     */
    private static final List<Rubrique> RUBRIQUES = new ArrayList<>();

    /**
     * Shared by creer, which saves it; by the fiche URL test, which renames it; and by nettoyer,
     * which deletes it by id.
     */
    private static final MetatagBean META = new MetatagBean();

    private static InfosSiteDao dao;

    /**
     * Overwritten by each servir call, so a test must read it before its next call.
     */
    private static MockHttpServletResponse reponse;

    private static String rubriqueCourante;

    /**
     * Replaced at each login in the restricted-section test; servir attaches whatever session is
     * current, so tests that run after it reuse the last login.
     */
    private static MockHttpSession session = new MockHttpSession();

    private static void ajouter(final String code, final String mere, final String intitule, final String type, final String pageAccueil, final String categorie,
        final String groupesDsi) throws Exception {
        final Rubrique rubrique = new Rubrique();
        // init runs before the setters; add then writes the section, and it is recorded for
        // cleanup.
        rubrique.init();
        rubrique.setCode(code);
        rubrique.setCategorie(categorie);
        rubrique.setCodeRubriqueMere(mere);
        rubrique.setIntitule(intitule);
        rubrique.setTypeRubrique(type);
        rubrique.setPageAccueil(pageAccueil);
        rubrique.setGroupesDsi(groupesDsi);
        rubrique.add();
        RUBRIQUES.add(rubrique);
    }

    @BeforeClass
    public static void creer() throws Exception {
        ApplicationDeTest.demarrer();
        // calculées au démarrage, avant toute lecture
        assertNotNull(CacheUtil.getObjectValue(CacheUrlManager.KEY_CACHE, CacheUrlManager.KEY_CACHE));
        // P6SITE has no parent. P6ACTU carries the navigation category. P6SPORT has type 0001 and
        // a home page naming fiche p6fiche, language 0, type article. P6PRIVE is limited to group
        // P6G.
        ajouter("P6SITE", "", "Accueil P6", "", "", "", "");
        ajouter("P6ACTU", "P6SITE", "Actualités", "", "", FrontUtil.CATEGORIE_NAVIGATION, "");
        ajouter("P6SPORT", "P6ACTU", "Sport", "0001", "p6fiche,LANGUE=0,TYPE=article", "", "");
        ajouter("P6PRIVE", "P6SITE", "Privé", "", "", "", "P6G");
        // Section info is refreshed before the site is created and the caches are rebuilt, so
        // those see the four new sections.
        InfosRubriquesUtils.refresh();
        final InfosSiteImpl site = new InfosSiteImpl();
        site.setAlias("p6b");
        site.setHttpHostname("p6b.essai");
        site.setCodeRubrique("P6SITE");
        // With rewriting from level 2 to level 3, the tests expect P6SITE at the host root, P6ACTU
        // at /actualites/ and P6SPORT at /actualites/sport/, each path built from the section
        // titles.
        site.setModeReecritureRubrique(1);
        site.setNiveauMinReecritureRubrique(2);
        site.setNiveauMaxReecritureRubrique(3);
        // The main menu starts from P6SITE, so its entries are P6SITE's child sections, first of
        // all P6ACTU.
        site.putProperty("MENU_PRINCIPAL", "P6SITE");
        site.putProperty(FrontUtil.NOM_PROPRIETE_BASELINE, "La base P6");
        dao = ApplicationContextManager.getCoreContextBean("infosSiteDao", InfosSiteDao.class);
        dao.creer(site);
        // The site cache is refreshed before the URL cache.
        CacheInfosSiteManager.getInstance().refresh();
        CacheUrlManager.getInstance().refresh();
        META.setMetaCodeObjet("0015");
        META.setMetaCode("p6fiche");
        META.setMetaLangue("0");
        META.setMetaEtatObjet("0003");
        // With this title and section P6ACTU, the fiche's path is
        // /actualites/la-rentree,0015,p6fiche,0.kjsp: the title is lower-cased, accents are
        // removed and spaces become hyphens, followed by object type, code and language.
        META.setMetaLibelleFiche("La Rentrée");
        META.setMetaCodeRubrique("P6ACTU");
        MetatagUtils.getMetatagService().save(META);
        // Both users have the password Secret1; p6bMembre is in P6G, which opens P6PRIVE, and
        // p6bAutre is in P6X, which does not.
        for (final String[] utilisateur : new String[][] {{"p6bMembre", "P6G"}, {"p6bAutre", "P6X"}}) {
            final UtilisateurBean bean = new UtilisateurBean();
            bean.setCode(utilisateur[0]);
            bean.setMotDePasse(MySQLHelper.encodePassword("Secret1"));
            bean.setGroupesDsi(utilisateur[1]);
            ApplicationContextManager.getCoreContextBean(ServiceUser.ID_BEAN, ServiceUser.class).save(bean);
        }
    }

    @AfterClass
    public static void nettoyer() throws Exception {
        for (final Rubrique rubrique : RUBRIQUES) {
            rubrique.delete();
        }
        // Caches are refreshed after the rows are deleted, in the same order as in creer.
        InfosRubriquesUtils.refresh();
        dao.supprimer("p6b");
        CacheInfosSiteManager.getInstance().refresh();
        CacheUrlManager.getInstance().refresh();
        ApplicationContextManager.getCoreContextBean("metatagDao", MetatagDAO.class).delete(META.getId());
        // Used to remove the articles the restricted-section test creates through
        // ArticleTest.creer.
        new ArticleTest().nettoyer();
        // The LIKE pattern covers both users.
        ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class)
            .update("DELETE FROM UTILISATEUR WHERE CODE LIKE 'p6b%'", new MapSqlParameterSource());
    }

    /**
     * Sert le chemin sur p6b.essai par la servlet, dans son contexte ; note la réponse et la rubrique
     * courante.
     */
    private static MockHttpServletRequest servir(final String chemin, final HttpServlet servlet, final String... parametres) throws Exception {
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", chemin);
        // The extra arguments are read as name and value pairs, so their count must be even.
        for (int i = 0; i < parametres.length; i += 2) {
            requete.addParameter(parametres[i], parametres[i + 1]);
        }
        // The host name picks site p6b.
        requete.setServerName("p6b.essai");
        requete.setServletPath(chemin);
        requete.setSession(session);
        reponse = new MockHttpServletResponse();
        // ContexteFilter runs first, then the wrapping servlet. The current section is read right
        // after the target servlet, inside the chain, where ContexteUtil gives the context the
        // filter set up.
        new MockFilterChain(new HttpServlet() {
            @Override
            protected void service(final HttpServletRequest req, final HttpServletResponse resp) throws IOException, ServletException {
                servlet.service(req, resp);
                rubriqueCourante = ContexteUtil.getContexteUniv().getCodeRubriquePageCourante();
            }
        }, new ContexteFilter()).doFilter(requete, reponse);
        return requete;
    }

    @Test
    public void lesUrlsDesRubriquesSontCalculeesDepuisLesSitesEtLesRubriques() {
        final CacheUrlRubrique urls = Rubrique.getCacheUrlRubrique();
        // Keys join site alias and section code with a semicolon; getLstNavigationUrl maps each
        // URL back to that key.
        assertEquals("http://p6b.essai/", urls.getLstUrlNavigation().get("p6b;P6SITE"));
        assertEquals("http://p6b.essai/actualites/", urls.getLstUrlNavigation().get("p6b;P6ACTU"));
        assertEquals("p6b;P6SPORT", urls.getLstNavigationUrl().get("http://p6b.essai/actualites/sport/"));
        assertEquals("p6b", Site.determinerSiteRubrique("P6SPORT").getAlias());
    }

    @Test
    public void lUrlDUneFicheEstCalculeeMiseEnCacheEtOubliee() throws Exception {
        assertEquals("/actualites/la-rentree,0015,p6fiche,0.kjsp", UrlManager.calculerUrlFiche(Site.renvoyerItemSite("p6b"),
            InfosRubriquesUtils.renvoyerItemRubrique("P6ACTU"), META));
        final MockHttpServletRequest requete = new MockHttpServletRequest();
        requete.setServerName("p6b.essai");
        final ContexteUniv ctx = new ContexteUniv(requete);
        // The request asks for type 0015, code p6fiche, language 0 on site p6b under P6SITE.
        final UrlCacheRequest demande = new UrlCacheRequest("p6b", "P6SITE", "", "0015", "p6fiche", "0", "");
        final CacheUrlManager cache = CacheUrlManager.getInstance();
        assertEquals("http://p6b.essai/actualites/la-rentree,0015,p6fiche,0.kjsp", cache.getAbsoluteUrlFriendly("", ctx, (MetatagBean) null, demande));
        META.setMetaLibelleFiche("Autre titre");
        MetatagUtils.getMetatagService().save(META);
        // After the title is renamed and saved, the cached URL still shows the old title. It
        // changes only after refreshUrl.
        assertEquals("http://p6b.essai/actualites/la-rentree,0015,p6fiche,0.kjsp", cache.getAbsoluteUrlFriendly("", ctx, (MetatagBean) null, demande));
        cache.refreshUrl("");
        assertEquals("http://p6b.essai/actualites/autre-titre,0015,p6fiche,0.kjsp", cache.getAbsoluteUrlFriendly("", ctx, (MetatagBean) null, demande));
        // An unknown fiche code gives an empty string.
        assertEquals("", cache.getAbsoluteUrlFriendly("", ctx, (MetatagBean) null, new UrlCacheRequest("p6b", "P6SITE", "", "0015", "p6absente", "0", "")));
    }

    @Test
    public void lUrlDUneRubriqueMeneASaPageOuASaFicheDAccueil() throws Exception {
        final RubriqueServlet servlet = new RubriqueServlet();
        servlet.init(new MockServletConfig(ApplicationDeTest.getServletContext()));
        // The content servlet's named dispatcher is registered as contenu, so the forwarded URL
        // shows which branch the servlet took.
        ApplicationDeTest.getServletContext().registerNamedDispatcher(RubriqueServlet.SERVLET_CONTENU, new MockRequestDispatcher("contenu"));
        servir("/actualites/", servlet);
        // P6ACTU has no home page, so its URL forwards to the section JSP and makes P6ACTU the
        // current section.
        assertEquals(RubriqueServlet.JSP_RUBRIQUE, reponse.getForwardedUrl());
        assertEquals("P6ACTU", rubriqueCourante);
        // P6SPORT has a home page, so the servlet forwards to the content dispatcher and leaves
        // the parsed home fiche in a request attribute: code p6fiche, language 0, object article.
        final BeanFichePageAccueil accueil = (BeanFichePageAccueil) servir("/actualites/sport/", servlet).getAttribute(RubriqueServlet.ATTRIBUT_PAGE_ACCUEIL);
        assertEquals("contenu", reponse.getForwardedUrl());
        assertEquals("p6fiche/0/article", accueil.getCode() + "/" + accueil.getLangue() + "/" + accueil.getObjet());
        // A path that matches no section goes to the servlet context's default dispatcher.
        servir("/style.css", servlet);
        assertEquals("default", reponse.getForwardedUrl());
    }

    @Test
    public void uneRubriqueRestreinteEtSesFichesNeSOuvrentQuAuxMembresDeSesGroupes() throws Exception {
        final RubriqueServlet rubriques = new RubriqueServlet();
        rubriques.init(new MockServletConfig(ApplicationDeTest.getServletContext()));
        ArticleTest.creer("p6prive", FicheUniv.ETAT_EN_LIGNE, "Secret", "");
        // The article is found under object code 0016 and moved to P6PRIVE, so it sits in the
        // restricted section.
        final MetatagBean secret = MetatagUtils.getMetatagService().getByMetaCodeObjetCodeLangueEtat("0016", "p6prive", "0", FicheUniv.ETAT_EN_LIGNE);
        secret.setMetaCodeRubrique("P6PRIVE");
        MetatagUtils.getMetatagService().save(secret);
        ArticleTest.creer("p6public", FicheUniv.ETAT_EN_LIGNE, "Public", "");
        // Three logins: anonymous (empty code), a user outside P6G, and a member. Only the member
        // gets 200. The others get 403 on the section page and on the secret article, whether it
        // is reached under /prive/ or /actualites/, so access follows the article's section and
        // not the URL path.
        for (final String code : new String[] {"", "p6bAutre", "p6bMembre"}) {
            // A new session per login, so an earlier login does not carry over to the next pass.
            session = new MockHttpSession();
            new RequeteSG("?PROC=IDENTIFICATION_FRONT&ACTION=CONNECTER&MOT_DE_PASSE=Secret1&CODE=" + code, session);
            final int attendu = "p6bMembre".equals(code) ? 200 : 403;
            servir("/prive/", rubriques);
            assertEquals(attendu, reponse.getStatus());
            servir("/prive/secret,0016,p6prive,0.kjsp", new ContentServlet());
            assertEquals(attendu, reponse.getStatus());
            servir("/actualites/secret,0016,p6prive,0.kjsp", new ContentServlet());
            assertEquals(attendu, reponse.getStatus());
            servir("/actualites/", rubriques);
            // The unrestricted section and its public article stay open to all three.
            assertEquals(200, reponse.getStatus());
            servir("/actualites/public,0016,p6public,0.kjsp", new ContentServlet());
            assertEquals("/WEB-INF/jsp/article/fo/fiche.jsp", reponse.getForwardedUrl());
        }
    }

    @Test
    public void leMenuPrincipalSuitLesRubriquesEtMarqueLaPageCourante() throws Exception {
        // A one-element array lets the anonymous servlet pass the menu out of the filter chain.
        final Menu[] menu = new Menu[1];
        servir("/", new HttpServlet() {
            @Override
            protected void service(final HttpServletRequest req, final HttpServletResponse resp) {
                // With P6SPORT as the current page, its parent P6ACTU, the first child of P6SITE,
                // is expected to be marked current.
                ContexteUtil.getContexteUniv().setCodeRubriquePageCourante("P6SPORT");
                menu[0] = MenuFrontFactory.getServiceMenuFront().getMenuSiteCourant("MENU_PRINCIPAL");
            }
        });
        final Menu actualites = menu[0].getSousMenu().get(0);
        assertEquals("Actualités", actualites.getLibelle());
        assertEquals("http://p6b.essai/actualites/", actualites.getUrl());
        assertTrue(actualites.isMenuCourant());
        assertEquals("P6SPORT", actualites.getSousMenu().get(0).getCode());
    }

    @Test
    public void lePopupDeLienDonneLUrlDeLaRubriqueOuDeLaFiche() throws Exception {
        final LienPopupServlet servlet = new LienPopupServlet();
        servir("/lien", servlet, "CODE_RUBRIQUE", "P6SPORT");
        assertEquals("http://p6b.essai/actualites/sport/", reponse.getContentAsString());
        servir("/lien", servlet, "CODE_OBJET", "0015", "CODE", "p6fiche");
        // A pattern rather than a fixed title, because the fiche URL test renames the fiche; the
        // link holds either title depending on test order.
        assertTrue(reponse.getContentAsString().matches("http://p6b\\.essai/actualites/[a-z-]+,0015,p6fiche,0\\.kjsp"));
        servir("/lien", servlet, "CODE_RUBRIQUE", "P6ABSENTE");
        // An unknown section code gives 404.
        assertEquals(404, reponse.getStatus());
    }

    @Test
    public void lesAidesDuFrontOfficeLisentLesRubriquesEtLeSiteCourants() throws Exception {
        final Object[] valeurs = new Object[3];
        servir("/", new HttpServlet() {
            @Override
            protected void service(final HttpServletRequest req, final HttpServletResponse resp) {
                final ContexteUniv ctx = ContexteUtil.getContexteUniv();
                ctx.setCodeRubriquePageCourante("P6SPORT");
                // Expected to give the trail from the site section down to P6SPORT: P6SITE,
                // P6ACTU, P6SPORT.
                valeurs[0] = FrontUtil.calculerRubriquesPageCourante(ctx, 3);
                // Expected to list P6SPORT first, marked as the current page.
                valeurs[1] = FrontUtil.getMenuPrincipalParCategorie();
                valeurs[2] = FrontUtil.getBaseline();
            }
        });
        final List<String> fil = new ArrayList<>();
        for (final InfosRubriques rubrique : (List<InfosRubriques>) valeurs[0]) {
            fil.add(rubrique.getCode());
        }
        assertEquals(Arrays.asList("P6SITE", "P6ACTU", "P6SPORT"), fil);
        final Menu sport = ((List<Menu>) valeurs[1]).get(0);
        assertEquals("P6SPORT", sport.getCode());
        assertTrue(sport.isMenuCourant());
        assertEquals("La base P6", valeurs[2]);
        // The article is built in memory only. With code p6fiche, language 0 and section P6SPORT,
        // it matches P6SPORT's home page.
        final Article fiche = new Article();
        fiche.getPersistenceBean().setCode("p6fiche");
        fiche.getPersistenceBean().setLangue("0");
        fiche.getPersistenceBean().setCodeRubrique("P6SPORT");
        assertTrue(FrontUtil.isFicheAccueilRubrique(fiche));
        // Moved to P6SITE, the same article counts as the site home but no longer as a section
        // home.
        fiche.getPersistenceBean().setCodeRubrique("P6SITE");
        assertTrue(FrontUtil.isAccueilSite(fiche));
        assertFalse(FrontUtil.isFicheAccueilRubrique(fiche));
    }
}
