package com.jaldavex.jtf.core;

import com.jaldavex.jtf.exception.ErreurApplicative;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Le moteur des processus. Les paramètres de la requête remplissent un {@link InfoBean} ; PROC (et
 * EXT, l'extension, "core" par défaut) choisissent le processus, ACTION est l'action de
 * l'utilisateur. Le processus traite l'action, puis SG redirige vers l'url qu'il donne, ou montre la
 * JSP de son écran logique, qui trouve l'InfoBean dans l'attribut de requête {@link #ATTRIBUT_INFO_BEAN}.
 * Une erreur devient un message de l'InfoBean, montré par la JSP des erreurs.
 */
public class SG extends HttpServlet {

    public static final String URL = "/servlet/com.jaldavex.jtf.core.SG";

    public static final String ATTRIBUT_INFO_BEAN = "infoBean";

    public static final String JSP_ERREUR = "/WEB-INF/jsp/processus/erreur.jsp";

    private static final long serialVersionUID = 4413160253374530421L;

    private static final Logger LOG = LoggerFactory.getLogger(SG.class);

    @Override
    protected void doGet(final HttpServletRequest requete, final HttpServletResponse reponse) throws ServletException, IOException {
        traiter(requete, reponse);
    }

    @Override
    protected void doPost(final HttpServletRequest requete, final HttpServletResponse reponse) throws ServletException, IOException {
        traiter(requete, reponse);
    }

    private void traiter(final HttpServletRequest requete, final HttpServletResponse reponse) throws ServletException, IOException {
        final InfoBean infoBean = new InfoBean();
        for (final Enumeration<String> noms = requete.getParameterNames(); noms.hasMoreElements();) {
            final String nom = noms.nextElement();
            infoBean.set(nom, requete.getParameter(nom));
        }
        infoBean.setNomExtension(StringUtils.defaultIfEmpty(requete.getParameter("EXT"), ApplicationContextManager.DEFAULT_CORE_CONTEXT));
        infoBean.setNomProcessus(requete.getParameter("PROC"));
        infoBean.setActionUtilisateur(requete.getParameter("ACTION"));
        final GestionnaireProcessus gp = new GestionnaireProcessus(requete);
        String jsp = JSP_ERREUR;
        try {
            gp.creerProcessus(infoBean).traiterAction();
            final String redirection = infoBean.getEcranRedirection();
            if (redirection != null) {
                reponse.sendRedirect(redirection.startsWith("/") && !redirection.startsWith("//") ? requete.getContextPath() + redirection : redirection);
                return;
            }
            if (infoBean.getEcranLogique() != null) {
                jsp = gp.getJsp(infoBean);
            }
        } catch (final ErreurApplicative e) {
            infoBean.addMessageErreur(e.getMessage());
        } catch (final Exception e) {
            LOG.error("Erreur du processus " + infoBean.getNomProcessus(), e);
            infoBean.addMessageErreur(e.toString());
        }
        requete.setAttribute(ATTRIBUT_INFO_BEAN, infoBean);
        requete.getRequestDispatcher(jsp).forward(requete, reponse);
    }
}
