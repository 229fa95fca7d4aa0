/*
 * Registers the application's servlets and filters in code when the web context starts.
 * contextInitialized first stores the ServletContext in a static field. It then sets URL-pattern
 * system properties to defaults and overlays them with values from env*.properties, or
 * jtf.properties, found in the configuration directory or on the classpath. Last, it registers the
 * servlets and filters in a fixed order. Filter mappings are given as maps from URL pattern or
 * servlet name to dispatcher types, which are refilled and cleared between filters.
 */
package com.calrafen.core.context;

import com.jaldavex.jtf.core.LogAppFilter;
import com.jaldavex.jtf.core.SG;
import com.ixtevo.toolbox.servlet.CkeditorConfigurationServlet;
import com.ixtevo.usinesite.servlet.FichiersUASServlet;
import com.calrafen.captcha.CaptchaServlet;
import com.calrafen.core.ErrorServlet;
import com.calrafen.core.config.PropertiesLoader;
import com.calrafen.core.webapp.WebAppUtil;
import com.calrafen.ihm.FrontOfficeFilter;
import com.calrafen.pdf.PDFFilter;
import com.calrafen.pdf.PDFServlet;
import com.calrafen.servlet.KeepAliveServlet;
import com.drarinor.autocomplete.servlet.AutoCompletionServlet;
import com.drarinor.collaboratif.utils.LectureFichiergw;
import com.drarinor.datagrid.servlet.DatagridServlet;
import com.drarinor.datagrid.servlet.LienPopupServlet;
import com.drarinor.tree.servlet.JsTreeServlet;
import com.drarinor.url.ContentServlet;
import com.drarinor.url.RubriqueServlet;
import com.drarinor.utils.FileReaderServlet;
import com.drarinor.utils.LectureImageToolbox;
import com.drarinor.utils.filter.ContexteFilter;
import com.drarinor.utils.filter.ForwardContexteFilter;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRegistration;
import javax.servlet.annotation.WebFilter;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.web.filter.CharacterEncodingFilter;

import ro.isdc.wro.http.WroContextFilter;
import ro.isdc.wro.http.WroFilter;

public class ContextLoaderListener implements ServletContextListener {

	/**
	 * Also the servlet name that several filters below map to with the ERROR dispatcher.
	 */
	public static final String ERROR_SERVLET_NAME = "errorServlet";
	public static final String MEDIA_URL_PATTERN = "media.url-pattern";
	private static final String JTF_PROPERTIES_FILE = "jtf.properties";
	private static final String ENV_PROPERTIES_FILE = "env.properties";
	private static final String DEFAULT_RUBRIQUE_URL_PATTERN = "/";
	private static final String DEFAULT_MEDIA_URL_PATTERN = "/medias/*";
	private static final String DEFAULT_CONTENT_URL_PATTERN = "*.kjsp";
	private static final String RUBRIQUE_URL_PATTERN = "rubrique.url-pattern";
	private static final String CONTENT_URL_PATTERN = "content.url-pattern";

	private static final String PATH_ENV_PROPERTIES = "path.properties";
	private static final String ENV_ETOILE_PROPERTIES_FILE = "env*.properties";

	/**
	 * Set at the start of contextInitialized; every ajouter method dereferences it, so calling
	 * them before that fails with a NullPointerException.
	 */
	private static ServletContext context = null;

	public static void ajouterServlet(String servletName,
			Class<? extends HttpServlet> servletClass, int loadOnStartup, List<String> mapping) {
		// A name that is already registered, by the deployment descriptor or an earlier call, is
		// left unchanged, so the first registration wins.
		ServletRegistration servletRegistration = context.getServletRegistration(servletName);
		if (servletRegistration == null) {
			ServletRegistration.Dynamic servlet = context.addServlet(servletName, servletClass);
			for (String urlMapping : mapping) {
				servlet.addMapping(urlMapping);
			}
			// -1 leaves load-on-startup unset, which is also the default of @WebServlet; 0, used
			// for captcha and uas, asks the container to load the servlet at startup.
			if(loadOnStartup != -1) {
				servlet.setLoadOnStartup(loadOnStartup);
			}
		}
	}

	public static void ajouterServlet(HttpServlet declaration) {
		WebServlet conf = declaration.getClass().getAnnotation(
				WebServlet.class);
		if (conf != null) {
			ajouterServlet(conf.name(), declaration.getClass(), conf.loadOnStartup(),
					Arrays.asList(conf.urlPatterns()));
		}
	}

