/*
 * Appends the entries of add to a list that belongs to a bean in another extension context. merge
 * looks up the target bean by extension id and bean id through ApplicationContextManager. If that
 * bean is itself a List, it is used as is; otherwise its getter named after listToMerge is called.
 * The entries are added in place to the returned list, and if setAdd is never called nothing is
 * added.
 */
package com.calrafen.core.context;

import com.jaldavex.jtf.core.ApplicationContextManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ListToAddBean implements MergedContextBean {

	boolean mandatory = false;
	String idBeanToMerge = "";
	String idExtensionToMerge = "";
	String listToMerge = "";
	List<Object> add = new ArrayList<Object>(); 
	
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

	public String getListToMerge() {
		return listToMerge;
	}

	public void setListToMerge(String listNameToMerge) {
		this.listToMerge = listNameToMerge;
	}

	public void setAdd(List<Object> add) {
		this.add = add;
	}

	@Override
	public void merge() throws Exception {
		this.getList().addAll(add);
	}
	
	private List<Object> getList() throws Exception  {
		Object beanToMerge = ApplicationContextManager.getBean(idExtensionToMerge, idBeanToMerge);
		if (beanToMerge instanceof List<?>) {
			return (List<Object>)beanToMerge;
		}
		// The getter name is built by capitalising the first letter: "items" gives getItems. An
		// empty listToMerge makes substring throw, and that exception leaves merge.
		String methodName="get" + listToMerge.substring(0,1).toUpperCase() + listToMerge.substring(1);
		Class<?>[] noparams = new Class[0];
		Object[] noargs = new Object[0];
		// getMethod finds only public methods with no arguments; if none has that name,
		// NoSuchMethodException is thrown out of merge.
		Method method = beanToMerge.getClass().getMethod(methodName, noparams);
		return (List<Object>)method.invoke(beanToMerge, noargs);
	}
	
	@Override
	public boolean isMandatory() {
		return mandatory;
	}
	
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	
}
