package com.ixtevo.usinesite.service.impl;

import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;
import com.jaldavex.jtf.exception.ErreurUniciteNonRespectee;
import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.utils.InfosSiteHelper;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.drarinor.multisites.dao.InfosSiteDao;
import com.drarinor.multisites.service.ServiceInfosSite;
import com.drarinor.objetspartages.cache.CacheInfosSiteManager;
import com.drarinor.url.CacheUrlManager;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service over InfosSiteDao. Every create, update or delete goes through the DAO first and then
 * refreshes the site and URL caches.
 */
public class ServiceInfosSiteProcessus implements ServiceInfosSite {

	/** Le logger. */
	private static final Logger LOG = LoggerFactory.getLogger(ServiceInfosSiteProcessus.class);
	
	/** Le DAO permettant d'accéder aux données persistantes des sites */
	protected InfosSiteDao infosSiteDao = null;
	
	public void setInfosSiteDao(InfosSiteDao infosSiteDao) {
		this.infosSiteDao = infosSiteDao;
	}

	@Override
	public void creer(InfosSiteImpl infosSite) throws Exception {
		creer(infosSite, null);
	}

	@Override
	public void creer(InfosSiteImpl infosSite, String codeUtilisateur) throws Exception {
		// Runs before the audit fields are set. A new object's id will differ from any stored
		// site, so an alias already in use always raises ErreurUniciteNonRespectee.
		verfierUniciteCode(infosSite);
		peuplerDonneesSauvegardeEnCreation(infosSite, codeUtilisateur);
		infosSiteDao.creer(infosSite);
		flushAllCaches();
	}
	
	/**
	 * Permet de peupler les données de la nouvelle sauvegarde lors
	 * d'une création.
	 * 
	 * @param nouvelleSauvegarde
	 * 		la nouvelle sauvegarde à créer
	 * 
	 * @param codeUtilisateur
	 * 		le code de l'utilisateur effectuant la création
	 */
	private void peuplerDonneesSauvegardeEnCreation(InfosSiteImpl nouvelleSauvegarde, String codeUtilisateur) {
		// A null user code is stored as the empty string in both the creator and the last modifier
		// fields.
		if (codeUtilisateur == null) {
			codeUtilisateur = "";
		}
		nouvelleSauvegarde.setCodeCreateur(codeUtilisateur);
		// Two separate new Date() calls, so creation and last modification dates can differ by a
		// few milliseconds.
		nouvelleSauvegarde.setDateCreation(new Date());
		nouvelleSauvegarde.setCodeDernierModificateur(codeUtilisateur);
		nouvelleSauvegarde.setDateDerniereModification(new Date());
	}

	@Override
	public void modifier(InfosSiteImpl infosSite, TemplateSite template) throws Exception {
		modifier(infosSite, template, null);
	}
	
	@Override
	public void modifier(InfosSiteImpl nouvelleSauvegarde, TemplateSite template, String codeUtilisateur) throws Exception {
		// Must precede the population step, which copies the id of the site holding the alias: the
		// check compares it with the id of the site being modified.
		verfierUniciteCode(nouvelleSauvegarde);
		// The original is looked up by the new alias. An alias with no stored site surfaces here
		// as the DAO's not-found exception, which is not caught.
		InfosSite sauvegardeOriginale = infosSiteDao.getInfosSite(nouvelleSauvegarde.getAlias());
		peuplerDonneesSauvegardeEnModification(nouvelleSauvegarde, sauvegardeOriginale, codeUtilisateur);
		
		infosSiteDao.miseAJour(nouvelleSauvegarde);
		flushAllCaches();
	}

	@Override
	public void supprimer(String code) throws Exception {
		// Only the record is deleted. The site's template files are left for
		// supprimerTousFichiers.
		infosSiteDao.supprimer(code);
		flushAllCaches();
	}

	@Override
	public InfosSite getInfosSite(String code) throws Exception {
		return infosSiteDao.getInfosSite(code);
	}

	@Override
	public Collection<InfosSite> getListeTousInfosSites() throws Exception {
		return infosSiteDao.getListeInfosSites();
	}

	@Override
	public void enregistrerFichier(InfosSite infosSite,
			File fichierTemporaireSource, String nomPropertyTemplateSite)
			throws Exception {
		try {
			String pathFichier = InfosSiteHelper.getPathAbsoluFichierPropertyTemplate(infosSite, nomPropertyTemplateSite);
			File fichierUploade = new File(pathFichier);
			// The existing target is removed first because FileUtils.moveFile refuses to overwrite
			// an existing destination.
			if (fichierUploade.exists()) {
				fichierUploade.delete();
			}
			FileUtils.moveFile(fichierTemporaireSource, fichierUploade);
		} catch (ErreurDonneeNonTrouve e) {
			// When the path cannot be resolved, nothing is moved and the temporary source file
			// stays where it is.
			LOG.info("impossible de trouver le chemin du fichier", e);
		}
		
	}

	@Override
	public void supprimerFichier(InfosSite infosSite,
			String nomPropertyTemplateSite) throws Exception {
		try {
			String pathFichier = InfosSiteHelper.getPathAbsoluFichierPropertyTemplate(infosSite, nomPropertyTemplateSite);
			File fichierASupprimer = new File(pathFichier);
			if (fichierASupprimer.exists()) {
				fichierASupprimer.delete();
			}
		} catch (ErreurDonneeNonTrouve e) {
			LOG.info("impossible de trouver le chemin du fichier", e);
		}
		
	}
	