	public static void ajouterFilter(Filter filter) {
		WebFilter conf = filter.getClass().getAnnotation(
				WebFilter.class);
		if (conf != null) {
			Map<String, String> initParameters = new HashMap<String, String>();
			if (conf.initParams().length > 0) {
				for (WebInitParam param : conf.initParams()) {
					initParameters.put(param.name(), param.value());
				}
			}
			Map<String, List<DispatcherType>> dispatchersByPattern = new HashMap<String, List<DispatcherType>>();
			for (String pattern : conf.urlPatterns()) {
				dispatchersByPattern.put(pattern, Arrays.asList(conf.dispatcherTypes()));
			}
			Map<String, List<DispatcherType>> dispatchersByServlet = new HashMap<String, List<DispatcherType>>();
			for (String servlet : conf.servletNames()) {
				dispatchersByServlet.put(servlet, Arrays.asList(conf.dispatcherTypes()));
			}
			ajouterFilter(conf.filterName(), filter.getClass(),
					dispatchersByPattern, dispatchersByServlet, initParameters, conf.asyncSupported());
		}
	}

	/**
	 * Short form for filters that need no async support.
	 */
	private static void ajouterFilter(String filterName,
			Class<? extends Filter> filterClass,
			Map<String, List<DispatcherType>> dispatcherByPattern,
			Map<String, List<DispatcherType>> dispatchersByServlet,
			Map<String, String> parameters) {
		ajouterFilter(filterName, filterClass, dispatcherByPattern, dispatchersByServlet, parameters, false);
	}


	public static void ajouterFilter(String filterName,
									 Class<? extends Filter> filterClass,
									 Map<String, List<DispatcherType>> dispatchersByPattern,
									 Map<String, List<DispatcherType>> dispatchersByServlet,
									 Map<String, String> parameters, boolean asyncSupported) {
		// Same first-wins rule as for servlets: an existing registration under filterName keeps
		// its own mappings.
		FilterRegistration filterRegistration = context.getFilterRegistration(filterName);
		if (filterRegistration == null) {
			FilterRegistration.Dynamic filter = context.addFilter(filterName, filterClass);
			// An empty map, such as the Collections.emptyMap() passed by contextInitialized, sets
			// no init parameters.
			if (parameters != null && MapUtils.isNotEmpty(parameters)) {
				filter.setInitParameters(parameters);
			}
			for (Map.Entry<String, List<DispatcherType>> pattern : dispatchersByPattern.entrySet()) {
				for (DispatcherType dispatcher : pattern.getValue()) {
					// One mapping per dispatcher type, so *.jsp with REQUEST and FORWARD gives two
					// calls. isMatchAfter false puts these mappings before those declared in the
					// deployment descriptor.
					filter.addMappingForUrlPatterns(EnumSet.of(dispatcher), false, pattern.getKey());
				}
			}
			for (Map.Entry<String, List<DispatcherType>> servlet : dispatchersByServlet.entrySet()) {
				for (DispatcherType dispatcher : servlet.getValue()) {
					filter.addMappingForServletNames(EnumSet.of(dispatcher), false, servlet.getKey());
				}
			}
			if(asyncSupported) {
				filter.setAsyncSupported(true);
			}
		}
	}
	public void contextDestroyed(ServletContextEvent event) {
	}

