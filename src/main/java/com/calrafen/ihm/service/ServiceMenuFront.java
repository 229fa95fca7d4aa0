package com.calrafen.ihm.service;

import com.calrafen.extension.module.composant.Menu;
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
 * l'item d'une rubrique, avec pour sous-menus les items de ses sous-rubriques visibles, à tous les
 * niveaux. Un item mène à la page courante quand sa rubrique est celle de la page ou l'une de ses
 * mères.
 */
public class ServiceMenuFront {

    private static final Logger LOG = LoggerFactory.getLogger(ServiceMenuFront.class);

    /** La catégorie des rubriques de langue. */
    private static final String CATEGORIE_LANGUE = "LANGUE";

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
        if (CATEGORIE_LANGUE.equals(rubrique.getCategorie())) {
            rubrique = rubrique.getRubriqueMere();
        }
        final Menu menu = new Menu();
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        for (final InfosRubriques langue : rubrique.getListeSousRubriquesFront(ctx)) {
            if (CATEGORIE_LANGUE.equals(langue.getCategorie())) {
                menu.getSousMenu().add(creerItem(ctx, langue));
            }
        }
        return menu;
    }

    /**
     * @param codeRubrique le code de la rubrique du menu, ou ""
     * @return le menu de la rubrique, un item vide pour une rubrique inconnue
     */
    public Menu getMenuParCodeRubrique(final String codeRubrique) {
        final InfosRubriques rubrique = InfosRubriquesUtils.renvoyerItemRubrique(codeRubrique);
        if (StringUtils.isEmpty(rubrique.getCode())) {
            return new Menu();
        }
        return creerMenu(ContexteUtil.getContexteUniv(), rubrique);
    }

    private static String getCodeRubriqueMenu(final InfosSite infosSite, final String nomProprieteMenu) {
        return infosSite == null ? "" : StringUtils.defaultString(infosSite.getProprieteComplementaireString(nomProprieteMenu));
    }

    private Menu creerMenu(final ContexteUniv ctx, final InfosRubriques rubrique) {
        final Menu menu = creerItem(ctx, rubrique);
        for (final InfosRubriques sousRubrique : rubrique.getListeSousRubriquesFront(ctx)) {
            menu.getSousMenu().add(creerMenu(ctx, sousRubrique));
        }
        return menu;
    }

    private String getUrlMedia(final long idMedia) {
        return idMedia == 0 ? "" : MediaUtils.getUrlAbsolue(serviceMedia.getById(idMedia));
    }

    private Menu creerItem(final ContexteUniv ctx, final InfosRubriques rubrique) {
        final Menu item = new Menu();
        item.setCode(rubrique.getCode());
        item.setCodeRubriqueOrigine(rubrique.getCode());
        item.setLibelle(rubrique.getIntitule());
        item.setLangue(rubrique.getLangue());
        item.setType(rubrique.getTypeRubrique());
        item.setAccroche(rubrique.getAccroche());
        item.setVisuel(getUrlMedia(rubrique.getIdMediaBandeau()));
        item.setPicto(getUrlMedia(rubrique.getIdMediaPicto()));
        item.setMenuCourant(ctx != null && rubrique.contains(InfosRubriquesUtils.renvoyerItemRubrique(ctx.getCodeRubriquePageCourante())));
        try {
            item.setUrl(UnivWebFmt.renvoyerUrlAccueilRubrique(ctx, rubrique.getCode()));
        } catch (final Exception e) {
            LOG.debug("Pas de page d'accueil pour la rubrique " + rubrique.getCode(), e);
        }
        return item;
    }
}
