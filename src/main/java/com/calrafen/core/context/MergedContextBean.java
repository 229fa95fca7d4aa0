/*
 * Implemented by beans that change a bean of another extension context, named by its bean and
 * extension ids, when merge is called.
 */
package com.calrafen.core.context;

public interface MergedContextBean {
	
	public String getIdBeanToMerge();
	
	public String getIdExtensionToMerge();
	
	public void setIdBeanToMerge(String idBeanToMerge);
	
	public void setIdExtensionToMerge(String idExtensionToMerge);
	
	public void merge() throws Exception;
	
	public boolean isMandatory();
	
}
