/*
 * Runs CardTag and LayoutTag against a mock page context and reads which url each includes. The
 * view model is placed in a request attribute, the servlet path decides between front and back
 * office, and the tag must skip its body. A path under /adminsite selects the back-office view:
 * the card's viewBo or the grid's bo JSP. Without a model, LayoutTag includes nothing.
 */
package com.ixtevo.layout.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrafen.test.ApplicationDeTest;
import com.ixtevo.layout.CarteEssai;
import com.ixtevo.layout.card.tag.CardTag;
import com.ixtevo.layout.card.view.model.DefaultCardViewModel;
import com.ixtevo.layout.grid.impl.SimpleGrid;
import com.ixtevo.layout.grid.managers.impl.SimpleGridManager;
import com.ixtevo.layout.view.model.LayoutViewModel;
import com.jaldavex.jtf.core.ApplicationContextManager;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Les tags card et layout dans une page de front et de back office : la JSP qu'ils incluent.
 */
public class LayoutTagsTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    /**
     * @return l'url que le tag inclut dans la page de ce chemin, le modèle de vue sous cette clé
     */
    private static String inclusion(AbstractLayoutTag<?> tag, String chemin, String cle, Object modele) throws JspException {
        final MockHttpServletRequest requete = new MockHttpServletRequest();
        // The servlet path is what tells front-office pages from back-office ones.
        requete.setServletPath(chemin);
        // A null model makes this the same as removing the attribute, per the servlet API.
        requete.setAttribute(cle, modele);
        final MockHttpServletResponse reponse = new MockHttpServletResponse();
        tag.setPageContext(new MockPageContext(new MockServletContext(), requete, reponse));
        // Both tags must return SKIP_BODY from doStartTag.
        assertEquals(Tag.SKIP_BODY, tag.doStartTag());
        // The mock response records the included url, or gives null when nothing was included.
        return reponse.getIncludedUrl();
    }

    @Test
    public void leTagCardInclutLaVueDeSaCard() throws JspException {
        final DefaultCardViewModel modele = new DefaultCardViewModel();
        modele.setCardBean(new CarteEssai());
        // The card tag reads its model under the literal key "CARD_VIEW_MODEL"; "/page.jsp" gives
        // the front view and "/adminsite/page.jsp" the back-office view.
        assertEquals(CarteEssai.VUE, inclusion(new CardTag(), "/page.jsp", "CARD_VIEW_MODEL", modele));
        assertEquals(CarteEssai.VUE_BO, inclusion(new CardTag(), "/adminsite/page.jsp", "CARD_VIEW_MODEL", modele));
    }

    @Test
    public void leTagLayoutLitSonModeleSousSaConstanteEtNeFaitRienSansModele() throws JspException {
        final SimpleGrid grille = ApplicationContextManager.getCoreContextBean("simpleGridManager", SimpleGridManager.class).getGridByName("uneColonne");
        final LayoutViewModel modele = new LayoutViewModel();
        modele.setLayout(grille);
        // On the front office the layout tag includes the grid's own view.
        assertEquals(grille.getView(), inclusion(new LayoutTag(), "/page.jsp", LayoutTag.LAYOUT_VIEW_MODEL, modele));
        // Under /adminsite the grid's back-office JSP is included instead.
        assertEquals("/adminsite/layout/grid/bo/simpleGrid.jsp", inclusion(new LayoutTag(), "/adminsite/page.jsp", LayoutTag.LAYOUT_VIEW_MODEL, modele));
        // With no model under the key, the tag includes nothing and still skips its body.
        assertNull(inclusion(new LayoutTag(), "/page.jsp", LayoutTag.LAYOUT_VIEW_MODEL, null));
    }
}
