/*
 * Wraps one section record (a RubriqueBean loaded through RubriqueDAO) and offers static helpers
 * over the cached section tree. Most static methods pass straight through to InfosRubriquesUtils
 * or read the code-keyed map returned by CacheRubriqueManager. A few static methods walk the tree
 * themselves through each item's parent link and level: the breadcrumb, banner and JavaScript tree
 * builders. Instance methods read and write fields of the inherited persistenceBean, so a bean
 * must be attached, as getRubrique and retrieve do, before any accessor runs. Row queries are
 * built with RequeteSQL and handed to the inherited select.
 */
package com.drarinor.objetspartages.om;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.database.OMContext;
import com.jaldavex.jtf.exception.ErreurApplicative;
import com.calrafen.cache.CacheUtil;
import com.calrafen.core.autorisation.util.PermissionUtil;
import com.calrafen.core.config.MessageHelper;
import com.drarinor.mediatheque.UsingLibelleMedia;
import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.cache.CacheRubriqueManager;
import com.drarinor.objetspartages.dao.impl.RubriqueDAO;
import com.drarinor.objetspartages.services.ServiceMedia;
import com.drarinor.objetspartages.services.ServiceRubrique;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.objetspartages.util.MediaUtils;
import com.drarinor.url.CacheUrlRubrique;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.ExceptionFicheNonTrouvee;
import com.drarinor.utils.UnivWebFmt;
import com.drarinor.utils.sql.RequeteSQL;
import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.drarinor.xhtml.JavascriptTreeRubrique;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Deprecated
public class Rubrique extends AbstractOm<RubriqueBean, RubriqueDAO> implements UsingLibelleMedia {

    /**
     * Default root code: getArbreJavaScript falls back to it for an empty racine and compares the
     * racine against it before drawing.
     */
    public static final String CODE_RUBRIQUE_ROOT = "00";
    public static final String CODE_RUBRIQUE_INEXISTANTE = "ZYZYZYZYZYZYZYZYZYZYZY";

    /**
     * Fetched from the core application context on every call rather than held in a field;
     * getInfosBandeau uses it to turn banner media ids into media for URL building.
     */
    private static ServiceMedia getServiceMedia() {
        return ApplicationContextManager.getCoreContextBean("serviceMedia", ServiceMedia.class);
    }

    /**
     * No static cache lives in this class, so a reload is entirely InfosRubriquesUtils.refresh.
     */
    public static void rechargement() {
        InfosRubriquesUtils.refresh();
    }

    public static boolean controlerPermission(final AutorisationBean autorisations, final String sPermission, final String codeRubrique) {
        return PermissionUtil.controlerPermissionRubrique(autorisations, sPermission, codeRubrique);
    }

    /**
     * Same as the four-argument version with the root code as racine, so the tree always starts at
     * the top of the hierarchy.
     */
    public static String getArbreJavaScript(String _code, final AutorisationBean autorisations, final String _sPermission) throws Exception {
        return Rubrique.getArbreJavaScript(_code, autorisations, _sPermission, Rubrique.CODE_RUBRIQUE_ROOT);
    }

    public static String getArbreJavaScript(String _code, final AutorisationBean autorisations, final String _sPermission, String _codeRacine)
        throws Exception {

        // Empty inputs cascade: a blank racine becomes the root code, then a blank _code becomes
        // the racine, so calling with both empty selects the root item inside a tree drawn from
        // the root.
        if (_codeRacine == null || _codeRacine.length() == 0) {
            _codeRacine = Rubrique.CODE_RUBRIQUE_ROOT;
        }
        if (_code == null || _code.length() == 0) {
            _code = _codeRacine;
        }

        // When a non-root racine differs from a known _code and the racine item does not contain
        // the item for _code, the tree is drawn from the root instead of the requested racine.
        if (!_codeRacine.equals(Rubrique.CODE_RUBRIQUE_ROOT) && !_codeRacine.equals(_code) &&
            StringUtils.isNotEmpty(InfosRubriquesUtils.renvoyerItemRubrique(_code).getCode()) &&
            !InfosRubriquesUtils.renvoyerItemRubrique(_codeRacine).contains(InfosRubriquesUtils.renvoyerItemRubrique(_code))) {
            _codeRacine = Rubrique.CODE_RUBRIQUE_ROOT;
        }

        // The tree gets the authorizations and permission at construction, is loaded with the
        // racine item first and the selected item second, and print runs only after load on the
        // same instance.
        final JavascriptTreeRubrique tree = new JavascriptTreeRubrique(autorisations, _sPermission);
        tree.load(InfosRubriquesUtils.renvoyerItemRubrique(_codeRacine), InfosRubriquesUtils.renvoyerItemRubrique(_code));
        return tree.print();
    }

