package com.drarinor.objetspartages.om;

import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.utils.ContexteUniv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Une rubrique de l'arbre des rubriques en cache : ses valeurs, sa rubrique mère et ses
 * sous-rubriques. La racine de l'arbre a le code {@link Rubrique#CODE_RUBRIQUE_ROOT} et le niveau
 * 0 ; les rubriques sans mère connue sont ses filles, de niveau 1. Un item vide (code "") tient lieu
 * de rubrique inconnue.
 */
public class InfosRubriques implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Les sous-rubriques par ordre (numérique quand les deux le sont), puis par intitulé. */
    private static final Comparator<InfosRubriques> ORDRE = new Comparator<InfosRubriques>() {

        @Override
        public int compare(final InfosRubriques r1, final InfosRubriques r2) {
            int resultat;
            if (NumberUtils.isDigits(r1.ordre) && NumberUtils.isDigits(r2.ordre)) {
                resultat = Long.compare(NumberUtils.toLong(r1.ordre), NumberUtils.toLong(r2.ordre));
            } else {
                resultat = r1.ordre.compareTo(r2.ordre);
            }
            return resultat != 0 ? resultat : r1.intitule.compareTo(r2.intitule);
        }
    };

    private final String code;

    private final String langue;

    private final String intitule;

    private final String onglet;

    private final String accroche;

    private final String typeRubrique;

    private final String categorie;

    private final String codeRubriqueMere;

    private final String ordre;

    private final long idMediaBandeau;

    private final long idMediaPicto;

    private final String couleurFond;

    private final String couleurTitre;

    private final Set<String> groupesDsi = new HashSet<>();

    private InfosRubriques rubriqueMere;

    private int niveau;

    private final List<InfosRubriques> listeSousRubriques = new ArrayList<>();

    /**
     * Un item vide, qui tient lieu de rubrique inconnue.
     */
    public InfosRubriques() {
        this(new RubriqueBean());
    }

    private InfosRubriques(final RubriqueBean bean) {
        code = StringUtils.defaultString(bean.getCode());
        langue = StringUtils.defaultString(bean.getLangue());
        intitule = StringUtils.defaultString(bean.getIntitule());
        onglet = StringUtils.defaultIfBlank(bean.getNomOnglet(), intitule);
        accroche = StringUtils.defaultString(bean.getAccroche());
        typeRubrique = StringUtils.defaultString(bean.getTypeRubrique());
        categorie = StringUtils.defaultString(bean.getCategorie());
        codeRubriqueMere = StringUtils.defaultString(bean.getCodeRubriqueMere());
        ordre = StringUtils.defaultString(bean.getOrdre());
        idMediaBandeau = bean.getIdBandeau() == null ? 0 : bean.getIdBandeau();
        idMediaPicto = bean.getIdPicto() == null ? 0 : bean.getIdPicto();
        couleurFond = StringUtils.defaultString(bean.getCouleurFond());
        couleurTitre = StringUtils.defaultString(bean.getCouleurTitre());
        groupesDsi.addAll(AutorisationBean.elements(bean.getGroupesDsi()));
    }

    /**
     * L'arbre des rubriques : les rubriques par code, la racine exclue, et la racine.
     */
    public static class Arbre extends HashMap<String, InfosRubriques> {

        private static final long serialVersionUID = 1L;

        private final InfosRubriques racine;

        private Arbre() {
            final RubriqueBean beanRacine = new RubriqueBean();
            beanRacine.setCode(Rubrique.CODE_RUBRIQUE_ROOT);
            racine = new InfosRubriques(beanRacine);
        }

        public InfosRubriques getRacine() {
            return racine;
        }
    }

    /**
     * Construit l'arbre des rubriques.
     *
     * @param rubriques les lignes de la table RUBRIQUE
     * @return l'arbre
     */
    public static Arbre construireArbre(final Collection<RubriqueBean> rubriques) {
        final Arbre parCode = new Arbre();
        for (final RubriqueBean bean : rubriques) {
            parCode.put(bean.getCode(), new InfosRubriques(bean));
        }
        final InfosRubriques racine = parCode.getRacine();
        for (final InfosRubriques rubrique : parCode.values()) {
            final InfosRubriques mere = parCode.get(rubrique.codeRubriqueMere);
            rubrique.rubriqueMere = mere != null && mere != rubrique ? mere : racine;
            rubrique.rubriqueMere.listeSousRubriques.add(rubrique);
        }
        racine.fixerNiveaux(0);
        return parCode;
    }

    /**
     * Donne leur niveau à la rubrique et à ses descendantes, et trie ses sous-rubriques.
     */
    private void fixerNiveaux(final int niveauRubrique) {
        niveau = niveauRubrique;
        Collections.sort(listeSousRubriques, ORDRE);
        for (final InfosRubriques sousRubrique : listeSousRubriques) {
            sousRubrique.fixerNiveaux(niveauRubrique + 1);
        }
    }

    /**
     * @return vrai quand l'autre rubrique est celle-ci ou l'une de ses descendantes
     */
    public boolean contains(final InfosRubriques autre) {
        for (InfosRubriques rubrique = autre; rubrique != null; rubrique = rubrique.rubriqueMere) {
            if (rubrique == this && StringUtils.isNotEmpty(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return les sous-rubriques directes, dans leur ordre
     */
    public Collection<InfosRubriques> getListeSousRubriques() {
        return Collections.unmodifiableList(listeSousRubriques);
    }

    /**
     * @return les descendantes à tous les niveaux, chacune avant ses propres descendantes
     */
    public Collection<InfosRubriques> getListeSousRubriquesTousNiveaux() {
        final List<InfosRubriques> descendantes = new ArrayList<>();
        for (final InfosRubriques sousRubrique : listeSousRubriques) {
            descendantes.add(sousRubrique);
            descendantes.addAll(sousRubrique.getListeSousRubriquesTousNiveaux());
        }
        return descendantes;
    }

    /**
     * @param ctx le contexte de la requête, ou null
     * @return les sous-rubriques directes que les groupes de l'utilisateur peuvent voir
     */
    public Collection<InfosRubriques> getListeSousRubriquesFront(final ContexteUniv ctx) {
        final Set<String> groupes = ctx == null ? Collections.<String>emptySet() : ctx.getGroupesDsiAvecAscendants();
        return InfosRubriquesUtils.determinerListeSousRubriquesAutorisees(groupes, this);
    }

    public String getCode() {
        return code;
    }

    public String getLangue() {
        return langue;
    }

    public String getIntitule() {
        return intitule;
    }

    /**
     * @return le nom d'onglet, l'intitulé quand il n'en a pas
     */
    public String getOnglet() {
        return onglet;
    }

    /**
     * @return l'intitulé, tel qu'il est montré
     */
    public String getLibelleAffichable() {
        return intitule;
    }

    public String getAccroche() {
        return accroche;
    }

    public String getTypeRubrique() {
        return typeRubrique;
    }

    public String getCategorie() {
        return categorie;
    }

    public String getCodeRubriqueMere() {
        return codeRubriqueMere;
    }

    /**
     * @return la rubrique mère : la racine pour une rubrique de niveau 1, null pour la racine et pour
     * un item vide
     */
    public InfosRubriques getRubriqueMere() {
        return rubriqueMere;
    }

    public int getNiveau() {
        return niveau;
    }

    /**
     * @return l'id du média du bandeau, 0 sans bandeau
     */
    public long getIdMediaBandeau() {
        return idMediaBandeau;
    }

    /**
     * @return l'id du média du pictogramme, 0 sans pictogramme
     */
    public long getIdMediaPicto() {
        return idMediaPicto;
    }

    public String getCouleurFond() {
        return couleurFond;
    }

    public String getCouleurTitre() {
        return couleurTitre;
    }

    /**
     * @return les groupes DSI qui seuls voient la rubrique, aucun quand elle n'est pas restreinte
     */
    public Set<String> getGroupesDsi() {
        return Collections.unmodifiableSet(groupesDsi);
    }
}
