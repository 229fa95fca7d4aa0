/*
 * Builds a small rubrique tree once per class. P5A is at the top and has a banner media. P5B sits
 * under P5A, P5C under P5B, and P5R under P5A, limited to p5groupe. The tests check the static
 * helpers of Rubrique: labels, paths, lists, restrictions, permissions, publication, the
 * JavaScript tree and banners. They also read and write through the object itself. Setup order
 * matters: the media first for its id, then the rubriques, then rechargement, then a context.
 * Cleanup deletes every recorded rubrique and the media, then reloads again.
 */
package com.drarinor.objetspartages.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.services.ServiceMedia;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.ExceptionFicheNonTrouvee;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.exception.ErreurApplicative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * L'arbre des rubriques P5A > P5B > P5C, et P5R restreinte au groupe "p5groupe".
 */
public class RubriqueTest {

    /**
     * Every rubrique added by ajouter is recorded here so the class cleanup can delete it. A test
     * that deletes a rubrique itself must remove it from this list first.
     */
    private static final List<Rubrique> RUBRIQUES = new ArrayList<>();

    private static MediaBean bandeau;

    private static Rubrique ajouter(final String code, final String mere, final String intitule, final Long idBandeau, final String groupes) throws Exception {
        // init comes before the setters. The tab name is "Onglet " plus the label, and the
        // background colour is the code plus "fond", so each value shows which rubrique it came
        // from. Only P5C gets type "0001"; the others get an empty type.
        final Rubrique rubrique = new Rubrique();
        rubrique.init();
        rubrique.setCode(code);
        rubrique.setCodeRubriqueMere(mere);
        rubrique.setIntitule(intitule);
        rubrique.setNomOnglet("Onglet " + intitule);
        rubrique.setIdBandeau(idBandeau);
        rubrique.setCouleurFond(code + "fond");
        rubrique.setGroupesDsi(groupes);
        rubrique.setTypeRubrique("P5C".equals(code) ? "0001" : "");
        rubrique.add();
        RUBRIQUES.add(rubrique);
        return rubrique;
    }

    @BeforeClass
    public static void demarrer() throws Exception {
        ApplicationDeTest.demarrer();
        bandeau = new MediaBean();
        bandeau.setUrl("http://images.test/bandeau.png");
        ApplicationContextManager.getCoreContextBean("serviceMedia", ServiceMedia.class).add(bandeau);
        // Only P5A has a banner id. The others pass 0, which the banner test treats as no banner
        // of their own.
        ajouter("P5A", "", "Actualités", bandeau.getId(), "");
        ajouter("P5B", "P5A", "Sport", 0L, "");
        ajouter("P5C", "P5B", "Rugby", 0L, "");
        ajouter("P5R", "P5A", "Réservé", 0L, "p5groupe");
        // Reloads after the adds, so the static helpers see the new rubriques.
        Rubrique.rechargement();
        // The context is built on an empty mock request. The restriction checks and the authorised
        // sub-rubrique list use it.
        ContexteUtil.setContexteUniv(new ContexteUniv(new MockHttpServletRequest()));
    }

    @AfterClass
    public static void nettoyer() throws Exception {
        for (final Rubrique rubrique : RUBRIQUES) {
            rubrique.delete();
        }
        ApplicationContextManager.getCoreContextBean("serviceMedia", ServiceMedia.class).delete(bandeau.getId());
        Rubrique.rechargement();
        ContexteUtil.setContexteUniv(null);
    }

    @Test
    public void lesAssistantsDonnentLibellesCheminsEtListes() {
        assertEquals("Rugby", Rubrique.getIntitule("P5C"));
        // With true, the full label names the ancestors by tab name and the rubrique itself by
        // label, joined by " > ". The form taking null, code, false leaves out the rubrique itself
        // and uses an HTML-escaped separator.
        assertEquals("Onglet Actualités > Onglet Sport > Rugby", Rubrique.getIntituleComplet("P5C", true));
        assertEquals("Onglet Actualités&nbsp;&gt;&nbsp;Onglet Sport", Rubrique.getIntituleComplet(null, "P5C", false));
        // The breadcrumb uses plain labels and the given separator.
        assertEquals("Actualités / Sport / Rugby", Rubrique.getFilAriane("P5C", " / "));
        assertEquals("Onglet Actualités > Sport", Rubrique.getListeRubriquesParIntituleComplet().get("P5B"));
        assertTrue(Rubrique.getListeCodesRubriques().containsAll(Arrays.asList("P5A", "P5B", "P5C", "P5R")));
        // The top level is the root code, not P5A; P5A appears in the principal list.
        assertEquals(Rubrique.CODE_RUBRIQUE_ROOT, Rubrique.getTopLevelRubrique().getCode());
        assertTrue(Rubrique.getListeRubriquesPrincipale().contains(Rubrique.renvoyerItemRubrique("P5A")));
        // P5C yields itself and P5B yields P5A, as asserted.
        assertEquals("P5C", Rubrique.renvoyerRubriqueEncadre("P5C"));
        assertEquals("P5A", Rubrique.renvoyerRubriqueEncadre("P5B"));
    }