    /**
     * Null or empty code returns an empty string without touching the cache; otherwise the result
     * is the intitule of the cached item for that code.
     */
    @Deprecated
    public static String getIntitule(final OMContext _ctx, final String _code, final boolean _inclureRubriqueCourante) {
        String res = "";

        if (_code == null || _code.length() == 0) {
            return res;
        }

        final InfosRubriques rubrique = InfosRubriquesUtils.renvoyerItemRubrique(_code);
        res = rubrique.getIntitule();

        return res;
    }

    public static String getIntitule(final String codeRubrique) {
        return InfosRubriquesUtils.getIntitule(codeRubrique);
    }

    /**
     * Builds an HTML breadcrumb by climbing parents while the level is above 1, prefixing each
     * parent's onglet. Example: a level-3 item labelled C under B under A gives
     * "A&nbsp;&gt;&nbsp;B&nbsp;&gt;&nbsp;C" when the current item is included, or
     * "A&nbsp;&gt;&nbsp;B" when it is not.
     */
    @Deprecated
    public static String getIntituleComplet(final OMContext _ctx, final String _code, final boolean _inclureRubriqueCourante) {
        final String separateur = "&nbsp;&gt;&nbsp;";

        String res = "";

        if (_code == null || _code.length() == 0) {
            return res;
        }

        InfosRubriques rubrique = InfosRubriquesUtils.renvoyerItemRubrique(_code);

        if (_inclureRubriqueCourante) {
            res = rubrique.getIntitule();
        }

        while (rubrique.getNiveau() > 1) {
            rubrique = rubrique.getRubriqueMere();
            // The separator is only added when something is already collected, so excluding the
            // current item never leaves a leading separator.
            if (res.length() > 0) {
                res = separateur + res;
            }
            res = rubrique.getOnglet() + res;
        }

        return res;
    }

    public static String getIntituleComplet(final String code, final boolean inclureRubriqueCourante) {
        return InfosRubriquesUtils.getIntituleComplet(code, inclureRubriqueCourante);
    }

    /**
     * Maps every cached code to its full title with the current item included; the Hashtable is
     * sized to the number of cached items.
     */
    @Deprecated
    public static Hashtable<String, String> getListeRubriquesParIntituleComplet(final OMContext _ctx) {
        HashMap<String, InfosRubriques> mapRubrique = Rubrique.obtenirListeRubriques();
        Iterator<InfosRubriques> it = mapRubrique.values().iterator();
        Hashtable<String, String> res = new Hashtable<>(mapRubrique.size());
        while (it.hasNext()) {
            InfosRubriques info = it.next();
            res.put(info.getCode(), InfosRubriquesUtils.getIntituleComplet(info.getCode(), true));
        }

        return res;
    }

    public static Hashtable<String, String> getListeRubriquesParIntituleComplet() {
        return (Hashtable<String, String>) InfosRubriquesUtils.getListeRubriquesParIntituleComplet();
    }

