/*
 * Gathers what content export needs from shared services. It collects media referenced by
 * resources, by toolbox text or by media-id getters, and copies their files under an export
 * folder. It also returns persistence beans and their classes for content objects, and the export,
 * import, deletion and reference services bound to a module. Media are fetched through the
 * serviceMedia bean from the core context. Each gathering path sends each media through
 * processMedia, which both decides whether the media is exported and copies its files. Media maps
 * are keyed by the media id as a string.
 */
package com.ixtevo.usinesite.utils;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.database.OMContext;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.ixtevo.usinesite.reference.ServiceBeanReference;
import com.calrafen.cms.objetspartages.annotation.GetterAnnotationHelper;
import com.calrafen.extension.module.IModule;
import com.calrafen.extension.module.bean.FicheBeanExport;
import com.calrafen.extension.module.bean.PluginFicheBeanExport;
import com.calrafen.extension.module.service.ServiceBeanDeletion;
import com.calrafen.extension.module.service.ServiceBeanExport;
import com.calrafen.extension.module.service.ServiceBeanImport;
import com.calrafen.extension.module.service.ServiceContenuModule;
import com.calrafen.extension.module.utils.ServiceContenuModuleHelper;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.om.AbstractFiche;
import com.drarinor.objetspartages.om.AbstractOm;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.services.ServiceMedia;
import com.drarinor.objetspartages.util.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UASServicesHelper {

	private static final Logger LOG = LoggerFactory.getLogger(UASServicesHelper.class);

	/**
	 * The bean is looked up from the core context on each call rather than kept in a field.
	 */
	private static ServiceMedia getServiceMedia() {
		return ApplicationContextManager.getCoreContextBean( "serviceMedia", ServiceMedia.class );
	}


	/**
	 * For each resource, fetches its media and runs processMedia. Exported media come back as
	 * fresh MediaBean copies keyed by id. Resources whose media is not exported are removed from
	 * vRessources through the iterator, so the caller's collection must support removal and is
	 * changed in place.
	 */
	public static Map<String, MediaBean> getMediasByRessources(Collection<RessourceBean> vRessources, String pathExport) throws IllegalAccessException, InvocationTargetException, IOException {
		Map<String, MediaBean> medias = new HashMap<>( );

		Iterator<RessourceBean> it = vRessources.iterator();

		while (it.hasNext()) {
			RessourceBean ressource = it.next();
			MediaBean media = getServiceMedia().getById(ressource.getIdMedia());

			boolean save = processMedia(media, pathExport);

			if(save) {
				MediaBean mediaBean = new MediaBean();
				// The copy is taken after processMedia, so it already carries a thumbnail URL that
				// was emptied when the thumbnail file was missing.
				UASOmHelper.copyProperties(mediaBean, media);

				medias.put(media.getId().toString(), mediaBean);
			} else {
				it.remove();
			}

		}

		return medias;
	}

	/**
	 * @deprecated utiliser {@link #getMedias(Object, String, boolean)}
	 */
	@Deprecated
	public static Map<String, MediaBean> getMedias(OMContext ctx, Object object , String pathExport) {
		return UASServicesHelper.getMedias( object, pathExport, Boolean.TRUE.booleanValue( ) );
	}

	/**
	 * @deprecated utiliser {@link #getMedias(Object, String, boolean)}
	 */
	@Deprecated
	public static Map<String, MediaBean> getMedias(OMContext ctx, Object object , String pathExport, boolean inToolbox) {
		return UASServicesHelper.getMedias( object, pathExport, inToolbox );
	}

	/**
	 * Collects media ids from two sources: toolbox text when inToolbox is set, and getters that
	 * return a media id. Each id is then exported through processMedia, and only media that
	 * processMedia keeps are returned. Reflection or parsing failures are logged and skip the
	 * getter concerned without aborting the rest.
	 */
	public static Map<String, MediaBean> getMedias(Object object, String pathExport, boolean inToolbox) {
		Map<String,MediaBean> listeMedias = new HashMap<>( );
		List<Long> listeIdMedias = new ArrayList<>( );

		if(inToolbox) {
			List<Method> methodsToolBox = GetterAnnotationHelper.getMethodToolbox(object);
			if ( CollectionUtils.isNotEmpty( methodsToolBox ) ) {
				for ( Method method : methodsToolBox ) {
					try {
						final Object contenuToolbox = method.invoke( object );
						if ( contenuToolbox instanceof String && !"".equals( contenuToolbox ) ) {
							// substringsBetween returns null when no tag is present, hence the
							// null checks. Example:
							// "a[id-image]12[/id-image]b[id-fichier]7[/id-fichier]" yields 7, then
							// 12, since file ids are added before image ids.
							String[] listeIdFichiers = StringUtils.substringsBetween( (String) contenuToolbox, "[id-fichier]", "[/id-fichier]" );
							String[] listeIdImages = StringUtils.substringsBetween( (String) contenuToolbox, "[id-image]", "[/id-image]" );
							if ( listeIdFichiers != null ) {
								for ( final String idMedia : listeIdFichiers ) {
									// A non-numeric id throws NumberFormatException, which the
									// IllegalArgumentException catch absorbs, so the remaining ids
									// from that getter are dropped.
									listeIdMedias.add( Long.valueOf( idMedia ) );
								}
							}
							if ( listeIdImages != null ) {
								for ( final String idMedia : listeIdImages ) {
									listeIdMedias.add( Long.valueOf( idMedia ) );
								}
							}
						}
					} catch ( ReflectiveOperationException | IllegalArgumentException e ) {
						LOG.debug("unable to invoke object", e);
					}
				}
			}
		}
		List<Method> methodIdMedia = GetterAnnotationHelper.getMethodIdMedia(object);
		if ( CollectionUtils.isNotEmpty( methodIdMedia ) ) {
			for(Method method : methodIdMedia) {
				try {
					final Object idMedia = method.invoke( object );
					// An id is kept only if its media exists at this point; it is fetched again in
					// the export loop below. A non-numeric value is caught as
					// IllegalArgumentException.
					final MediaBean mediaBean = getServiceMedia().getById( Long.valueOf(idMedia.toString()) );
					if(mediaBean != null) {
						listeIdMedias.add( mediaBean.getId() );
					}
				} catch (ReflectiveOperationException | IllegalArgumentException e) {
					LOG.debug("unable to invoke object", e);
				} catch (DataSourceException dae) {
					LOG.error("unable to query on media", dae);
				}
			}
		}

		// An id listed twice is processed and copied twice, and the second put replaces the first
		// under the same key. An IOException while copying skips only that media.
		for(final Long idMedia : listeIdMedias) {
			try {
				final MediaBean currentMedia = getServiceMedia().getById( idMedia );
				final boolean save = processMedia( currentMedia, pathExport );

				if ( save ) {
					listeMedias.put( currentMedia.getId( ).toString( ), currentMedia );
				}

			} catch ( IOException e ) {
				LOG.error( "Erreur lors de la recuperation d'un média de contenu de toolbox", e );
			}
		}
		return listeMedias;
	}

	/**
	 * Returns whether the media is exported. Local media is kept only if its file exists, and it
	 * is then copied to pathExport plus its URL. Remote media is kept only if its URL is not a
	 * file path. A missing media (null) is not exported.
	 */
	private static boolean processMedia(MediaBean media, String pathExport) throws IOException {
		boolean save = false;
		if (media == null) {
			return save;
		}

		if( MediaUtils.isLocal(media) ) {
			File source = new File(MediaUtils.getPathAbsolu(media));

			// On verifie que le fichier existe bien
			if ( source.exists() ) {
				// With pathExport "/tmp/export" and URL "/medias/a.jpg", the copy lands at
				// /tmp/export/medias/a.jpg; copyFile creates missing parent folders.
				File destination = new File(pathExport, media.getUrl());
				FileUtils.copyFile(source, destination);

				save = true;
			}
		} else {
			// Pas local : conservé seulement si l'URL n'est pas un chemin de fichier
			if(!media.getUrl().startsWith( "/" ) && !media.getUrl().contains( "\\" )) {
				save = true;
			}
		}

		// The thumbnail is handled whether or not the media itself is kept. If the thumbnail file
		// is missing, its URL is emptied on the passed bean, which the caller then sees.
		if(media.getUrlVignette().length() > 0) {
			File source = new File(MediaUtils.getPathVignetteAbsolu(media));
			if(source.exists()) {
				File destination = new File(pathExport, media.getUrlVignette());
				FileUtils.copyFile(source, destination);
			} else {
				media.setUrlVignette("");
			}
		}

		return save;
	}

	/**
	 * AbstractFiche is checked first, then AbstractOm; both hand back their own persistence bean
	 * cast to clazz, which throws ClassCastException on a type mismatch. Any other object is
	 * copied property by property into a new instance built with clazz's no-argument constructor.
	 */
	public static <T extends Serializable> T getBean( Object object, Class<T> clazz) throws Exception {

		if(ClassUtils.isAssignable(object.getClass( ), AbstractFiche.class ) ) {
			final AbstractFiche<?> fiche = (AbstractFiche<?>) object;
			return clazz.cast( fiche.getPersistenceBean( ) );
		} else if (ClassUtils.isAssignable(object.getClass( ), AbstractOm.class ) ) {
			final AbstractOm<?, ?> om = (AbstractOm<?, ?>) object;
			return clazz.cast( om.getPersistenceBean( ) );
		} else {
			final T clone = clazz.newInstance( );
			UASOmHelper.copyProperties( clone, object );
			return clone;
		}
	}

	/**
	 * Mirrors getBean: returns the persistence bean's runtime class for fiches and OMs, and
	 * otherwise an ancestor found by getOldParentBeanClass.
	 */
	public static <T extends Serializable> Class<T> getBeanClass( Object object ) {
		if(ClassUtils.isAssignable(object.getClass( ), AbstractFiche.class ) ) {
			final AbstractFiche<?> fiche = (AbstractFiche<?>) object;
			return (Class<T>) fiche.getPersistenceBean( ).getClass( );
		} else if (ClassUtils.isAssignable(object.getClass( ), AbstractOm.class ) ) {
			final AbstractOm<?, ?> om = (AbstractOm<?, ?>) object;
			return (Class<T>) om.getPersistenceBean( ).getClass( );
		} else {
			return getOldParentBeanClass(object.getClass( ));
		}
	}

	// Classe au plus au troisième rang de la hiérarchie (la classe elle-même comprise)
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> Class<T> getOldParentBeanClass( Class<?> clazz )
	{
		// hierarchy yields the class itself, then each superclass upward. For C extends B extends
		// A, the loop takes C, B, A and returns A; for C extending Object directly, it returns
		// Object. The cast to Class<T> is unchecked.
		final Iterator<Class<?>> hierarchy = ClassUtils.hierarchy( clazz, ClassUtils.Interfaces.EXCLUDE ).iterator( );

		Class<?> beanType = null;

		for (int counter = 0; hierarchy.hasNext() && counter < 3; counter++)
		{
			beanType = hierarchy.next();
		}

		return (Class<T>) beanType;
	}

	/**
	 * Wraps getBean's result in a new export holder; getPluginFicheBeanExport below does the same
	 * for any object.
	 */
	public static <T extends Serializable> FicheBeanExport<T> getFicheBeanExport( FicheUniv ficheUniv, Class<T> clazz ) throws Exception {
		FicheBeanExport<T> beanExport = new FicheBeanExport<>();
		beanExport.setBean( getBean( ficheUniv, clazz ) );
		return beanExport;
	}

	public static <T extends Serializable> PluginFicheBeanExport<T> getPluginFicheBeanExport( Object objet, Class<T> clazz ) throws Exception {
		PluginFicheBeanExport<T> beanExport = new PluginFicheBeanExport<>();
		beanExport.setBean( getBean( objet, clazz ) );
		return beanExport;
	}

	/**
	 * Scans every registered content module service without stopping, so when several list the
	 * module, the last one found wins; returns null when none does. The import, deletion and
	 * reference lookups below follow the same rule.
	 */
	public static ServiceBeanExport<?> getServiceBeanExport(IModule module){
		ServiceBeanExport<?> serviceARetourner = null;
		Collection<ServiceContenuModule> servicesModulesDisponibles = ServiceContenuModuleHelper.getServiceContenuModules();

		for (ServiceContenuModule  serviceModuleDispo : servicesModulesDisponibles) {
			if(serviceModuleDispo.getModules().contains(module)){
				serviceARetourner = serviceModuleDispo.getServiceBeanExport();
			}
		}
		return serviceARetourner;

	}

	public static ServiceBeanImport<?> getServiceBeanImport(IModule module){
		ServiceBeanImport<?> serviceARetourner = null;
		Collection<ServiceContenuModule> servicesModulesDisponibles = ServiceContenuModuleHelper.getServiceContenuModules();

		for (ServiceContenuModule  serviceModuleDispo : servicesModulesDisponibles) {
			if(serviceModuleDispo.getModules().contains(module)){
				serviceARetourner = serviceModuleDispo.getServiceBeanImport();
			}
		}
		return serviceARetourner;

	}

	public static ServiceBeanDeletion getServiceBeanSuppression(IModule module){
		ServiceBeanDeletion serviceARetourner = null;
		Collection<ServiceContenuModule> servicesModulesDisponibles = ServiceContenuModuleHelper.getServiceContenuModules();

		for (ServiceContenuModule  serviceModuleDispo : servicesModulesDisponibles) {
			if(serviceModuleDispo.getModules().contains(module)){
				serviceARetourner = serviceModuleDispo.getServiceBeanDeletion();
			}
		}
		return serviceARetourner;

	}

	public static ServiceBeanReference getServiceBeanReference(IModule module){
		ServiceBeanReference serviceARetourner = null;
		Collection<ServiceContenuModule> servicesModulesDisponibles = ServiceContenuModuleHelper.getServiceContenuModules();

		for (ServiceContenuModule  serviceModuleDispo : servicesModulesDisponibles) {
			if(serviceModuleDispo.getModules().contains(module)){
				serviceARetourner = serviceModuleDispo.getServiceBeanReference();
			}
		}
		return serviceARetourner;

	}

	/**
	 * Only the export service is checked, so a module with just an import or deletion service
	 * reports false.
	 */
	public static boolean hasAttachedService(IModule module) {
		ServiceBeanExport<?> aService = getServiceBeanExport( module );
		return aService != null;
	}

}