    @Test
    public void lesRestrictionsEtLesPermissionsValentPourLesSousRubriques() {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        // P5C is open to this context. P5R, limited to p5groupe, is not.
        assertTrue(Rubrique.controlerRestrictionRubrique(ctx, "P5C"));
        assertFalse(Rubrique.controlerRestrictionRubrique(ctx, "P5R"));
        final InfosRubriques actualites = Rubrique.renvoyerItemRubrique("P5A");
        // P5A's authorised direct children are P5B only, because P5R is excluded. The recursive
        // form with true adds P5B, then P5C.
        assertEquals(Arrays.asList(Rubrique.renvoyerItemRubrique("P5B")), new ArrayList<>(Rubrique.determinerListeSousRubriquesAutorisees(ctx, actualites)));
        final List<InfosRubriques> toutes = new ArrayList<>();
        Rubrique.determinerListeSousRubriquesAutorisees(ctx.getGroupesDsiAvecAscendants(), actualites, true, toutes);
        assertEquals(Arrays.asList(Rubrique.renvoyerItemRubrique("P5B"), Rubrique.renvoyerItemRubrique("P5C")), toutes);

        final AutorisationBean autorisations = autorisations("contenu/article/M@P5B");
        // A permission limited to P5B holds for its descendant P5C but not for its ancestor P5A.
        assertTrue(Rubrique.controlerPermission(autorisations, "contenu/article/M", "P5C"));
        assertFalse(Rubrique.controlerPermission(autorisations, "contenu/article/M", "P5A"));
    }

    private static AutorisationBean autorisations(final String roles) {
        // Only the roles are set; the code and groups stay unset.
        final UtilisateurBean utilisateur = new UtilisateurBean();
        utilisateur.setRoles(roles);
        return new AutorisationBean(utilisateur);
    }

    @Test
    public void laRubriqueDePublicationEstPriseAutourDeLaRubriqueCourante() {
        final ArrayList<String> publiables = new ArrayList<>(Arrays.asList("P5R", "P5C"));
        // With P5R and P5C publishable around P5B, the flag true yields P5C, a child of P5B, and
        // false yields null.
        assertEquals("P5C", Rubrique.getRubriquePublication(null, Rubrique.renvoyerItemRubrique("P5B"), publiables, true));
        assertNull(Rubrique.getRubriquePublication(null, Rubrique.renvoyerItemRubrique("P5B"), publiables, false));
    }

    @Test
    public void larbreJavaScriptNeMontreQueLesRubriquesPermises() throws Exception {
        final String arbre = Rubrique.getArbreJavaScript("P5C", autorisations("contenu/article/M@P5B"), "contenu/article/M");
        // Root "00" is open but not selectable. P5B is open because it holds the selection. P5C is
        // selected, closed and has no children.
        assertTrue(arbre, arbre.startsWith("[{\"code\":\"00\",\"libelle\":\"Toutes les rubriques\",\"selectionnable\":false,\"ouvert\":true"));
        assertTrue(arbre, arbre.contains("{\"code\":\"P5B\",\"libelle\":\"Sport\",\"selectionnable\":true,\"ouvert\":true,\"selectionne\":false"));
        assertTrue(arbre, arbre.contains("{\"code\":\"P5C\",\"libelle\":\"Rugby\",\"selectionnable\":true,\"ouvert\":false,\"selectionne\":true,\"enfants\":[]}"));
        // Without any role the tree is empty.
        assertEquals("[]", Rubrique.getArbreJavaScript("P5C", autorisations(""), "contenu/article/M"));
        // P5R, hors de la racine P5B demandée : l'arbre part de la racine de toutes les rubriques
        assertTrue(Rubrique.getArbreJavaScript("P5R", autorisations("contenu/article/M@P5A"), "contenu/article/M", "P5B").startsWith("[{\"code\":\"00\""));
    }

    @Test
    public void leBandeauEstCeluiDeLaPlusProcheRubriqueQuiEnA() {
        // P5C has no banner of its own, so both the URL and the colour come from P5A. An unknown
        // code gives an empty URL.
        final InfosBandeau infos = Rubrique.getInfosBandeau("P5C");
        assertEquals("http://images.test/bandeau.png", infos.getUrlBandeau());
        assertEquals("P5Afond", infos.getCouleurFond());
        assertEquals("", Rubrique.getInfosBandeau("INCONNUE").getUrlBandeau());
    }

    @Test
    public void unMediaDeBandeauNePeutEtreSupprime() throws Exception {
        final Rubrique rubrique = new Rubrique();
        // An id that no rubrique uses passes. P5A's banner id throws ErreurApplicative naming
        // "Actualités".
        rubrique.checkCodesLibelleMedia(bandeau.getId() + 1000);
        try {
            rubrique.checkCodesLibelleMedia(bandeau.getId());
            fail("média de bandeau supprimé");
        } catch (final ErreurApplicative e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Actualités"));
        }
    }

    @Test
    public void lObjetMetierLitEtEcritLesRubriques() throws Exception {
        final Rubrique lecteur = new Rubrique();
        // Each count is one: the rubriques added here carry language "0" and state "0003".
        // nextItem loads the row.
        assertEquals(1, lecteur.select("", "0000", "", "P5B"));
        assertEquals(1, lecteur.selectCodeLangueEtat("P5B", "0", "0003"));
        assertTrue(lecteur.nextItem());
        assertEquals("Sport", lecteur.getIntitule());

        final Rubrique sport = Rubrique.getRubrique("P5B", "0");
        // The accroche is changed on a rubrique fetched by code and language. A separate object
        // retrieved by id proves that update persisted it.
        sport.setAccroche("Tous les sports");
        sport.update();
        final Rubrique relue = new Rubrique();
        relue.setIdRubrique(sport.getIdRubrique());
        relue.retrieve();
        assertEquals("Tous les sports", relue.getAccroche());

        final Rubrique temporaire = ajouter("P5T", "", "Temporaire", 0L, "");
        // Removed from RUBRIQUES before delete, so the class cleanup does not delete it a second
        // time.
        RUBRIQUES.remove(temporaire);
        temporaire.delete();
        try {
            temporaire.retrieve();
            fail("rubrique supprimée relue");
        } catch (final ExceptionFicheNonTrouvee e) {
            // The deleted code is no longer selectable, in any language.
            assertEquals(0, lecteur.selectCodeLangue("P5T", ""));
        }
    }
}