    /**
     * Codes come out in the HashMap's iteration order, which is unspecified, so callers must not
     * rely on any sort.
     */
    public static java.util.Vector<String> getListeCodesRubriques(final OMContext _ctx) {
        final HashMap<String, InfosRubriques> mapRubriques = Rubrique.obtenirListeRubriques();
        final java.util.Vector<String> res = new java.util.Vector<>();

        for (final InfosRubriques infosRubriques : mapRubriques.values()) {
            res.add(infosRubriques.getCode());
        }
        return res;
    }

    public static List<String> getListeCodesRubriques() {
        final HashMap<String, InfosRubriques> mapRubriques = Rubrique.obtenirListeRubriques();
        final List<String> res = new ArrayList<>();

        for (final InfosRubriques infosRubriques : mapRubriques.values()) {
            res.add(infosRubriques.getCode());
        }
        return res;
    }

    /**
     * Unchecked cast of the cache manager's result; callers treat it as a map keyed by section
     * code.
     */
    private static HashMap<String, InfosRubriques> obtenirListeRubriques() {
        return (HashMap<String, InfosRubriques>) CacheRubriqueManager.getInstance().call();
    }

    /**
     * The same string serves as cache name and key. On a miss, a new CacheUrlRubrique is returned
     * and not put back into the cache, so each miss yields a separate instance.
     */
    public static CacheUrlRubrique getCacheUrlRubrique() {
        final Object res = CacheUtil.getObjectValue("CacheUrlManager.cacheUrlRubrique", "CacheUrlManager.cacheUrlRubrique");
        if (res != null) {
            return (CacheUrlRubrique) res;
        }
        return new CacheUrlRubrique();
    }

    public static Collection<InfosRubriques> getListeRubriquesPrincipale() {
        return InfosRubriquesUtils.getListeRubriquesPrincipaleBack();
    }

    /**
     * The context is read only for the front list, where its groups with ascendants go to the
     * utilities; the back list ignores ctx, so it may be null there.
     */
    public static Collection<InfosRubriques> getListeRubriquesPrincipale(ContexteUniv ctx, boolean front) {
        Collection<InfosRubriques> list = null;
        if (front) {
            list = InfosRubriquesUtils.getListeRubriquesPrincipaleFront(ctx.getGroupesDsiAvecAscendants());
        } else {
            list = InfosRubriquesUtils.getListeRubriquesPrincipaleBack();
        }

        return list;
    }

    public static InfosRubriques getTopLevelRubrique() {
        return InfosRubriquesUtils.getTopLevelRubrique();
    }

    @Deprecated
    public static Rubrique getFicheRubrique(final OMContext ctx, final String code, final String langue) throws Exception {
        return Rubrique.getRubrique(code, langue);
    }

    @Deprecated
    public static Rubrique getFicheRubrique(final String code, final String langue) throws Exception {
        return Rubrique.getRubrique(code, langue);
    }

    /**
     * A blank code returns null without any service lookup, and a code the service does not know
     * also returns null; otherwise the new instance wraps the service's bean directly.
     */
    public static Rubrique getRubrique(final String code, final String langue) throws Exception {
        Rubrique res = null;

        if (StringUtils.isEmpty(code)) {
            return null;
        }

        ServiceRubrique serviceRubrique = ApplicationContextManager.getCoreContextBean("serviceRubrique", ServiceRubrique.class);

        RubriqueBean rubriqueBean = serviceRubrique.getRubriqueByCode(code);
        if (rubriqueBean != null) {
            res = new Rubrique();
            res.setPersistenceBean(rubriqueBean);
        }

        return res;
    }

    public static InfosRubriques renvoyerItemRubrique(final String code) {
        return InfosRubriquesUtils.renvoyerItemRubrique(code);
    }

    /**
     * An unknown code gives an empty string. For type "0001" the code itself is returned, for any
     * other type the parent code. The type comes from the cache map and the parent from
     * InfosRubriquesUtils.
     */
    public static String renvoyerRubriqueEncadre(final String _codeRubrique) {
        final HashMap<String, InfosRubriques> mapRubriques = Rubrique.obtenirListeRubriques();

        String rubriqueNavigation = "";
        final InfosRubriques infos = mapRubriques.get(_codeRubrique);

        if (infos == null) {
            return rubriqueNavigation;
        }

        if ("0001".equals(infos.getTypeRubrique())) {
            rubriqueNavigation = _codeRubrique;
        } else {
            rubriqueNavigation = InfosRubriquesUtils.renvoyerItemRubrique(_codeRubrique).getCodeRubriqueMere();
        }
        return rubriqueNavigation;
    }

