/*
 * Builds an AutorisationBean from a UtilisateurBean. The user's roles string lists permissions
 * separated by semicolons, and some of them are limited to a rubrique after "@". The test checks
 * permissions through the bean, through PermissionUtil and through a component of the core module.
 * The first test covers an ordinary editor. The second covers the WEBMASTER role, which passes
 * every check here except a permission that is null because its module is absent. Both tests share
 * the component.
 */
package com.drarinor.objetspartages.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.core.autorisation.util.PermissionUtil;
import com.calrafen.extension.module.ModuleHelper;
import com.calrafen.extension.module.composant.Composant;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.ixtevo.usinesite.utils.UsineSiteComposantUtil;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Les autorisations d'un utilisateur, les permissions des modules et les composants qui en dépendent.
 */
public class AutorisationBeanTest {

    private static Composant gestionnaireExtension;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        // The component can be looked up only after the application has started, so this line
        // follows demarrer.
        gestionnaireExtension = (Composant) ModuleHelper.getModule("core", "gestionnaireExtension");
    }

    /**
     * The code is fixed. The groups string holds an empty entry and a leading space; the last
     * assertion of the first test expects two trimmed names.
     */
    private static AutorisationBean autorisations(final String roles) {
        final UtilisateurBean utilisateur = new UtilisateurBean();
        utilisateur.setCode("redacteur");
        utilisateur.setRoles(roles);
        utilisateur.setGroupesDsi("etudiants;; personnels");
        return new AutorisationBean(utilisateur);
    }

    @Test
    public void unUtilisateurPossedeLesPermissionsDeSesRoles() {
        // Spaces around the separators ("M@ACTUS ;", "; contenu") check that roles are trimmed
        // when parsed.
        final AutorisationBean autorisations = autorisations("composantUsineASite/site/G; contenu/article/M@ACTUS ;contenu/article/M@AGENDA;contenu/page/C");
        assertFalse(autorisations.isWebMaster());
        // The component is hidden both for these authorisations and for null.
        assertFalse(gestionnaireExtension.isVisible(autorisations));
        assertFalse(gestionnaireExtension.isVisible(null));

        // The management permission string equals the first role, so it is held. The modification
        // permission is not in the roles and is refused.
        assertEquals("composantUsineASite/site/G", UsineSiteComposantUtil.getPermissionGestion().getChaine());
        assertTrue(autorisations.possedePermission(UsineSiteComposantUtil.getPermissionGestion()));
        assertFalse(autorisations.possedePermission(UsineSiteComposantUtil.getPermissionModification()));
        // A permission is held without a rubrique even when every role that grants it is limited
        // to one, here ACTUS and AGENDA.
        assertTrue(autorisations.possedePermission(new PermissionBean("contenu", "article", "M")));

        // A limited permission passes only for its listed rubriques. An unlimited one passes for
        // any rubrique. Null authorisations always fail.
        assertTrue(PermissionUtil.controlerPermissionRubrique(autorisations, "contenu/article/M", "AGENDA"));
        assertFalse(PermissionUtil.controlerPermissionRubrique(autorisations, "contenu/article/M", "AUTRE"));
        assertTrue(PermissionUtil.controlerPermissionRubrique(autorisations, "contenu/page/C", "AUTRE"));
        assertFalse(PermissionUtil.controlerPermissionRubrique(null, "contenu/page/C", "AUTRE"));

        // The empty entry is dropped and the spaces are trimmed. The comparison is by set.
        assertEquals(new LinkedHashSet<>(Arrays.asList("etudiants", "personnels")), autorisations.getGroupesDsi());
    }

    @Test
    public void leWebmasterPossedeToutSaufLaPermissionDUnModuleAbsent() {
        final AutorisationBean webmaster = autorisations("WEBMASTER");
        assertTrue(webmaster.isWebMaster());
        assertTrue(gestionnaireExtension.isVisible(webmaster));
        // The webmaster gets a permission that is absent from its roles.
        assertTrue(webmaster.possedePermission(UsineSiteComposantUtil.getPermissionModification()));
        assertTrue(PermissionUtil.controlerPermissionRubrique(webmaster, "contenu/article/M", "AUTRE"));

        // A module that does not exist gives a null permission, and possedePermission(null) is
        // false even for the webmaster.
        final PermissionBean permissionAbsente = PermissionUtil.getPermissionBean(ModuleHelper.getModule("core", "moduleAbsent"), "site", "G");
        assertNull(permissionAbsente);
        assertFalse(webmaster.possedePermission(permissionAbsente));
    }
}
