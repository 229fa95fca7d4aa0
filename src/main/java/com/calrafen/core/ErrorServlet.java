package com.calrafen.core;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;

/**
 * La page d'erreur de l'application (l'error-page de web.xml) : le statut et le message de
 * l'erreur, montrés par la JSP {@link #JSP_ERREUR} sous ce statut.
 */
public class ErrorServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static final String JSP_ERREUR = "/WEB-INF/jsp/erreur/erreur.jsp";

    /** L'attribut de requête du statut de l'erreur (un Integer). */
    public static final String ATTRIBUT_STATUT = "statutErreur";

    /** L'attribut de requête du message de l'erreur. */
    public static final String ATTRIBUT_MESSAGE = "messageErreur";

    /**
     * Le message est celui de l'erreur, sinon celui de son exception, sinon le libellé du statut.
     */
    @Override
    protected void service(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        final Object statutErreur = request.getAttribute(RequestDispatcher.ERROR_STATUS_CODE);
        final int statut = statutErreur instanceof Integer ? (Integer) statutErreur : response.getStatus();
        String message = (String) request.getAttribute(RequestDispatcher.ERROR_MESSAGE);
        final Throwable exception = (Throwable) request.getAttribute(RequestDispatcher.ERROR_EXCEPTION);
        if (StringUtils.isBlank(message) && exception != null) {
            message = exception.getMessage();
        }
        final HttpStatus httpStatus = HttpStatus.resolve(statut);
        if (StringUtils.isBlank(message) && httpStatus != null) {
            message = httpStatus.getReasonPhrase();
        }
        response.setStatus(statut);
        request.setAttribute(ATTRIBUT_STATUT, statut);
        request.setAttribute(ATTRIBUT_MESSAGE, StringUtils.defaultString(message));
        request.getRequestDispatcher(JSP_ERREUR).forward(request, response);
    }
}
