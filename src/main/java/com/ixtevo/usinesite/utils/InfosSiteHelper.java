/*
 * Holds the allowed integer codes for site SSL mode, back-office SSL mode, HTTP and HTTPS actions
 * and section rewrite mode, and checks a value against one of them. It also reads the default
 * markers on an InfosSite and builds absolute paths and relative URLs to a site's template files
 * under the sites' files folder. Finally, it checks that a code uses only allowed characters. All
 * members are static.
 */
package com.ixtevo.usinesite.utils;

import com.jaldavex.jtf.exception.ErreurApplicative;
import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;
import com.calrafen.core.config.MessageHelper;
import com.calrafen.core.webapp.WebAppUtil;
import com.drarinor.multisites.InfosSite;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;

public abstract class InfosSiteHelper {

	/**
	 * Each list pairs an integer code with a message key; the is...Valide methods read only the
	 * codes.
	 */
	public static final Collection<Map.Entry<Integer, String>>	SSL_MODE;
	public static final Collection<Map.Entry<Integer, String>>	BO_SSL_MODE;
	public static final Collection<Map.Entry<Integer, String>>	HTTP_ACTIONS;
	public static final Collection<Map.Entry<Integer, String>>	HTTPS_ACTIONS;
	public static final List<Map.Entry<Integer, String>>		MODE_REECRITURE_RUBRIQUE;

	/**
	 * The pattern must match the whole string: one or more letters, digits, hyphens, underscores,
	 * at signs or dots. "site-1.fr" passes, "mon site" fails on the space, and an empty string
	 * fails.
	 */
	private static final Pattern								codeMetierPattern				= Pattern.compile( "[a-zA-Z0-9\\-_@\\.]+" );
	private static final String									URL_SEPARATEUR					= "/";

	static {

		// Valid codes are 0 to 2 for SSL mode, 0 and 1 for back-office SSL mode, only 5 for HTTP
		// actions, 1 to 4 for HTTPS actions, and 0 and 1 for rewrite modes. The lists are wrapped
		// unmodifiable, so callers cannot alter the public constants.
		final List<Map.Entry<Integer, String>> modeSsl = new ArrayList<Map.Entry<Integer, String>>( 3 );
		modeSsl.add( new ImmutablePair<Integer, String>( 0, "BO_DESACTIVE" ) );
		modeSsl.add( new ImmutablePair<Integer, String>( 1, "BO_USINESITE_ACTIVE_CONTEXTUEL" ) );
		modeSsl.add( new ImmutablePair<Integer, String>( 2, "BO_USINESITE_ACTIVE_TOUT_SITE" ) );
		SSL_MODE = Collections.unmodifiableList( modeSsl );

		final List<Map.Entry<Integer, String>> boSslMode = new ArrayList<Map.Entry<Integer, String>>( 2 );
		boSslMode.add( new ImmutablePair<Integer, String>( 0, "BO_DESACTIVE" ) );
		boSslMode.add( new ImmutablePair<Integer, String>( 1, "BO_ACTIVE" ) );
		BO_SSL_MODE = Collections.unmodifiableList( boSslMode );

		final List<Map.Entry<Integer, String>> actionsHTTP = new ArrayList<Map.Entry<Integer, String>>( 1 );
		actionsHTTP.add( new ImmutablePair<Integer, String>( 5, "ST_DSI_DECONNEXION" ) );
		HTTP_ACTIONS = Collections.unmodifiableList( actionsHTTP );

		final List<Map.Entry<Integer, String>> actionsHTTPS = new ArrayList<Map.Entry<Integer, String>>( 4 );
		actionsHTTPS.add( new ImmutablePair<Integer, String>( 1, "ST_DSI_PREFIDENTIFICATION" ) );
		actionsHTTPS.add( new ImmutablePair<Integer, String>( 2, "BO_USINESITE_PERSONNALISATION_INFOS" ) );
		actionsHTTPS.add( new ImmutablePair<Integer, String>( 3, "BO_USINESITE_DEMANDE_MDP" ) );
		actionsHTTPS.add( new ImmutablePair<Integer, String>( 4, "BO_USINESITE_PRESENTATION_MDP" ) );
		HTTPS_ACTIONS = Collections.unmodifiableList( actionsHTTPS );

		final List<Map.Entry<Integer, String>> reecritureRubrique = new ArrayList<Map.Entry<Integer, String>>( 4 );
		reecritureRubrique.add( new ImmutablePair<Integer, String>( 0, "BO_USINESITE_UNIQUEMENT_NOM_PAGE" ) );
		reecritureRubrique.add( new ImmutablePair<Integer, String>( 1, "BO_USINESITE_NOM_PAGE_RUBRIQUE" ) );
		MODE_REECRITURE_RUBRIQUE = Collections.unmodifiableList( reecritureRubrique );
	}

	/**
	 * Only a null hostname marks the default; an empty string counts as set.
	 */
	public static boolean isHttpHostNameParDefaut( InfosSite sauvegarde ) {
		return sauvegarde.getHttpHostname( ) == null;
	}

	public static boolean isHttpsHostNameParDefaut( InfosSite sauvegarde ) {
		return sauvegarde.getHttpsHostname( ) == null;
	}

	/**
	 * -1 is the default-port marker; 0 or any other value counts as an explicit port.
	 */
	public static boolean isHttpPortParDefaut( InfosSite sauvegarde ) {
		return sauvegarde.getHttpPort( ) == -1;
	}

