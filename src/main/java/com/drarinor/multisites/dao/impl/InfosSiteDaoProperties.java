/*
 * Persists sites as flat keys of one properties file in the web application's work directory, read
 * and written whole in UTF-8. Each public method reads the file into a Properties (lire), then
 * either rebuilds sites from their keys (getCodes lists the codes by id, lireInfosSite fills an
 * InfosSiteImpl) or removes one site's keys (retirer), writes them again for creer and miseAJour
 * (ecrire), and saves the whole file (enregistrer). All public methods are synchronized, so calls
 * on the same instance do not interleave their reads and writes. Settings and complementary
 * properties share the key space site.<code>.<name>, told apart by
 * FinNomProprieteSite.isProprieteSite.
 */
package com.drarinor.multisites.dao.impl;

import static com.drarinor.multisites.helper.InfosSitePropertiesHelper.FinNomProprieteSite.*;

import com.calrafen.core.webapp.WebAppUtil;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.drarinor.multisites.dao.InfosSiteDao;
import com.drarinor.multisites.helper.InfosSitePropertiesHelper;
import com.drarinor.multisites.helper.InfosSitePropertiesHelper.FinNomProprieteSite;
import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Les sites enregistrés en propriétés "site.&lt;code&gt;.*" (voir {@link InfosSitePropertiesHelper}),
 * avec "site.principal" pour le code du site principal, dans le fichier {@link #NOM_FICHIER} du
 * répertoire de travail. Un site existe quand sa propriété "site.&lt;code&gt;.id" porte son
 * identifiant. Le site passé à l'écriture est un {@link InfosSiteImpl}.
 */
public class InfosSiteDaoProperties implements InfosSiteDao {

    public static final String NOM_FICHIER = "sites.properties";

    private static final String PREFIXE = "site.";

    private static final String SITE_PRINCIPAL = "site.principal";

    /**
     * For example cle("main", "port") gives "site.main.port"; the code is inserted as written,
     * with no escaping.
     */
    private static String cle(final String code, final String fin) {
        return PREFIXE + code + "." + fin;
    }

    private static String cle(final String code, final FinNomProprieteSite fin) {
        return cle(code, fin.getNom());
    }

    private static File getFichier() {
        return new File(WebAppUtil.getRepertoireTravail(), NOM_FICHIER);
    }

    /**
     * A missing file gives empty properties, so the first creer starts from nothing and the
     * listing is empty. The UTF-8 Reader pairs with the UTF-8 Writer in enregistrer.
     */
    private static Properties lire() throws IOException {
        final Properties proprietes = new Properties();
        final File fichier = getFichier();
        if (fichier.exists()) {
            try (Reader lecteur = new InputStreamReader(new FileInputStream(fichier), StandardCharsets.UTF_8)) {
                proprietes.load(lecteur);
            }
        }
        return proprietes;
    }

    private static void enregistrer(final Properties proprietes) throws IOException {
        // Rewrites the whole file from the in-memory properties, so every change must go through
        // lire first or other sites' keys would be lost; store also writes the "Sites" comment
        // line.
        try (Writer redacteur = new OutputStreamWriter(new FileOutputStream(getFichier()), StandardCharsets.UTF_8)) {
            proprietes.store(redacteur, "Sites");
        }
    }

    /**
     * @return les codes des sites enregistrés, par identifiant croissant
     */
    private static Collection<String> getCodes(final Properties proprietes) {
        // The TreeMap is keyed by id, so the codes come out in ascending id order.
        final Map<Long, String> codes = new TreeMap<>();
        final String fin = "." + ID.getNom();
        for (final String cle : proprietes.stringPropertyNames()) {
            final String id = proprietes.getProperty(cle);
            // Keeps keys site.<code>.id with a non-empty code and a value of digits only.
            // "site.main.id" (12 characters, more than 5 + 3) gives code "main"; "site..id" (8
            // characters) is skipped, and so is "site.principal".
            if (cle.startsWith(PREFIXE) && cle.endsWith(fin) && cle.length() > PREFIXE.length() + fin.length() && StringUtils.isNumeric(id)) {
                codes.put(Long.valueOf(id), cle.substring(PREFIXE.length(), cle.length() - fin.length()));
            }
        }
        return codes.values();
    }

    @Override
    public synchronized void creer(final InfosSite infosSite) throws Exception {
        final Properties proprietes = lire();
        // Starts at 0, so the first site gets id 1; with stored ids 2 and 7 the new site gets 8.
        // getCodes kept only numeric ids, so parseLong gets digits.
        long id = 0;
        for (final String code : getCodes(proprietes)) {
            id = Math.max(id, Long.parseLong(proprietes.getProperty(cle(code, ID))));
        }
        final InfosSiteImpl site = (InfosSiteImpl) infosSite;
        site.setIdInfosSite(id + 1);
        // ecrire first removes every key under this alias, so anything stored under the same alias
        // is replaced by this site's keys.
        ecrire(proprietes, site);
        enregistrer(proprietes);
    }

    @Override
    public synchronized InfosSite getInfosSite(final String code) throws Exception {
        return lireInfosSite(lire(), code);
    }

    @Override
    public synchronized Collection<InfosSite> getListeInfosSites() throws Exception {
        final Properties proprietes = lire();
        final List<InfosSite> sites = new ArrayList<>();
        for (final String code : getCodes(proprietes)) {
            sites.add(lireInfosSite(proprietes, code));
        }
        return sites;
    }

    @Override
    public synchronized void miseAJour(final InfosSite infosSite) throws Exception {
        final Properties proprietes = lire();
        // The result is ignored: the call is there to throw ErreurDonneeNonTrouve when no site has
        // this alias, so an update never creates a site. The id written is the given site's, not
        // the stored one.
        lireInfosSite(proprietes, infosSite.getAlias());
        ecrire(proprietes, (InfosSiteImpl) infosSite);
        enregistrer(proprietes);
    }

    @Override
    public synchronized void supprimer(final String code) throws Exception {
        final Properties proprietes = lire();
        // No existence check: for an unknown code the keys stay as they were and the file is still
        // rewritten.
        retirer(proprietes, code);
        enregistrer(proprietes);
    }

    /**
     * Retire les propriétés du site, et "site.principal" quand c'était lui.
     */
    private static void retirer(final Properties proprietes, final String code) {
        // stringPropertyNames returns a set that the Properties does not back, so removing keys
        // inside the loop is allowed. The prefix ends with a dot, so removing "main" leaves the
        // "site.mainbis.*" keys in place.
        for (final String cle : proprietes.stringPropertyNames()) {
            if (cle.startsWith(PREFIXE + code + ".")) {
                proprietes.remove(cle);
            }
        }
        // Compared with equals, so site.principal is removed only when it holds exactly this code.
        if (code.equals(proprietes.getProperty(SITE_PRINCIPAL))) {
            proprietes.remove(SITE_PRINCIPAL);
        }
    }

    private static void mettre(final Properties proprietes, final String code, final FinNomProprieteSite fin, final Object valeur) {
        // A null value writes no key, and lireInfosSite reads the missing key back as its default
        // (null, empty string, -1 or 0 depending on the setting).
        if (valeur != null) {
            proprietes.setProperty(cle(code, fin), String.valueOf(valeur));
        }
    }

    private static void ecrire(final Properties proprietes, final InfosSiteImpl site) {
        final String code = site.getAlias();
        // Clearing first stops a setting now null, or a complementary property since removed, from
        // surviving in the file with its old value.
        retirer(proprietes, code);
        mettre(proprietes, code, ID, site.getIdInfosSite());
        mettre(proprietes, code, INTITULE, site.getIntitule());
        mettre(proprietes, code, HOST, site.getHttpHostname());
        mettre(proprietes, code, HTTPS_HOST, site.getHttpsHostname());
        // An empty host alias set writes an empty value, which lireInfosSite skips, so the site
        // keeps its empty default set.
        mettre(proprietes, code, ALIAS, StringUtils.join(site.getListeHostAlias(), ';'));
        mettre(proprietes, code, PORT, site.getHttpPort());
        mettre(proprietes, code, HTTPS_PORT, site.getHttpsPort());
        mettre(proprietes, code, SSL_MODE, site.getSslMode());
        mettre(proprietes, code, BO_SSL_MODE, site.getBoSslMode());
        mettre(proprietes, code, HTTP_ACTIONS, InfosSitePropertiesHelper.transformerListeActionsEnString(site.getHttpActions()));
        mettre(proprietes, code, HTTPS_ACTIONS, InfosSitePropertiesHelper.transformerListeActionsEnString(site.getHttpsActions()));
        mettre(proprietes, code, RUBRIQUE, site.getCodeRubrique());
        mettre(proprietes, code, REECRITURE_RUBRIQUE_MODE, site.getModeReecritureRubrique());
        mettre(proprietes, code, REECRITURE_RUBRIQUE_MIN, site.getNiveauMinReecritureRubrique());
        mettre(proprietes, code, REECRITURE_RUBRIQUE_MAX, site.getNiveauMaxReecritureRubrique());
        mettre(proprietes, code, URL_ACCUEIL, site.getUrlAccueil());
        mettre(proprietes, code, RESTRICTION, site.getRestriction());
        // Written as "1" or "0" and read back true only for "1"; ACTIF below is written "true" or
        // "false" and read back false only for "false".
        mettre(proprietes, code, SSO, site.isSso() ? "1" : "0");
        mettre(proprietes, code, JSP_FO, site.getJspFo());
        mettre(proprietes, code, CODE_TEMPLATE, site.getCodeTemplate());
        mettre(proprietes, code, ACTIF, site.isActif());
        mettre(proprietes, code, CODE_CREATEUR, site.getCodeCreateur());
        // Dates are stored as milliseconds since the epoch and read back by date().
        mettre(proprietes, code, DATE_CREATION, site.getDateCreation() == null ? null : site.getDateCreation().getTime());
        mettre(proprietes, code, CODE_DERNIER_MODIFICATEUR, site.getCodeDernierModificateur());
        mettre(proprietes, code, DATE_DERNIERE_MODIFICATION, site.getDateDerniereModification() == null ? null : site.getDateDerniereModification().getTime());
        mettre(proprietes, code, HISTORIQUE, site.getHistorique());
        for (final Map.Entry<String, Object> propriete : site.getProprietesComplementaires().entrySet()) {
            // A complementary property named like a setting is skipped, so it cannot overwrite
            // that setting's key; null values are skipped as in mettre.
            if (!FinNomProprieteSite.isProprieteSite(propriete.getKey()) && propriete.getValue() != null) {
                proprietes.setProperty(cle(code, propriete.getKey()), String.valueOf(propriete.getValue()));
            }
        }
        // site.principal holds a single code: setting it here replaces the previous principal's
        // code, and retirer above has already removed it if this site was the principal and no
        // longer is.
        if (site.isSitePrincipal()) {
            proprietes.setProperty(SITE_PRINCIPAL, code);
        }
    }

    private static InfosSiteImpl lireInfosSite(final Properties proprietes, final String code) throws ErreurDonneeNonTrouve {
        final String id = proprietes.getProperty(cle(code, ID));
        // A missing or non-digit id means no site has this code; this is how getInfosSite and
        // miseAJour report an unknown code.
        if (StringUtils.isEmpty(id) || !StringUtils.isNumeric(id)) {
            throw new ErreurDonneeNonTrouve("Impossible de trouver le site \"" + code + "\"");
        }
        final InfosSiteImpl site = new InfosSiteImpl();
        site.setIdInfosSite(Long.parseLong(id));
        site.setAlias(code);
        site.setIntitule(StringUtils.defaultString(proprietes.getProperty(cle(code, INTITULE))));
        site.setHttpHostname(proprietes.getProperty(cle(code, HOST)));
        site.setHttpsHostname(proprietes.getProperty(cle(code, HTTPS_HOST)));
        final String aliasHote = proprietes.getProperty(cle(code, ALIAS));
        if (StringUtils.isNotEmpty(aliasHote)) {
            // StringUtils.split drops empty tokens, so "a;;b" gives {a, b}.
            site.setListeHostAlias(new HashSet<>(Arrays.asList(StringUtils.split(aliasHote, ';'))));
        }
        site.setHttpPort(entier(proprietes, code, PORT, -1));
        site.setHttpsPort(entier(proprietes, code, HTTPS_PORT, -1));
        site.setSslMode(entier(proprietes, code, SSL_MODE, 0));
        site.setBoSslMode(entier(proprietes, code, BO_SSL_MODE, 0));
        // For example "1;3" gives {1, 3}; the helper drops parts that are not numbers.
        site.setHttpActions(InfosSitePropertiesHelper.transformerActionsStringEnListe(proprietes.getProperty(cle(code, HTTP_ACTIONS))));
        site.setHttpsActions(InfosSitePropertiesHelper.transformerActionsStringEnListe(proprietes.getProperty(cle(code, HTTPS_ACTIONS))));
        site.setCodeRubrique(StringUtils.defaultString(proprietes.getProperty(cle(code, RUBRIQUE))));
        site.setModeReecritureRubrique(entier(proprietes, code, REECRITURE_RUBRIQUE_MODE, 0));
        site.setNiveauMinReecritureRubrique(entier(proprietes, code, REECRITURE_RUBRIQUE_MIN, 0));
        site.setNiveauMaxReecritureRubrique(entier(proprietes, code, REECRITURE_RUBRIQUE_MAX, 0));
        site.setUrlAccueil(StringUtils.defaultString(proprietes.getProperty(cle(code, URL_ACCUEIL))));
        site.setRestriction(entier(proprietes, code, RESTRICTION, 0));
        site.setSso("1".equals(proprietes.getProperty(cle(code, SSO))));
        site.setJspFo(StringUtils.defaultString(proprietes.getProperty(cle(code, JSP_FO))));
        site.setCodeTemplate(StringUtils.defaultString(proprietes.getProperty(cle(code, CODE_TEMPLATE))));
        // True when site.principal names this code, case ignored.
        site.setSitePrincipal(code.equalsIgnoreCase(proprietes.getProperty(SITE_PRINCIPAL)));
        site.setActif(!"false".equals(proprietes.getProperty(cle(code, ACTIF))));
        site.setCodeCreateur(StringUtils.defaultString(proprietes.getProperty(cle(code, CODE_CREATEUR))));
        site.setDateCreation(date(proprietes, code, DATE_CREATION));
        site.setCodeDernierModificateur(StringUtils.defaultString(proprietes.getProperty(cle(code, CODE_DERNIER_MODIFICATEUR))));
        site.setDateDerniereModification(date(proprietes, code, DATE_DERNIERE_MODIFICATION));
        site.setHistorique(StringUtils.defaultString(proprietes.getProperty(cle(code, HISTORIQUE))));
        // Every other key under site.<code>. whose tail is not a setting name becomes a
        // complementary property with the whole tail as its name, so "site.main.logo.url" gives
        // the property "logo.url" with its string value.
        final String debut = PREFIXE + code + ".";
        for (final String cle : proprietes.stringPropertyNames()) {
            final String nom = StringUtils.removeStart(cle, debut);
            if (cle.startsWith(debut) && StringUtils.isNotEmpty(nom) && !FinNomProprieteSite.isProprieteSite(nom)) {
                site.putProperty(nom, proprietes.getProperty(cle));
            }
        }
        return site;
    }

    private static int entier(final Properties proprietes, final String code, final FinNomProprieteSite fin, final int defaut) {
        // NumberUtils.toInt returns the default for a missing or unparsable value; for example
        // "abc" as a port gives -1.
        return NumberUtils.toInt(proprietes.getProperty(cle(code, fin)), defaut);
    }

    private static Date date(final Properties proprietes, final String code, final FinNomProprieteSite fin) {
        final String millisecondes = proprietes.getProperty(cle(code, fin));
        // Only a non-empty string of digits becomes a Date of that many milliseconds; any other
        // value gives null.
        return StringUtils.isNumeric(millisecondes) && StringUtils.isNotEmpty(millisecondes) ? new Date(Long.parseLong(millisecondes)) : null;
    }
}