    /**
     * Same climb as the single-argument getInfosBandeau below: a blank code yields an empty
     * InfosBandeau, otherwise the nearest item with a banner supplies the URL and colours.
     */
    @Deprecated
    public static InfosBandeau getInfosBandeau(final OMContext _ctx, final String code, final String _langue) {
        final InfosBandeau infosBandeau = new InfosBandeau();

        if (StringUtils.isBlank(code)) {
            return infosBandeau;
        }

        String codeRubrique = code;
        InfosRubriques infos = InfosRubriquesUtils.renvoyerItemRubrique(codeRubrique);
        int niveau = infos.getNiveau();
        String urlBandeau = MediaUtils.getUrlAbsolue(getServiceMedia().getById(infos.getIdMediaBandeau()));
        String couleurFond = infos.getCouleurFond();
        String couleurTitre = infos.getCouleurTitre();

        while (niveau > 1 && (urlBandeau.length() == 0)) {
            codeRubrique = infos.getCodeRubriqueMere();
            infos = InfosRubriquesUtils.renvoyerItemRubrique(codeRubrique);
            urlBandeau = MediaUtils.getUrlAbsolue(getServiceMedia().getById(infos.getIdMediaBandeau()));
            couleurFond = infos.getCouleurFond();
            couleurTitre = infos.getCouleurTitre();
            niveau--;
        }

        infosBandeau.setUrlBandeau(urlBandeau);
        infosBandeau.setCouleurFond(couleurFond);
        infosBandeau.setCouleurTitre(couleurTitre);
        return infosBandeau;
    }

    /**
     * Climbs toward the root until an item has a non-empty banner URL or level 1 is reached.
     * Colours always come from the same item as the URL, so a level-3 item without a banner under
     * a level-2 parent with one returns the parent's URL and the parent's colours.
     */
    public static InfosBandeau getInfosBandeau(final String code) {

        final InfosBandeau infosBandeau = new InfosBandeau();

        if (StringUtils.isBlank(code)) {
            return infosBandeau;
        }

        String codeRubrique = code;
        InfosRubriques infos = InfosRubriquesUtils.renvoyerItemRubrique(codeRubrique);
        int niveau = infos.getNiveau();
        String urlBandeau = MediaUtils.getUrlAbsolue(getServiceMedia().getById(infos.getIdMediaBandeau()));
        String couleurFond = infos.getCouleurFond();
        String couleurTitre = infos.getCouleurTitre();

        while (niveau > 1 && (urlBandeau.length() == 0)) {
            codeRubrique = infos.getCodeRubriqueMere();
            infos = InfosRubriquesUtils.renvoyerItemRubrique(codeRubrique);
            urlBandeau = MediaUtils.getUrlAbsolue(getServiceMedia().getById(infos.getIdMediaBandeau()));
            couleurFond = infos.getCouleurFond();
            couleurTitre = infos.getCouleurTitre();
            // The level is counted down locally rather than re-read from the parent, which keeps
            // the loop bounded by the starting level.
            niveau--;
        }

        infosBandeau.setUrlBandeau(urlBandeau);
        infosBandeau.setCouleurFond(couleurFond);
        infosBandeau.setCouleurTitre(couleurTitre);

        return infosBandeau;
    }

    /**
     * Checks access against the context's groups including ascendants.
     */
    public static boolean controlerRestrictionRubrique(final ContexteUniv ctx, final String codeRubriqueFiche) {
        return InfosRubriquesUtils.controlerRestrictionRubrique(ctx.getGroupesDsiAvecAscendants(), codeRubriqueFiche);
    }

