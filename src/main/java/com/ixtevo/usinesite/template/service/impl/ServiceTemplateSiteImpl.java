/*
 * Resolves TemplateSite objects from an injected list, matching the code or the JSP folder without
 * regard to case. A lookup by site code first reads the site's stored infos through the DAO, then
 * matches that site's template code against the list. The code and folder lookups carry
 * TempCacheGet with fixed keys. A miss throws ErreurDonneeNonTrouve instead of returning null.
 * Both setters must run before lookups: the list defaults to empty, so every lookup throws, and
 * the DAO defaults to null.
 */
package com.ixtevo.usinesite.template.service.impl;

import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;
import com.selneren.cache.aspect.TempCacheGet;
import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.template.service.ServiceTemplateSite;
import com.calrafen.core.config.MessageHelper;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.dao.InfosSiteDao;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ServiceTemplateSiteImpl implements ServiceTemplateSite {

	private InfosSiteDao			infosSiteDao					= null;

	private List<TemplateSite>		listeTemplatesSite				= Collections.emptyList();

	public void setListeTemplatesSite( List<TemplateSite> listeTemplateApplication ) {
		this.listeTemplatesSite = listeTemplateApplication;
	}

	public void setInfosSiteDao( InfosSiteDao infosSiteDao ) {
		this.infosSiteDao = infosSiteDao;
	}

	@Override
	public List<TemplateSite> getListeTemplatesSite( ) throws Exception {
		return listeTemplatesSite;
	}

	@Override
	@TempCacheGet(key = "ServiceTemplateSiteImpl.getTemplateSiteParCode", contextual = false)
	public TemplateSite getTemplateSiteParCode( String sCode ) throws Exception {
		for ( TemplateSite templateSite : this.listeTemplatesSite ) {
			// StringUtils.equalsIgnoreCase treats two nulls as equal, so a null sCode matches a
			// template whose code is null.
			if ( StringUtils.equalsIgnoreCase( templateSite.getCode( ), sCode ) ) { return templateSite; }
		}

		// The message for the key is followed directly by the code that was not found.
		throw new ErreurDonneeNonTrouve( MessageHelper.getCoreMessage( "BO_USINESITE_ERREUR_AUCUN_TEMPLATE_CODE" ) + sCode );
	}

	@Override
	public TemplateSite getTemplateSiteParCodeSite( String codeSite ) throws Exception {
		// If the site's stored template code matches no template, the ErreurDonneeNonTrouve thrown
		// by getTemplateSiteParCode propagates to the caller.
		InfosSite sauvegarde = infosSiteDao.getInfosSite( codeSite );
		return getTemplateSiteParCode( sauvegarde.getCodeTemplate( ) );
	}

	@Override
	@TempCacheGet(key = "ServiceTemplateSiteImpl.getTemplateSiteParDossier", contextual = false)
	public TemplateSite getTemplateSiteParDossier( String dossierJsp ) throws Exception {
		for ( TemplateSite template : getListeTemplatesSite( ) ) {
			if ( StringUtils.equalsIgnoreCase( template.getDossierJSP( ), dossierJsp ) ) { return template; }
		}
		throw new ErreurDonneeNonTrouve( "Aucun TemplateSite pour le dossier : " + dossierJsp );
	}
}
