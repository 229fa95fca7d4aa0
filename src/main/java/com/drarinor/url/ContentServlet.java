package com.drarinor.url;

import com.calrafen.cms.objetspartages.ObjetPartageHelper;
import com.calrafen.cms.objetspartages.Objetpartage;
import com.calrafen.extension.module.plugin.rubrique.FichePageAccueilRubrique;
import com.drarinor.multisites.InfosSite;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.om.Rubrique;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Les pages des fiches : l'url d'une fiche (celle de {@link UrlManager#calculerUrlFiche}), ou la
 * fiche d'accueil d'une rubrique que lui passe {@link RubriqueServlet}, mène à la fiche en ligne,
 * chargée et déposée dans le contexte ({@link #DONNEE_FICHE}) puis montrée par le gabarit "fiche" de
 * son objet ; la rubrique de la page courante est celle de l'url, sinon celle de la fiche. 404 pour
 * une fiche inconnue ou qui n'est pas en ligne, 403 quand cette rubrique, ou la rubrique propre de la
 * fiche (celle de sa métadonnée), est restreinte à des groupes DSI dont l'utilisateur n'est pas (la
 * rubrique d'une fiche d'accueil est contrôlée par {@link RubriqueServlet}).
 */
public class ContentServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /** La donnée du contexte qui porte la fiche de la page (FicheUniv). */
    public static final String DONNEE_FICHE = "FICHE";

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        final FichePageAccueilRubrique.BeanFichePageAccueil accueil = (FichePageAccueilRubrique.BeanFichePageAccueil) request.getAttribute(
            RubriqueServlet.ATTRIBUT_PAGE_ACCUEIL);
        final String chemin = StringUtils.removeStart(request.getRequestURI(), request.getContextPath());
        final MetatagBean meta;
        if (accueil != null) {
            meta = MetatagUtils.getMetatagService().getByMetaCodeObjetCodeLangueEtat(ReferentielObjets.getCodeObjet(accueil.getObjet()), accueil.getCode(),
                accueil.getLangue(), FicheUniv.ETAT_EN_LIGNE);
        } else {
            final String[] fiche = UrlManager.lireUrlFiche(chemin);
            meta = fiche == null ? null : MetatagUtils.getMetatagService().getByMetaCodeObjetCodeLangueEtat(fiche[0], fiche[1], fiche[2], FicheUniv.ETAT_EN_LIGNE);
        }
        final Objetpartage objet = meta == null ? null : ReferentielObjets.getObjetByCode(meta.getMetaCodeObjet());
        final String nomObjet = objet == null ? null : objet.getNomObjet();
        final FicheUniv fiche = nomObjet == null ? null : ReferentielObjets.instancierFiche(nomObjet);
        final String gabarit = fiche == null ? "" : ObjetPartageHelper.getTemplateObjet(ObjetPartageHelper.TEMPLATE_FICHE, nomObjet);
        if (StringUtils.isEmpty(gabarit) || !charger(ctx, fiche, meta)) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        if (accueil == null) {
            final String codeRubrique = getCodeRubrique(ctx.getInfosSite(), chemin, meta);
            if (!Rubrique.controlerRestrictionRubrique(ctx, codeRubrique) || !Rubrique.controlerRestrictionRubrique(ctx, meta.getMetaCodeRubrique())) {
                response.sendError(HttpServletResponse.SC_FORBIDDEN);
                return;
            }
            ctx.setCodeRubriquePageCourante(codeRubrique);
        }
        ctx.putData(DONNEE_FICHE, fiche);
        request.getRequestDispatcher(gabarit).forward(request, response);
    }

    /**
     * @return vrai quand la fiche en ligne de la métadonnée est chargée
     */
    private static boolean charger(final ContexteUniv ctx, final FicheUniv fiche, final MetatagBean meta) throws ServletException {
        try {
            fiche.init();
            fiche.setCtx(ctx);
            return fiche.selectCodeLangueEtat(meta.getMetaCode(), meta.getMetaLangue(), FicheUniv.ETAT_EN_LIGNE) > 0 && fiche.nextItem();
        } catch (final Exception e) {
            throw new ServletException("Lecture impossible de la fiche " + meta.getMetaCode(), e);
        }
    }

    /**
     * @return la rubrique dont l'url précède le dernier segment du chemin, la rubrique de la fiche à
     * défaut
     */
    private static String getCodeRubrique(final InfosSite site, final String chemin, final MetatagBean meta) {
        final CacheUrlRubrique urls = (CacheUrlRubrique) CacheUrlManager.getInstance().call();
        final String codeRubrique = urls.getCodeRubrique(site, StringUtils.substringBeforeLast(chemin, "/") + "/");
        return codeRubrique != null ? codeRubrique : StringUtils.defaultString(meta.getMetaCodeRubrique());
    }
}