	public void contextInitialized(ServletContextEvent event) {
		// Must come first, because initSystemProperties logs through the context and every
		// registration below uses it.
		context = event.getServletContext();
		// Runs before the registrations because the content, rubrique and media mappings are read
		// from the system properties it sets.
		initSystemProperties();
		// Mapped to content.url-pattern, which is *.kjsp unless a properties file gives another
		// value.
		ajouterServlet("contentServlet", ContentServlet.class, -1,
				Collections.singletonList(System.getProperty(CONTENT_URL_PATTERN)));
		// The default pattern / makes rubriqueServlet the servlet for requests that no other
		// mapping matches.
		ajouterServlet("rubriqueServlet", RubriqueServlet.class, -1,
				Collections.singletonList(System.getProperty(RUBRIQUE_URL_PATTERN)));
		ajouterServlet("sg", SG.class, -1,Collections.singletonList("/servlet/com.jaldavex.jtf.core.SG"));
		ajouterServlet("captchaServlet", CaptchaServlet.class, 0,Collections.singletonList("/captcha"));
		// The mapping is the relative path from WebAppUtil followed by *, and the servlet is
		// loaded at startup.
		ajouterServlet("uasServlet", FichiersUASServlet.class, 0,Collections.singletonList(WebAppUtil.getRelatifFichiersSitesPath() + "*"));
		ajouterServlet("pdfServlet", PDFServlet.class, -1,Collections.singletonList("/servlet/com.calrafen.pdf.PDFServlet"));
		// Two mappings: its own servlet path and the media pattern.
		ajouterServlet("lectureFichiergw", LectureFichiergw.class, -1, Arrays.asList("/servlet/com.drarinor.collaboratif.utils.LectureFichiergw",System.getProperty(MEDIA_URL_PATTERN)));
		ajouterServlet("fileReaderServlet", FileReaderServlet.class, -1,Collections.singletonList("/servlet/com.drarinor.utils.FileReaderServlet"));
		ajouterServlet("lectureImageToolbox", LectureImageToolbox.class, -1,Collections.singletonList("/servlet/com.drarinor.utils.LectureImageToolbox"));
		ajouterServlet("datagridServlet", DatagridServlet.class, -1,Collections.singletonList("/servlet/com.drarinor.datagrid.servlet.DatagridServlet"));
		ajouterServlet("autoCompletionServlet", AutoCompletionServlet.class, -1,Collections.singletonList("/servlet/com.calrafen.servlet.autoCompletionServlet/*"));
		ajouterServlet("lienPopupServlet", LienPopupServlet.class, -1,Collections.singletonList("/servlet/com.calrafen.servlet.LienPopupServlet"));
		ajouterServlet("jsTreeServlet", JsTreeServlet.class, -1,Collections.singletonList("/servlet/com.calrafen.servlet.JsTreeServlet/*"));
		ajouterServlet("keepAliveServlet", KeepAliveServlet.class, -1,Collections.singletonList("/servlet/com.calrafen.servlet.KeepAliveServlet"));
		ajouterServlet("ckeditorServlet", CkeditorConfigurationServlet.class, -1,Collections.singletonList("/servlet/ckeditor/configuration"));
		ajouterServlet(ERROR_SERVLET_NAME, ErrorServlet.class, -1,Collections.singletonList("/servlet/com.calrafen.core.ErrorServlet"));
		// These maps are reused for each filter below; ajouterFilter reads the mappings during the
		// call, so what is cleared or added afterwards only shapes the next filter.
		Map<String, String> parameters = new HashMap<String, String>();
		Map<String, List<DispatcherType>> dispatchersByPattern = new HashMap<String, List<DispatcherType>>();
		Map<String, List<DispatcherType>> dispatchersByServlet = new HashMap<String, List<DispatcherType>>();

		parameters.put("encoding", "UTF-8");
		dispatchersByPattern.put("/*", Collections.singletonList(DispatcherType.REQUEST));
		// Filters are added in the order below, starting with this UTF-8 encoding filter on every
		// direct request, the only one with async support.
		ajouterFilter("setCharacterEncodingFilter", CharacterEncodingFilter.class, dispatchersByPattern, dispatchersByServlet, parameters, true);

		dispatchersByPattern.clear();
		parameters.clear();

		dispatchersByPattern.put("/*", Collections.singletonList(DispatcherType.REQUEST));
		dispatchersByServlet.put(ERROR_SERVLET_NAME, Collections.singletonList(DispatcherType.ERROR));
		// Runs on direct requests to any path and on ERROR dispatches to errorServlet; this
		// five-argument form leaves async support off.
		ajouterFilter("contexteFilter", ContexteFilter.class, dispatchersByPattern, dispatchersByServlet, Collections.emptyMap());

		dispatchersByPattern.clear();
		dispatchersByServlet.clear();

		dispatchersByPattern.put("/*",Collections.singletonList(DispatcherType.FORWARD));
		ajouterFilter("forwardContexteFilter", ForwardContexteFilter.class, dispatchersByPattern, dispatchersByServlet, Collections.emptyMap());

		dispatchersByPattern.clear();
		dispatchersByServlet.put("contentServlet", Collections.singletonList(DispatcherType.REQUEST));
		dispatchersByServlet.put("rubriqueServlet", Collections.singletonList(DispatcherType.REQUEST));
		// With no URL pattern left, pdfFilter applies only to direct requests handled by
		// contentServlet and rubriqueServlet.
		ajouterFilter("pdfFilter", PDFFilter.class, dispatchersByPattern, dispatchersByServlet, Collections.emptyMap());

		dispatchersByServlet.clear();

		dispatchersByPattern.put("*.jsp", Arrays.asList(DispatcherType.REQUEST, DispatcherType.FORWARD));
		dispatchersByServlet.put(ERROR_SERVLET_NAME, Collections.singletonList(DispatcherType.ERROR));
		// JSP pages on request and forward, plus ERROR dispatches to errorServlet.
		ajouterFilter("frontOfficeFilter", FrontOfficeFilter.class, dispatchersByPattern, dispatchersByServlet, Collections.emptyMap());

		dispatchersByPattern.clear();
		dispatchersByServlet.clear();

		dispatchersByPattern.put("/wro/*", Arrays.asList(DispatcherType.REQUEST, DispatcherType.FORWARD));
		ajouterFilter("wroFilter", WroFilter.class, dispatchersByPattern, dispatchersByServlet, Collections.emptyMap());

		dispatchersByPattern.clear();

		dispatchersByPattern.put("/*", Collections.singletonList(DispatcherType.REQUEST));
		// The servlet map is still empty at this point, so errorServlet becomes its only entry.
		dispatchersByServlet.put(ERROR_SERVLET_NAME, Collections.singletonList(DispatcherType.ERROR));

		ajouterFilter("wroContextFilter", WroContextFilter.class, dispatchersByPattern, dispatchersByServlet, Collections.emptyMap());

		dispatchersByPattern.clear();
		dispatchersByServlet.clear();

		dispatchersByPattern.put("/*", Collections.singletonList(DispatcherType.REQUEST));
		// Last filter: every direct request, with no servlet-name mapping since that map was
		// cleared.
		ajouterFilter("logAppFilter", LogAppFilter.class, dispatchersByPattern, dispatchersByServlet, Collections.emptyMap());

		dispatchersByPattern.clear();
	}