    public static String getRubriquePublication(
        final OMContext ctx, final InfosRubriques infosRubriqueCourante, ArrayList<String> lstCodeRubriquePubliable, boolean inRubriqueCourante
    ) {
        return InfosRubriquesUtils.getRubriquePublication(ctx, infosRubriqueCourante, lstCodeRubriquePubliable, inRubriqueCourante);
    }

    public static Collection<InfosRubriques> determinerListeSousRubriquesAutorisees(ContexteUniv ctx, InfosRubriques rubrique) {
        return InfosRubriquesUtils.determinerListeSousRubriquesAutorisees(ctx.getGroupesDsiAvecAscendants(), rubrique);
    }

    public static void determinerListeSousRubriquesAutorisees(
        final Set<String> listeGroupes, final InfosRubriques rubrique, final boolean rechercheArborescente,
        final Collection<InfosRubriques> listeRecursive
    ) {
        InfosRubriquesUtils.determinerListeSousRubriquesAutorisees(listeGroupes, rubrique, rechercheArborescente, listeRecursive);
    }

    public static String getFilAriane(String codeRubrique, String separateur) {
        return InfosRubriquesUtils.getFilAriane(codeRubrique, separateur);
    }

    /**
     * Resets every field on the attached bean: ids to 0, language to "0", the two encadre flags to
     * "0" and the rest to empty strings.
     */
    public void init() {
        setIdRubrique(0L);
        // Temporary code taken from the current time in milliseconds, so two init calls in the
        // same millisecond get the same code.
        setCode(String.valueOf(System.currentTimeMillis()));
        setLangue("0");

        setIntitule("");
        setAccroche("");

        setIdBandeau(0L);
        setCouleurFond("");
        setCouleurTitre("");

        setNomOnglet("");
        setCodeRubriqueMere("");
        setTypeRubrique("");
        setPageAccueil("");
        setGestionEncadre("0");
        setEncadre("");
        setEncadreSousRubrique("0");
        setOrdre("");
        setContact("");
        setGroupesDsi("");
        setRequetesRubriquePublication("");
        setCategorie("");
        setIdPicto(0L);
    }

    /**
     * Formatting uses the ContexteUniv held by ContexteUtil for the current request;
     * getFormatedEncadre below does the same for the encadre.
     */
    public String getFormatedAccroche() throws Exception {
        return UnivWebFmt.formaterEnHTML(ContexteUtil.getContexteUniv(), getAccroche());
    }

    public String getFormatedEncadre() throws Exception {
        return UnivWebFmt.formaterEnHTML(ContexteUtil.getContexteUniv(), getEncadre());
    }

    /**
     * Deletion goes through ServiceRubrique by the bean's id, not through the inherited DAO.
     */
    @Override
    public void delete() throws ErreurApplicative {
        ServiceRubrique serviceRubrique = ApplicationContextManager.getCoreContextBean("serviceRubrique", ServiceRubrique.class);
        serviceRubrique.deletebyId(getIdRubrique());
    }

    /**
     * Results are ordered by INTITULE ascending. A non-empty code wins over codeSaisi, language
     * "0000" or empty adds no language filter, and intitule becomes a word search. Example: empty
     * code, codeSaisi "ABC", langue "0000" and empty intitule gives a single condition on CODE.
     */
    public int select(final String code, final String langue, final String intitule, final String codeSaisi) throws Exception {
        String codeAVerifier = "";
        final RequeteSQL requeteSelect = new RequeteSQL();
        final ClauseOrderBy orderBy = new ClauseOrderBy("INTITULE", ClauseOrderBy.SensDeTri.ASC);
        final ClauseWhere where = new ClauseWhere();
        if (StringUtils.isNotEmpty(code)) {
            codeAVerifier = code;
        } else {
            if (StringUtils.isNotEmpty(codeSaisi)) {
                codeAVerifier = codeSaisi;
            }
        }
        if (StringUtils.isNotEmpty(codeAVerifier)) where.setPremiereCondition(ConditionHelper.egalVarchar("CODE", codeAVerifier));
        if (StringUtils.isNotEmpty(langue) && !"0000".equals(langue)) {
            where.and(ConditionHelper.egalVarchar("LANGUE", langue));
        }
        if (StringUtils.isNotEmpty(intitule)) where.and(ConditionHelper.rechercheMots("INTITULE", intitule));
        requeteSelect.where(where).orderBy(orderBy);
        return this.select(requeteSelect.formaterRequete());
    }

