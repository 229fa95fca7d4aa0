package com.drarinor.datagrid.servlet;

import com.drarinor.objetspartages.util.MetatagUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Les lignes d'une liste du back office : les métadonnées des fiches d'un objet (paramètre
 * CODE_OBJET, le code de l'objet), en JSON. Sans objet, la requête répond 400.
 */
public class DatagridServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static final String PARAMETRE_CODE_OBJET = "CODE_OBJET";

    @Override
    protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        final String codeObjet = req.getParameter(PARAMETRE_CODE_OBJET);
        if (StringUtils.isEmpty(codeObjet)) {
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        resp.setContentType("application/json;charset=UTF-8");
        new ObjectMapper().writeValue(resp.getWriter(), MetatagUtils.getMetatagService().getByMetaCodeObjet(codeObjet));
    }
}
