package com.drarinor.objetspartages.om;

import com.drarinor.objetspartages.bean.UtilisateurBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Les autorisations d'un utilisateur, tirées de ses rôles et gardées en session sous
 * "AUTORISATIONS".
 * <p>
 * Les rôles sont séparés par des points-virgules. Le rôle {@link #ROLE_WEBMASTER} fait du
 * webmaster, qui possède toutes les permissions. Un autre rôle est la chaîne d'une permission
 * (type/objet/action, voir {@link PermissionBean#getChaine()}), suivie de "@" et du code d'une
 * rubrique quand elle ne vaut que sur cette rubrique : "composantUsineASite/site/G",
 * "contenu/article/M@ACTUS".
 * </p>
 */
public class AutorisationBean {

    public static final String ROLE_WEBMASTER = "WEBMASTER";

    /** Le périmètre d'une permission valable sur toutes les rubriques. */
    public static final String PERIMETRE_TOUT = "";

    private static final char SEPARATEUR = ';';

    private static final String SEPARATEUR_PERIMETRE = "@";

    private final String codeUtilisateur;

    private boolean webMaster;

    private final Map<String, Set<String>> perimetresParPermission = new HashMap<>();

    private final Set<String> groupesDsi = new LinkedHashSet<>();

    /**
     * Les autorisations de cet utilisateur, d'après ses rôles et ses groupes DSI.
     */
    public AutorisationBean(final UtilisateurBean utilisateur) {
        codeUtilisateur = utilisateur.getCode();
        for (final String role : elements(utilisateur.getRoles())) {
            if (ROLE_WEBMASTER.equals(role)) {
                webMaster = true;
            } else {
                final String permission = StringUtils.substringBefore(role, SEPARATEUR_PERIMETRE).trim();
                if (!perimetresParPermission.containsKey(permission)) {
                    perimetresParPermission.put(permission, new HashSet<String>());
                }
                perimetresParPermission.get(permission).add(StringUtils.substringAfter(role, SEPARATEUR_PERIMETRE).trim());
            }
        }
        groupesDsi.addAll(elements(utilisateur.getGroupesDsi()));
    }

    /**
     * @param liste une liste séparée par des points-virgules (rôles, groupes DSI), ou null
     * @return ses éléments non blancs, sans leurs blancs autour
     */
    static List<String> elements(final String liste) {
        final List<String> elements = new ArrayList<>();
        for (final String element : StringUtils.split(StringUtils.defaultString(liste), SEPARATEUR)) {
            if (StringUtils.isNotBlank(element)) {
                elements.add(element.trim());
            }
        }
        return elements;
    }

    public String getCodeUtilisateur() {
        return codeUtilisateur;
    }

    public boolean isWebMaster() {
        return webMaster;
    }

    /**
     * @param permission la permission, ou null (celle d'un module absent)
     * @return vrai quand l'utilisateur la possède, sur une rubrique au moins
     */
    public boolean possedePermission(final PermissionBean permission) {
        return permission != null && (webMaster || perimetresParPermission.containsKey(permission.getChaine()));
    }

    /**
     * @param chainePermission la chaîne d'une permission
     * @return les codes des rubriques sur lesquelles l'utilisateur la possède ({@link #PERIMETRE_TOUT}
     * pour toutes), vide s'il ne la possède pas
     */
    public Set<String> getPerimetres(final String chainePermission) {
        final Set<String> perimetres = perimetresParPermission.get(chainePermission);
        return perimetres == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(perimetres);
    }

    /**
     * @return les codes des groupes DSI de l'utilisateur
     */
    public Set<String> getGroupesDsi() {
        return Collections.unmodifiableSet(groupesDsi);
    }
}
