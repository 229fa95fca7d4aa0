/*
 * Declares the template lookups: by code, by folder, or through a site's code, plus the whole
 * template list; every method may throw.
 */
package com.ixtevo.usinesite.template.service;

import com.ixtevo.usinesite.template.bean.TemplateSite;

import java.util.List;

public interface ServiceTemplateSite {

	@Deprecated
	public TemplateSite getTemplateSiteParDossier( String sDossier ) throws Exception;

	public TemplateSite getTemplateSiteParCode( String sCode ) throws Exception;

	public TemplateSite getTemplateSiteParCodeSite( String codeSite ) throws Exception;

	public List<TemplateSite> getListeTemplatesSite() throws Exception;

}