	/**
	 * Sets the three URL-pattern defaults, then copies every key of the properties files into
	 * system properties, so a file value wins over the default and over a value given at JVM
	 * start.
	 */
	private void initSystemProperties() {
		System.setProperty(CONTENT_URL_PATTERN, DEFAULT_CONTENT_URL_PATTERN);
		System.setProperty(MEDIA_URL_PATTERN, DEFAULT_MEDIA_URL_PATTERN);
		System.setProperty(RUBRIQUE_URL_PATTERN, DEFAULT_RUBRIQUE_URL_PATTERN);

		GenericApplicationContext gctx = new GenericApplicationContext();

		Properties propsFromFile = new Properties();
		try {
			if (StringUtils.isNotEmpty(WebAppUtil.getConfDir())) {
				System.setProperty("path.properties", "file:///" + WebAppUtil.getConfDir() + File.separator);
				System.setProperty("env.properties", "file:///" + WebAppUtil.getConfDir() + File.separator + "env*.properties");
			} else {
				System.setProperty("path.properties", "classpath*:");
				System.setProperty("env.properties", "classpath*:env*.properties");
			}
			// The GenericApplicationContext serves only to resolve resource patterns, so the * in
			// env*.properties can match several files.
			Resource[] resources = gctx.getResources(System.getProperty(ENV_PROPERTIES_FILE));
			// jtf.properties on the classpath is read only when no env*.properties file was found.
			if (resources.length == 0) {
				resources = gctx.getResources("classpath*:" + JTF_PROPERTIES_FILE);
			}
			// When no file is found, propsFromFile stays empty and only the defaults apply.
			if (resources.length > 0) {
				PropertiesLoader pl = new PropertiesLoader();
				pl.setLocations(resources);
				// Files are loaded into one Properties object in resource order; for a key found
				// in two files, the later file's value is kept.
				propsFromFile = pl.loadProperties();
			}
		} catch (Exception e) {
			// fichier env.properties ou ancien jtf.properties illisible : l'application démarre sans ses valeurs
			context.log("Lecture impossible des fichiers de propriétés " + System.getProperty(ENV_PROPERTIES_FILE), e);
		}

		// overwrite system ones (env.properties or jtf.properties)
		for (String prop : propsFromFile.stringPropertyNames()) {
			System.setProperty(prop, propsFromFile.getProperty(prop));
		}

		// Runs after the file values are copied, so server.html_path cannot be set from a
		// properties file.
		this.setPropertiesNonSurchargeable();
	}

	private void setPropertiesNonSurchargeable() {
		// Filesystem path of the web application root, when it is deployed as a folder.
		if (context.getRealPath("") != null) {
			System.setProperty("server.html_path", context.getRealPath(""));
		}
	}

}
