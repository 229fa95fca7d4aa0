/*
 * Exposes the ServiceTemplateSite stored on the factory bean registered in the core application
 * context under ID_BEAN. The static getter looks that bean up on every call, and it returns null
 * until setServiceTemplateSite has been called on the bean.
 */
package com.ixtevo.usinesite.template.service;

import com.jaldavex.jtf.core.ApplicationContextManager;

public class ServiceTemplateSiteFactory {

	public static final String ID_BEAN = "serviceTemplateSiteFactory";

	private ServiceTemplateSite		serviceTemplateSiteInstance	= null;

	private static ServiceTemplateSiteFactory getInstance( ) {
		return ApplicationContextManager.getCoreContextBean( ID_BEAN );
	}

	public static ServiceTemplateSite getServiceTemplateSite( ) {
		return getInstance( ).serviceTemplateSiteInstance;
	}

	public void setServiceTemplateSite( ServiceTemplateSite serviceTemplateSite ) {
		serviceTemplateSiteInstance = serviceTemplateSite;
	}

}