	public static boolean isHttpsPortParDefaut( InfosSite sauvegarde ) {
		return sauvegarde.getHttpsPort( ) == -1;
	}

	/**
	 * Example: isSslModeValide(2) is true and isSslModeValide(3) is false.
	 */
	public static boolean isSslModeValide( int valeurSSLMode ) {
		return InfosSiteHelper.isCleContenuDansListeValeursAutorisee( valeurSSLMode, SSL_MODE );
	}

	public static boolean isBoSslModeValide( final int valeurBoSSLMode ) {
		return InfosSiteHelper.isCleContenuDansListeValeursAutorisee( valeurBoSSLMode, BO_SSL_MODE );
	}

	/**
	 * The HTTP and HTTPS action codes do not overlap: isHttpActionValide(1) is false while
	 * isHttpsActionValide(1) is true.
	 */
	public static boolean isHttpActionValide( final int valeuHttpAction ) {
		return InfosSiteHelper.isCleContenuDansListeValeursAutorisee( valeuHttpAction, HTTP_ACTIONS );
	}

	public static boolean isHttpsActionValide( final int valeuHttpsAction ) {
		return InfosSiteHelper.isCleContenuDansListeValeursAutorisee( valeuHttpsAction, HTTPS_ACTIONS );
	}

	public static boolean isModeReecritureValide( final int valeuModeReecriture ) {
		return InfosSiteHelper.isCleContenuDansListeValeursAutorisee( valeuModeReecriture, MODE_REECRITURE_RUBRIQUE );
	}

	/**
	 * The site alias serves as the folder name.
	 */
	public static String getPathAbsoluFichiersTemplateDuSite( final InfosSite infosSite ) {
		return InfosSiteHelper.getPathAbsoluFichiersTemplateDuSite( infosSite.getAlias( ) );
	}

	/**
	 * Example: with base B and codeSite "monsite", this returns B/monsite/ where the separator is
	 * '/'. The trailing separator lets a file name be appended directly.
	 */
	public static String getPathAbsoluFichiersTemplateDuSite( final String codeSite ) {
		return WebAppUtil.getAbsoluteFichiersSitesPath( ) + File.separator + codeSite + File.separator;
	}

	/**
	 * Reads the file name from the site's extra property named nomPropertyTemplate. A null site,
	 * or a null or empty value, throws ErreurDonneeNonTrouve instead of building a partial path.
	 */
	public static String getPathAbsoluFichierPropertyTemplate( final InfosSite infosSite, final String nomPropertyTemplate ) throws ErreurDonneeNonTrouve {
		if (infosSite == null) {
			throw new ErreurDonneeNonTrouve( "Impossible de récupérer la propriété : " + nomPropertyTemplate + " sur un InfosSite null"  );
		}
		final String codeSite = infosSite.getAlias( );
		final String intituleFichier = infosSite.getProprieteComplementaireString( nomPropertyTemplate );
		if ( StringUtils.isEmpty( intituleFichier ) ) { throw new ErreurDonneeNonTrouve( "Intitulé de fichier introuvable pour la property de template : " + nomPropertyTemplate + ", du site : " + codeSite ); }

		// Example: property "logo" holding "bandeau.png" on site "monsite" gives
		// B/monsite/logo/bandeau.png, with the property name acting as a subfolder.
		return WebAppUtil.getAbsoluteFichiersSitesPath( ) + File.separator + codeSite + File.separator + nomPropertyTemplate + File.separator + intituleFichier;
	}

	public static String getURLRelativeFichierPropertyTemplate( final InfosSite infosSite, final String nomPropertyTemplate ) throws ErreurDonneeNonTrouve {
		if (infosSite == null) {
			throw new ErreurDonneeNonTrouve( "Impossible de récupérer la propriété : " + nomPropertyTemplate + " sur un InfosSite null"  );
		}
		final String codeSite = infosSite.getAlias( );
		final String intituleFichier = infosSite.getProprieteComplementaireString( nomPropertyTemplate );
		if ( StringUtils.isEmpty( intituleFichier ) ) { throw new ErreurDonneeNonTrouve( "Intitulé de fichier introuvable pour la property de template : " + nomPropertyTemplate + ", du site : " + codeSite ); }

		// Uses the same layout as the absolute path but always joins with "/". No separator is
		// added after the relative base R, so the result is R followed by
		// "monsite/logo/bandeau.png".
		return WebAppUtil.getRelatifFichiersSitesPath( ) + codeSite + URL_SEPARATEUR + nomPropertyTemplate + URL_SEPARATEUR + intituleFichier;
	}

	/**
	 * Linear scan; the Integer key is unboxed for the comparison, so values are compared rather
	 * than references.
	 */
	private static boolean isCleContenuDansListeValeursAutorisee( final int cle, final Collection<Map.Entry<Integer, String>> listeValeurs ) {
		for ( Map.Entry<Integer, String> valeurValide : listeValeurs ) {
			if ( valeurValide.getKey( ) == cle ) { return Boolean.TRUE; }
		}

		return Boolean.FALSE;
	}

	/**
	 * Throws ErreurApplicative with the localised message when codeMetierPattern does not accept
	 * the code; returns normally otherwise.
	 */
	public static void controlerCode( final String code ) throws ErreurApplicative {

		final Matcher matcher = codeMetierPattern.matcher( code );

		if ( !matcher.matches( ) ) { throw new ErreurApplicative( MessageHelper.getCoreMessage( "BO_USINESITE_ERREUR_CODE_INCORRECT" ) ); }
	}
}
