package com.calrafen.ihm.service;

import com.calrafen.extension.module.composant.Menu;
import com.calrafen.ihm.utils.FrontUtil;
import com.drarinor.multisites.InfosSite;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.services.ServiceMedia;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.objetspartages.util.MediaUtils;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.UnivWebFmt;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Les menus du front office, tirés de l'arbre des rubriques pour la requête courante : un menu est
 * l'item d'une rubrique, avec pour sous-menus les items de ses sous-rubriques visibles, jusqu'à la
 * profondeur demandée. Un item mène à la page courante quand sa rubrique est celle de la page ou l'une de ses
 * mères.
 */
public class ServiceMenuFront {

    private static final Logger LOG = LoggerFactory.getLogger(ServiceMenuFront.class);

    private ServiceMedia serviceMedia;

    public void setServiceMedia(final ServiceMedia serviceMedia) {
        this.serviceMedia = serviceMedia;
    }

    /**
     * @param nomProprieteMenu la propriété du site qui donne la rubrique du menu (MENU_PRINCIPAL,
     * MENU_PIED_PAGE...)
     * @return le menu de cette rubrique pour le site courant, un item vide quand la propriété n'est
     * pas renseignée
     */
    public Menu getMenuSiteCourant(final String nomProprieteMenu) {
        return getMenuParCodeRubrique(getCodeRubriqueMenu(ContexteUtil.getContexteUniv().getInfosSite(), nomProprieteMenu));
    }

    /**
     * @param infosSite le site
     * @param nomProprieteMenu la propriété du site qui donne la rubrique du menu
     * @return le menu des langues : un item par rubrique de la catégorie LANGUE fille de la rubrique
     * du menu (de la rubrique du site quand la propriété n'est pas renseignée), ou de sa mère quand
     * c'est elle-même une rubrique de langue
     */
    public Menu getMenuLangue(final InfosSite infosSite, final String nomProprieteMenu) {
        String codeRubrique = getCodeRubriqueMenu(infosSite, nomProprieteMenu);
        if (StringUtils.isEmpty(codeRubrique)) {
            codeRubrique = infosSite.getCodeRubrique();
        }
        InfosRubriques rubrique = InfosRubriquesUtils.renvoyerItemRubrique(codeRubrique);
        if (FrontUtil.CATEGORIE_LANGUE.equals(rubrique.getCategorie())) {
            rubrique = rubrique.getRubriqueMere();
        }
        final Menu menu = new Menu();
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        final InfosRubriques rubriqueCourante = getRubriquePageCourante(ctx);
        for (final InfosRubriques langue : rubrique.getListeSousRubriquesFront(ctx)) {
            if (FrontUtil.CATEGORIE_LANGUE.equals(langue.getCategorie())) {
                menu.getSousMenu().add(creerItem(ctx, rubriqueCourante, langue));
            }
        }
        return menu;
    }

    /**
     * @param codeRubrique le code de la rubrique du menu, ou ""
     * @return le menu de la rubrique à tous les niveaux, un item vide pour une rubrique inconnue
     */
    public Menu getMenuParCodeRubrique(final String codeRubrique) {
        return getMenuParCodeRubrique(codeRubrique, Integer.MAX_VALUE);
    }

    /**
     * @param codeRubrique le code de la rubrique du menu, ou ""
     * @param profondeur le nombre de niveaux de sous-menus : 0 pour l'item seul, 1 pour l'item et
     * les items de ses sous-rubriques directes...
     * @return le menu de la rubrique, un item vide pour une rubrique inconnue
     */
    public Menu getMenuParCodeRubrique(final String codeRubrique, final int profondeur) {
        final InfosRubriques rubrique = InfosRubriquesUtils.renvoyerItemRubrique(codeRubrique);
        if (StringUtils.isEmpty(rubrique.getCode())) {
            return new Menu();
        }
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        return creerMenu(ctx, getRubriquePageCourante(ctx), rubrique, profondeur);
    }

    private static String getCodeRubriqueMenu(final InfosSite infosSite, final String nomProprieteMenu) {
        return infosSite == null ? "" : StringUtils.defaultString(infosSite.getProprieteComplementaireString(nomProprieteMenu));
    }

    /**
     * @return la rubrique de la page courante, null hors d'une requête
     */
    private static InfosRubriques getRubriquePageCourante(final ContexteUniv ctx) {
        return ctx == null ? null : InfosRubriquesUtils.renvoyerItemRubrique(ctx.getCodeRubriquePageCourante());
    }

    private Menu creerMenu(final ContexteUniv ctx, final InfosRubriques rubriqueCourante, final InfosRubriques rubrique, final int profondeur) {
        final Menu menu = creerItem(ctx, rubriqueCourante, rubrique);
        if (profondeur > 0) {
            for (final InfosRubriques sousRubrique : rubrique.getListeSousRubriquesFront(ctx)) {
                menu.getSousMenu().add(creerMenu(ctx, rubriqueCourante, sousRubrique, profondeur - 1));
            }
        }
        return menu;
    }

    private String getUrlMedia(final long idMedia) {
        return idMedia == 0 ? "" : MediaUtils.getUrlAbsolue(serviceMedia.getById(idMedia));
    }

    private Menu creerItem(final ContexteUniv ctx, final InfosRubriques rubriqueCourante, final InfosRubriques rubrique) {
        final Menu item = new Menu();
        item.setCode(rubrique.getCode());
        item.setCodeRubriqueOrigine(rubrique.getCode());
        item.setLibelle(rubrique.getIntitule());
        item.setLangue(rubrique.getLangue());
        item.setType(rubrique.getTypeRubrique());
        item.setAccroche(rubrique.getAccroche());
        item.setVisuel(getUrlMedia(rubrique.getIdMediaBandeau()));
        item.setPicto(getUrlMedia(rubrique.getIdMediaPicto()));
        item.setMenuCourant(rubrique.contains(rubriqueCourante));
        try {
            item.setUrl(UnivWebFmt.renvoyerUrlAccueilRubrique(ctx, rubrique.getCode()));
        } catch (final Exception e) {
            LOG.debug("Pas de page d'accueil pour la rubrique " + rubrique.getCode(), e);
        }
        return item;
    }
}
