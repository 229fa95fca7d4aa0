/*
 * Puts the entries of add into a map that belongs to a bean in another extension context,
 * replacing values for keys the map already has. merge looks up the target bean by extension id
 * and bean id. If that bean is itself a Map, it is used directly; otherwise its getter named after
 * mapToMerge is called. The map that getter returns is then changed in place.
 */
package com.calrafen.core.context;

import com.jaldavex.jtf.core.ApplicationContextManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MapToAddBean implements MergedContextBean {

	boolean mandatory = false;
	String idBeanToMerge = "";
	String idExtensionToMerge = "";
	String mapToMerge = "";
	Map<Object, Object> add = new HashMap<Object, Object>(); 
	
	@Override
	public String getIdBeanToMerge() {
		return idBeanToMerge;
	}
	
	@Override
	public void setIdBeanToMerge(String idBeanToMerge) {
		this.idBeanToMerge = idBeanToMerge;
	}

	@Override
	public String getIdExtensionToMerge() {
		return idExtensionToMerge;
	}
	
	@Override
	public void setIdExtensionToMerge(String idExtensionToMerge) {
		this.idExtensionToMerge = idExtensionToMerge;
	}

	@Override
	public void merge() throws Exception {
		this.getMap().putAll(add);
	}
	
	public void setAdd(Map<Object, Object> mapToAdd) {
		this.add = mapToAdd;
	}

	private Map<Object, Object> getMap() throws Exception {
		Object beanToMerge = ApplicationContextManager.getBean(idExtensionToMerge, idBeanToMerge);
		if(beanToMerge instanceof Map<?,?>) {
			return (Map<Object, Object>) beanToMerge;
		}
		// The getter name is built by capitalising the first letter: "labels" gives getLabels. An
		// empty mapToMerge makes substring throw.
		String methodName="get" + mapToMerge.substring(0,1).toUpperCase() + mapToMerge.substring(1);
		Class<?>[] noparams = new Class[0];
		Object[] noargs = new Object[0];
		// getMethod finds only public methods with no arguments; any lookup or invocation failure
		// leaves merge as an exception.
		Method method = beanToMerge.getClass().getMethod(methodName, noparams);
		return (Map<Object, Object>)method.invoke(beanToMerge, noargs);
	}
	
	@Override
	public boolean isMandatory() {
		return mandatory;
	}
	
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public void setMapToMerge(String mapToMerge) {
		this.mapToMerge = mapToMerge;
	}

	
	
}