    /**
     * Filters on code and language only, each when non-empty, exactly like selectCodeLangue.
     */
    @Deprecated
    public int selectCodeLangueEtat(final String code, final String langue, final String etatObjet) throws Exception {
        final RequeteSQL requeteSelect = new RequeteSQL();
        final ClauseOrderBy orderBy = new ClauseOrderBy("INTITULE", ClauseOrderBy.SensDeTri.ASC);
        final ClauseWhere where = new ClauseWhere();
        if (StringUtils.isNotEmpty(code)) where.setPremiereCondition(ConditionHelper.egalVarchar("CODE", code));
        if (StringUtils.isNotEmpty(langue)) where.and(ConditionHelper.egalVarchar("LANGUE", langue));
        requeteSelect.where(where).orderBy(orderBy);
        return this.select(requeteSelect.formaterRequete());
    }

    public int selectCodeLangue(final String code, final String langue) throws Exception {
        final RequeteSQL requeteSelect = new RequeteSQL();
        final ClauseOrderBy orderBy = new ClauseOrderBy("INTITULE", ClauseOrderBy.SensDeTri.ASC);
        final ClauseWhere where = new ClauseWhere();
        if (StringUtils.isNotEmpty(code)) where.setPremiereCondition(ConditionHelper.egalVarchar("CODE", code));
        if (StringUtils.isNotEmpty(langue)) where.and(ConditionHelper.egalVarchar("LANGUE", langue));
        requeteSelect.where(where).orderBy(orderBy);
        return this.select(requeteSelect.formaterRequete());
    }

    /**
     * A single fixed code in an immutable one-element list.
     */
    @Override
    public List<String> getCodesLibelleMedia() {
        return Collections.singletonList("0100");
    }

    /**
     * If any section uses this media id as its banner, throws ErreurApplicative with the localized
     * message formatted with the first such section's intitule; otherwise it returns normally.
     */
    @Override
    public void checkCodesLibelleMedia(long idMedia) throws Exception {
        final ServiceRubrique serviceRubrique = ApplicationContextManager.getCoreContextBean("serviceRubrique", ServiceRubrique.class);
        final List<RubriqueBean> results = serviceRubrique.getByBandeau(idMedia);
        if (CollectionUtils.isNotEmpty(serviceRubrique.getByBandeau(idMedia))) {
            throw new ErreurApplicative(
                String.format(
                    MessageHelper.getCoreMessage(ContexteUtil.getContexteUniv().getLocale(), "RUBRIQUE.BANDEAU.ERREUR.SUPPRESSION_RESSOURCE"),
                    results.get(0).getIntitule()
                )
            );
        }
    }

    public void setCtx(OMContext ctx) {}

    /**
     * Every getter and setter from here down reads or writes the inherited persistenceBean, so
     * each needs a bean attached first.
     */
    public String getAccroche() {
        return persistenceBean.getAccroche();
    }

    public void setAccroche(String accroche) {
        persistenceBean.setAccroche(accroche);
    }

    public String getCategorie() {
        return persistenceBean.getCategorie();
    }

    public void setCategorie(String categorie) {
        persistenceBean.setCategorie(categorie);
    }

    public String getCode() {
        return persistenceBean.getCode();
    }

    public void setCode(String code) {
        persistenceBean.setCode(code);
    }

    public String getCodeRubriqueMere() {
        return persistenceBean.getCodeRubriqueMere();
    }