	@Override
	public void supprimerTousFichiers(InfosSite infosSite) throws IOException {
		// Removes the site's whole template folder recursively. Does nothing if the folder is
		// absent.
		String pathDossier = InfosSiteHelper.getPathAbsoluFichiersTemplateDuSite(infosSite);
		File dossierDepot = new File(pathDossier);
		if (dossierDepot.exists()) {
			FileUtils.deleteDirectory(dossierDepot);
		}
	}
	
	@Override
	public void cleanFichiers(InfosSite infosSite) throws IOException {
		String pathDossier = InfosSiteHelper.getPathAbsoluFichiersTemplateDuSite(infosSite);
		File dossierDepot = new File(pathDossier);
		if (!dossierDepot.exists()) {
			return;
		}
		String nomPropertyTemplate;
		for (File dossierPropertyTemplate : dossierDepot.listFiles()) {
			if (!dossierPropertyTemplate.isDirectory()) {
				dossierPropertyTemplate.delete();
				
			} else { 
				
				nomPropertyTemplate = dossierPropertyTemplate.getName();
				Object valeurPropertyTemplate = infosSite.getProprieteComplementaire(nomPropertyTemplate);
				// Example: folder "logo" with value "a.png" keeps "A.PNG" and deletes "b.png".
				if (valeurPropertyTemplate != null && (valeurPropertyTemplate instanceof String) && !StringUtils.isEmpty((String)valeurPropertyTemplate)) {
					
					String nomFichierAttendu = (String)valeurPropertyTemplate;
					String nomFichier;
					for (File fichierContenuDansDossier : dossierPropertyTemplate.listFiles()) {
						if (fichierContenuDansDossier.isDirectory()) {
							FileUtils.deleteDirectory(fichierContenuDansDossier);
						} else {
							nomFichier = fichierContenuDansDossier.getName();
							if (!StringUtils.equalsIgnoreCase(nomFichierAttendu, nomFichier)) {
								fichierContenuDansDossier.delete();
							}
						}
						
					}
						
				} else {
					FileUtils.deleteDirectory(dossierPropertyTemplate);
				}
						
			}
		
		}
		// Listed again after the pass, so the root folder is removed only if the cleanup emptied
		// it.
		if (dossierDepot.listFiles().length == 0) {
			FileUtils.deleteDirectory(dossierDepot);
		}
	
	}
	

	/**
	 * Permet de peupler les données de la nouvelle sauvegarde lors
	 * d'une modification.
	 * 
	 * @param nouvelleSauvegarde
	 * 		la nouvelle sauvegarde à modifier
	 * 
	 * @param sauvegardeOriginale
	 * 		la sauvegarde d'origine
	 * 
	 * @param codeUtilisateur
	 * 		le code de l'utilisateur effectuant la modification
	 */
	private void peuplerDonneesSauvegardeEnModification(InfosSiteImpl nouvelleSauvegarde, InfosSite sauvegardeOriginale, String codeUtilisateur) {
		if (codeUtilisateur == null) {
			codeUtilisateur = "";
		}
		// Id, creator and creation date come from the stored original. Only the last modifier
		// fields are new.
		nouvelleSauvegarde.setIdInfosSite(sauvegardeOriginale.getIdInfosSite());
		nouvelleSauvegarde.setCodeCreateur(sauvegardeOriginale.getCodeCreateur());
		nouvelleSauvegarde.setDateCreation(sauvegardeOriginale.getDateCreation());
		nouvelleSauvegarde.setCodeDernierModificateur(codeUtilisateur);
		nouvelleSauvegarde.setDateDerniereModification(new Date());
		// The history field receives the original's toString() text.
		nouvelleSauvegarde.setHistorique(sauvegardeOriginale.toString());
	}
	
	/**
	 * Permet de vérifier que le code n'a pas déjà été utilisé pour une autre
	 * sauvegarde.
	 * 
	 * @param sauvegarde
	 * 		la sauvegarde à vérifier
	 * 		
	 * @throws Exception
	 * 		exception soulevée s'il existe une autre sauvegarde portant
	 * 		le même code
	 */
	private void verfierUniciteCode(InfosSite sauvegarde) throws Exception {
		String code = sauvegarde.getAlias();
		
		try {
			InfosSite sauvegardeBis = infosSiteDao.getInfosSite(code);
			// Same id means the alias belongs to this very site, so there is no conflict. A
			// not-found lookup below also means the alias is free.
			if (sauvegarde.getIdInfosSite() == sauvegardeBis.getIdInfosSite()) {
				return;
			}
		} catch (ErreurDonneeNonTrouve ex) {
			// Ignore
			return;
		}
		
		// Reached only when another site with a different id already holds the alias.
		throw new ErreurUniciteNonRespectee("Code '" + code + "' déjà utilisé pour un autre site.");
	}

	/**
	 * Permet de réinitialiser les caches dès que les données
	 * d'une sauvegardé sont détruites, modifiées ou créées.
	 */
	private void flushAllCaches() {
		// Both caches are refreshed after every write so reads by site or by URL reflect the
		// change.
		CacheInfosSiteManager.getInstance().asyncRefresh();
		// Effacer le cache des URLs
		CacheUrlManager.getInstance().asyncRefresh();
	}
}
