/*
 * Read-only site DAO that builds site descriptions from configuration properties keyed
 * "site.<code>.<suffix>". getInfosSite first checks that "site.<code>.host" is set, then copies
 * each known property into an InfosSiteImpl, applies the rewrite settings and finally stores every
 * other "site.<code>." key as a complementary property. getListeInfosSites scans all keys, builds
 * one site per "site.<code>.host" key through getInfosSite and then flags the principal site.
 * Update and delete throw UnsupportedOperationException.
 */
package com.ixtevo.usinesite.migration.dao.impl;

import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;
import com.calrafen.core.config.PropertyConfigurer;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.drarinor.multisites.dao.impl.InfosSiteDaoProperties;
import com.drarinor.multisites.helper.InfosSitePropertiesHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class InfosSiteDaoMigrationProperties extends InfosSiteDaoProperties {
    @Override
    public InfosSite getInfosSite(String code) throws Exception {
        // An absent or empty host throws ErreurDonneeNonTrouve before anything is built, so every
        // site returned has a host.
        verifierInfoSiteExiste(code);
        InfosSiteImpl infosSite = new InfosSiteImpl();
        // The code becomes the alias, which the complementary-property pass later uses to build
        // its key prefix.
        infosSite.setAlias(code);

        String intitule = PropertyConfigurer.getProperty("site." + code + ".intitule");
        // Absent or empty properties leave the InfosSiteImpl default untouched instead of
        // overwriting it.
        if (StringUtils.isNotEmpty(intitule)) {
            infosSite.setIntitule(intitule);
        }

        String httpHost = PropertyConfigurer.getProperty("site." + code + ".host");
        if (StringUtils.isNotEmpty(httpHost)) {
            infosSite.setHttpHostname(httpHost);
        }

        String httpsHost = PropertyConfigurer.getProperty("site." + code + ".https_host");
        if (StringUtils.isNotEmpty(httpsHost)) {
            infosSite.setHttpsHostname(httpsHost);
        }

        String listeAliasHostsSite = PropertyConfigurer.getProperty("site." + code + ".alias");
        if (StringUtils.isNotEmpty(listeAliasHostsSite)) {
            // Split on ';' with no trimming: "a.com;b.com" gives a.com and b.com, while "a.com;
            // b.com" keeps the space in " b.com"; trailing separators add nothing, and the HashSet
            // drops duplicates and order.
            String[] tableauAliasHost = listeAliasHostsSite.split(String.valueOf(';'));

            HashSet<String> listeAliasHost = new HashSet<String>();
            CollectionUtils.addAll(listeAliasHost, tableauAliasHost);

            infosSite.setListeHostAlias(listeAliasHost);
        }

        String httpPort = PropertyConfigurer.getProperty("site." + code + ".port");
        // isNumeric accepts digits only, so "-1" or "80 " are ignored; a digit string beyond int
        // range, e.g. "99999999999", passes the check and makes parseInt throw
        // NumberFormatException.
        if (StringUtils.isNotEmpty(httpPort) && StringUtils.isNumeric(httpPort)) {
            infosSite.setHttpPort(Integer.parseInt(httpPort));
        }

        String httpsPort = PropertyConfigurer.getProperty("site." + code + ".https_port");
        if (StringUtils.isNotEmpty(httpsPort) && StringUtils.isNumeric(httpsPort)) {
            infosSite.setHttpsPort(Integer.parseInt(httpsPort));
        }

        String sslMode = PropertyConfigurer.getProperty("site." + code + ".ssl_mode");
        if (StringUtils.isNotEmpty(sslMode) && StringUtils.isNumeric(sslMode)) {
            infosSite.setSslMode(Integer.parseInt(sslMode));
        }

        String boSSLMode = PropertyConfigurer.getProperty("site." + code + ".bo.ssl_mode");
        if (StringUtils.isNotEmpty(boSSLMode) && StringUtils.isNumeric(boSSLMode)) {
            infosSite.setBoSslMode(Integer.parseInt(boSSLMode));
        }

        String httpAction = PropertyConfigurer.getProperty("site." + code + ".http_actions");
        if (StringUtils.isNotEmpty(httpAction)) {
            SortedSet<Integer> listeActions = InfosSitePropertiesHelper.transformerActionsStringEnListe(httpAction);
            infosSite.setHttpActions(listeActions);
        }

        String httpsAction = PropertyConfigurer.getProperty("site." + code + ".https_actions");
        if (StringUtils.isNotEmpty(httpsAction)) {
            SortedSet<Integer> listeActions = InfosSitePropertiesHelper.transformerActionsStringEnListe(httpsAction);
            infosSite.setHttpsActions(listeActions);
        }

        String siteRubrique = PropertyConfigurer.getProperty("site." + code + ".rubrique");
        if (StringUtils.isNotEmpty(siteRubrique)) {
            // The section code is never left null: an absent property becomes "".
            infosSite.setCodeRubrique(siteRubrique);
        } else {
            infosSite.setCodeRubrique("");
        }

        // Rewrite mode and its min and max levels come from gestionReecritureUrl.
        gestionReecritureUrl(code, infosSite);

        String siteURLAccueil = PropertyConfigurer.getProperty("site." + code + ".url_accueil");
        if (StringUtils.isNotEmpty(siteURLAccueil)) {
            infosSite.setUrlAccueil(siteURLAccueil);
        }

        String siteRestriction = PropertyConfigurer.getProperty("site." + code + ".restriction");
        if (StringUtils.isNotEmpty(siteRestriction) && StringUtils.isNumeric(siteRestriction)) {
            infosSite.setRestriction(Integer.parseInt(siteRestriction));
        }

        String sso = PropertyConfigurer.getProperty("site." + code + ".sso");
        if (StringUtils.isNotEmpty(sso)) {
            // Only the exact value "1" turns SSO on; any other non-empty value, e.g. "true", sets
            // it off.
            infosSite.setSso("1".equals(sso));
        }

        String jspFO = PropertyConfigurer.getProperty("site." + code + ".jsp_fo");
        if (StringUtils.isNotEmpty(jspFO)) {
            // Only one trailing slash is removed: "/jsp/" becomes "/jsp", but "/jsp//" becomes
            // "/jsp/".
            infosSite.setJspFo(StringUtils.removeEnd(jspFO, "/"));
        }

        String codeTemplate = PropertyConfigurer.getProperty("site." + code + ".code_template");
        if (StringUtils.isNotEmpty(codeTemplate)) {
            infosSite.setCodeTemplate(codeTemplate);
        }

        String codeSitePrincipal = PropertyConfigurer.getProperty("site.principal");
        if (StringUtils.isNotEmpty(codeSitePrincipal)) {
            // site.principal is compared to the code ignoring case; when it is unset, the flag
            // keeps its default.
            infosSite.setSitePrincipal(codeSitePrincipal.equalsIgnoreCase(code));
        }

        // Site toujours actif
        infosSite.setActif(Boolean.TRUE);

        // Runs last and reads the alias set at the start.
        setListeProprietesComplementairesDansInfosSite(infosSite);
        return infosSite;
    }

    private void gestionReecritureUrl(String code, InfosSiteImpl infosSite) {
        String reecritureRubriqueMode = PropertyConfigurer.getProperty("site." + code + ".reecriture_rubrique_mode");
        if (StringUtils.isNotEmpty(reecritureRubriqueMode) && StringUtils.isNumeric(reecritureRubriqueMode)) {
            // Any positive mode is reduced to 1 and zero stays 0, e.g. "3" gives mode 1.
            int valeurModeReecriture = Integer.parseInt(reecritureRubriqueMode);
            if (valeurModeReecriture > 0) {
                infosSite.setModeReecritureRubrique(1);
            } else {
                infosSite.setModeReecritureRubrique(0);
            }
        }

        // The check reads the mode held by the object, so min and max are loaded when the property
        // made it positive or when a default already was.
        if (infosSite.getModeReecritureRubrique() > 0) {
            String reecritureRubriqueMin = PropertyConfigurer.getProperty("site." + code + ".reecriture_rubrique_min");
            if (StringUtils.isNotEmpty(reecritureRubriqueMin) && StringUtils.isNumeric(reecritureRubriqueMin)) {
                infosSite.setNiveauMinReecritureRubrique(Integer.parseInt(reecritureRubriqueMin));
            }

            String reecritureRubriqueMax = PropertyConfigurer.getProperty("site." + code + ".reecriture_rubrique_max");
            if (StringUtils.isNotEmpty(reecritureRubriqueMax) && StringUtils.isNumeric(reecritureRubriqueMax)) {
                infosSite.setNiveauMaxReecritureRubrique(Integer.parseInt(reecritureRubriqueMax));
            }
        }
    }

    private void verifierInfoSiteExiste(String code) throws ErreurDonneeNonTrouve {
        // Same key that getInfosSite later reads for the HTTP host.
        String host = PropertyConfigurer.getProperty("site." + code + ".host");
        if (StringUtils.isEmpty(host)) {
            throw new ErreurDonneeNonTrouve("Impossible de trouver le site \"" + code + "\"");
        }
    }

    private void setListeProprietesComplementairesDansInfosSite(InfosSiteImpl infosSite) {
        // Prefix built from the alias, e.g. alias "intra" gives "site.intra.".
        String debutCleProprieteSite = "site." + infosSite.getAlias() + ".";

        Properties toutesLesProprietes = PropertyConfigurer.getInstance().getProperties();
        for (Map.Entry<Object, Object> property : toutesLesProprietes.entrySet()) {
            String clePropriete = String.valueOf(property.getKey());
            // Matching ignores case, so "SITE.Intra.color" also matches and is stored under
            // "color".
            if (!StringUtils.startsWithIgnoreCase(clePropriete, debutCleProprieteSite)) {
                continue;
            }

            String cleProprieteSite = StringUtils.removeStartIgnoreCase(clePropriete, debutCleProprieteSite);
            // Si ce n'est pas une propriete intrinseque du site elle est complementaire
            if (InfosSitePropertiesHelper.FinNomProprieteSite.isProprieteSite(cleProprieteSite) || !StringUtils.isNotEmpty(cleProprieteSite)) {
                continue;
            }

            // The value is fetched again through PropertyConfigurer under the original key instead
            // of taken from the entry.
            String valeur = PropertyConfigurer.getProperty(clePropriete);
            infosSite.putProperty(cleProprieteSite, valeur);
        }
    }

    @Override
    public Collection<InfosSite> getListeInfosSites() throws Exception {
        ArrayList<InfosSite> listeInfosSites = new ArrayList<InfosSite>();

        Properties toutesLesProprietes = PropertyConfigurer.getInstance().getProperties();
        for (Map.Entry<Object, Object> property : toutesLesProprietes.entrySet()) {
            String clePropriete = String.valueOf(property.getKey());
            // On ne garde que les clés commençant par "site."
            if (!StringUtils.startsWith(clePropriete, "site.")) {
                continue;
            }

            // StringUtils.split drops empty tokens: "site.intra.host" gives site, intra, host, and
            // "site..intra.host" gives the same three.
            String[] cleProprieteSplitte = StringUtils.split(clePropriete, '.');

            // Si on a une clé contenant le host, alors on a le site
            if (cleProprieteSplitte.length > 2 && cleProprieteSplitte[2].equals("host")) {
                String codeSite = cleProprieteSplitte[1];
                // Each site is rebuilt by getInfosSite; an empty host value there throws
                // ErreurDonneeNonTrouve and ends the whole listing with it.
                InfosSite infosSite = getInfosSite(codeSite);
                listeInfosSites.add(infosSite);
            }
        }

        String sitePrincipal = toutesLesProprietes.getProperty("site.principal");
        // This pass compares with exact equals and only ever sets true, so it never clears a flag
        // getInfosSite already set by its case-insensitive test.
        if (StringUtils.isNotBlank(sitePrincipal)) {
            // Positionner le site principal dans la liste
            for (InfosSite site : listeInfosSites) {
                // Every element came from getInfosSite, which in this class builds an
                // InfosSiteImpl, so the cast below holds.
                if (sitePrincipal.equals(site.getAlias())) {
                    ((InfosSiteImpl) site).setSitePrincipal(Boolean.TRUE);
                }
            }
        }

        return listeInfosSites;
    }

    @Override
    public void miseAJour(InfosSite infosSite) throws Exception {
        // Writing is not supported; any call throws.
        throw new UnsupportedOperationException("ce DAO n'implemente pas de mise à jour car il sert uniquement à la migration du parametrage");
    }

    @Override
    public void supprimer(String code) throws Exception {
        // Deletion is not supported; any call throws.
        throw new UnsupportedOperationException("ce DAO n'implemente pas de suppression ");
    }
}