    public void setCodeRubriqueMere(String codeRubriqueMere) {
        persistenceBean.setCodeRubriqueMere(codeRubriqueMere);
    }

    public String getContact() {
        return persistenceBean.getContact();
    }

    public void setContact(String contact) {
        persistenceBean.setContact(contact);
    }

    public String getCouleurFond() {
        return persistenceBean.getCouleurFond();
    }

    public void setCouleurFond(String couleurFond) {
        persistenceBean.setCouleurFond(couleurFond);
    }

    public String getCouleurTitre() {
        return persistenceBean.getCouleurTitre();
    }

    public void setCouleurTitre(String couleurTitre) {
        persistenceBean.setCouleurTitre(couleurTitre);
    }

    public String getEncadre() {
        return persistenceBean.getEncadre();
    }

    public void setEncadre(String encadre) {
        persistenceBean.setEncadre(encadre);
    }

    public String getEncadreSousRubrique() {
        return persistenceBean.getEncadreSousRubrique();
    }

    public void setEncadreSousRubrique(String encadreSousRubrique) {
        persistenceBean.setEncadreSousRubrique(encadreSousRubrique);
    }

    public String getGestionEncadre() {
        return persistenceBean.getGestionEncadre();
    }

    public void setGestionEncadre(String gestionEncadre) {
        persistenceBean.setGestionEncadre(gestionEncadre);
    }

    public String getGroupesDsi() {
        return persistenceBean.getGroupesDsi();
    }

    public void setGroupesDsi(String groupesDsi) {
        persistenceBean.setGroupesDsi(groupesDsi);
    }

    public Long getIdBandeau() {
        return persistenceBean.getIdBandeau();
    }

    public void setIdBandeau(Long idBandeau) {
        persistenceBean.setIdBandeau(idBandeau);
    }

    public Long getIdRubrique() {
        return persistenceBean.getIdRubrique();
    }

    public void setIdRubrique(Long idRubrique) {
        persistenceBean.setIdRubrique(idRubrique);
    }

    public String getIntitule() {
        return persistenceBean.getIntitule();
    }

    public void setIntitule(String intitule) {
        persistenceBean.setIntitule(intitule);
    }

    public String getLangue() {
        return persistenceBean.getLangue();
    }

    public void setLangue(String langue) {
        persistenceBean.setLangue(langue);
    }

    public String getNomOnglet() {
        return persistenceBean.getNomOnglet();
    }

    public void setNomOnglet(String nomOnglet) {
        persistenceBean.setNomOnglet(nomOnglet);
    }

    public String getOrdre() {
        return persistenceBean.getOrdre();
    }

    public void setOrdre(String ordre) {
        persistenceBean.setOrdre(ordre);
    }

    public String getRequetesRubriquePublication() {
        return persistenceBean.getRequetesRubriquePublication();
    }

    public void setRequetesRubriquePublication(String requetesRubriquePublication) {
        persistenceBean.setRequetesRubriquePublication(requetesRubriquePublication);
    }

    public String getTypeRubrique() {
        return persistenceBean.getTypeRubrique();
    }

    public void setTypeRubrique(String typeRubrique) {
        persistenceBean.setTypeRubrique(typeRubrique);
    }

    public String getPageAccueil() {
        return persistenceBean.getPageAccueil();
    }

    public void setPageAccueil(String pageAccueil) {
        persistenceBean.setPageAccueil(pageAccueil);
    }

    public Long getIdPicto() {
        return persistenceBean.getIdPicto();
    }

    public void setIdPicto(Long idPicto) {
        persistenceBean.setIdPicto(idPicto);
    }

    /**
     * Reloads the bean by the current id through the inherited DAO and throws
     * ExceptionFicheNonTrouvee when no row matches.
     */
    @Deprecated
    public void retrieve() throws Exception {
        persistenceBean = commonDao.getById(getIdRubrique());
        if (persistenceBean == null) {
            throw new ExceptionFicheNonTrouvee("unable to find any content with this id");
        }
    }

}
