/*
 * Checks what ObjetPartageHelper returns for object types: the JSP template path inside an
 * object's directory, the display styles and query criteria from the test extension, and the label
 * and address that the mail classes read from directory and structure records. The records are
 * dynamic proxies, so no data is needed; the application is started once before all tests.
 */
package com.calrafen.cms.objetspartages;

import static org.junit.Assert.assertEquals;

import com.calrafen.cms.objetspartages.oi.AnnuaireModeleMail;
import com.calrafen.cms.objetspartages.oi.StructureModeleMail;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.om.AnnuaireModele;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.RechercheExterne;
import com.drarinor.objetspartages.om.StructureModele;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Les gabarits, styles et critères de recherche des types d'objets, et les libellés et adresses que
 * donnent aux mails les fiches d'annuaire et de structure.
 */
public class ObjetPartageHelperTest {

    /** Recherche externe de l'extension d'essai : un critère pour son objet seulement. */
    public static class RechercheEssai implements RechercheExterne {

        @Override
        public List<String> getCriteresRequete(final String codeObjet, final boolean includeStyles) {
            // Each call returns a new ArrayList that the caller can grow; "DATE" is given only for
            // the exact code "FICHEESSAI", and any other code gets an empty list.
            return "FICHEESSAI".equals(codeObjet) ? new ArrayList<>(Arrays.asList("DATE")) : new ArrayList<String>();
        }
    }

    @BeforeClass
    public static void demarrer() {
        // Starts the test application once for the whole class, before any helper is called.
        ApplicationDeTest.demarrer();
    }

    @Test
    public void leGabaritDUnObjetEstCeluiDeSonRepertoire() {
        // The path is built from the object's directory: "article" gives
        // /WEB-INF/jsp/article/fo/fiche.jsp, and the default directory gives the result template
        // under /default.
        assertEquals("/WEB-INF/jsp/article/fo/fiche.jsp", ObjetPartageHelper.getTemplateObjet(ObjetPartageHelper.TEMPLATE_FICHE, "article"));
        assertEquals("/WEB-INF/jsp/default/fo/requete_resultat.jsp",
            ObjetPartageHelper.getTemplateObjet(ObjetPartageHelper.TEMPLATE_REQUETE_RESULTAT, ObjetPartageHelper.PATH_TEMPLATE_REQUETE_RESULTAT_DEFAULT));
        // An object with no known directory gets "" rather than null.
        assertEquals("", ObjetPartageHelper.getTemplateObjet(ObjetPartageHelper.TEMPLATE_FICHE, "inconnu"));
    }

    @Test
    public void lesStylesEtLesCriteresViennentDeLExtensionDeLObjet() {
        // assertEquals on maps uses Map equality, so the map type and insertion order do not
        // matter.
        final Map<String, String> styles = new TreeMap<>();
        styles.put("0001", "Liste");
        styles.put("0002", "Vignettes");
        assertEquals(styles, ObjetPartageHelper.getStylesAffichage("ficheEssai"));
        // With includeStyles true, "ficheessai" is expected to give the extension's "DATE" first,
        // then "STYLE", then the two common criteria.
        assertEquals(Arrays.asList("DATE", "STYLE", "CODE_RUBRIQUE", "CODE_RATTACHEMENT"), ObjetPartageHelper.getCriteresRequete("ficheessai", true));
        // With includeStyles false and no extension criteria, only the two common criteria remain.
        assertEquals(Arrays.asList("CODE_RUBRIQUE", "CODE_RATTACHEMENT"), ObjetPartageHelper.getCriteresRequete("article", false));
    }

    /** Une fiche de ce type, de libellé "Libellé" et d'adresse "&lt;type&gt;@essai". */
    private static FicheUniv fiche(final Class<? extends FicheUniv> type) {
        // The proxy implements only the given type and answers every call with a String, so only
        // methods that return String or Object can be called on it; any other return type fails
        // with a ClassCastException.
        return (FicheUniv) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {

            @Override
            public Object invoke(final Object proxy, final Method methode, final Object[] arguments) {
                // Example: for AnnuaireModele, getAdresseMail gives "AnnuaireModele@essai", and
                // any other method gives "Libellé".
                return "getAdresseMail".equals(methode.getName()) ? type.getSimpleName() + "@essai" : "Libellé";
            }
        });
    }

    @Test
    public void lesMailsDonnentLeLibelleEtLAdresseDeLaFiche() {
        final FicheUniv annuaire = fiche(AnnuaireModele.class);
        final FicheUniv structure = fiche(StructureModele.class);
        // Each mail class is expected to pass on the record's own label and address unchanged.
        assertEquals("Libellé", new AnnuaireModeleMail().getLibelle(annuaire));
        assertEquals("AnnuaireModele@essai", new AnnuaireModeleMail().getAdresse(annuaire));
        assertEquals("Libellé", new StructureModeleMail().getLibelle(structure));
        assertEquals("StructureModele@essai", new StructureModeleMail().getAdresse(structure));
    }
}
