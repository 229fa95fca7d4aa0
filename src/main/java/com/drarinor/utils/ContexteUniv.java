package com.drarinor.utils;

import com.drarinor.multisites.Site;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.jaldavex.jtf.core.LangueUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Le contexte d'une requête du front office : la langue de la requête, le site de son hôte, les
 * autorisations de l'utilisateur connecté, la rubrique de la page courante et les données que le
 * code y dépose. {@link ContexteUtil} le donne au code qui sert la requête ; il est libéré à la fin
 * de la requête.
 */
public class ContexteUniv extends ContexteDao {

    private final String langue;

    private final Locale locale;

    private String codeRubriquePageCourante = "";

    private final Map<String, Object> donnees = new HashMap<>();

    private final AutorisationBean autorisation;

    /**
     * @param requete la requête servie : sa locale donne la langue (la langue par défaut quand
     * l'application ne la connaît pas), son hôte le site, sa session les autorisations
     */
    public ContexteUniv(final HttpServletRequest requete) {
        langue = LangueUtil.getLangueLocale(requete.getLocale());
        locale = LangueUtil.getLocale(langue);
        setInfosSite(Site.determinerSiteHote(requete.getServerName()));
        final HttpSession session = requete.getSession(false);
        autorisation = session == null ? null : (AutorisationBean) session.getAttribute("AUTORISATIONS");
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    /**
     * @return le code langue de la requête ("0", "1", ...)
     */
    public String getLangue() {
        return langue;
    }

    public String getCodeRubriquePageCourante() {
        return codeRubriquePageCourante;
    }

    public void setCodeRubriquePageCourante(final String codeRubriquePageCourante) {
        this.codeRubriquePageCourante = codeRubriquePageCourante;
    }

    /**
     * @return les autorisations de l'utilisateur connecté (celles de sa session), ou null
     */
    public AutorisationBean getAutorisation() {
        return autorisation;
    }

    /**
     * @return les groupes DSI de l'utilisateur connecté, aucun sans utilisateur
     */
    public Set<String> getGroupesDsiAvecAscendants() {
        return autorisation == null ? Collections.<String>emptySet() : autorisation.getGroupesDsi();
    }

    /**
     * Dépose une donnée pour la suite de la requête.
     */
    public void putData(final String cle, final Object valeur) {
        donnees.put(cle, valeur);
    }

    /**
     * @return la donnée déposée sous cette clé, ou null
     */
    public Object getData(final String cle) {
        return donnees.get(cle);
    }

    /**
     * Libère le contexte à la fin de la requête : ses données et sa connexion.
     */
    public void release() {
        donnees.clear();
        close();
    }
}
