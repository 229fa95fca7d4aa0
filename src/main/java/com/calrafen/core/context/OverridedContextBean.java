package com.calrafen.core.context;

/**
 * 
 * Interface que doivent implémenter les beans faisant référence à un bean d'un autre contexte
 *
 */
public interface OverridedContextBean {
	
	/**
	 * idBean and idExtension identify this bean.
	 */
	public String getIdBean();
	
	public void setIdBean(String idBean);
	
	public String getIdExtension();
	
	public void setIdExtension(String idExtension);
	
	/**
	 * idBeanToOverride and idExtensionToOverride identify the bean in the other context that this
	 * bean refers to.
	 */
	public String getIdBeanToOverride();
	
	public void setIdBeanToOverride(String idBeanToOverride);
	
	public String getIdExtensionToOverride();
	
	public void setIdExtensionToOverride(String idExtensionToOverride);
}
