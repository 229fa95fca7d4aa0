package com.drarinor.tree.servlet;

import com.drarinor.tree.processus.GestionJsTree;
import com.drarinor.tree.utils.JsTreeManager;
import com.drarinor.utils.ContexteUtil;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * L'arbre d'un type d'objet (paramètre ID_TYPE_OBJET, l'id du bean de son {@link GestionJsTree}) en
 * JSON pour jsTree, avec ce que l'utilisateur de la requête peut voir. Un type inconnu répond 404.
 */
public class JsTreeServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static final String PARAMETRE_TYPE_OBJET = "ID_TYPE_OBJET";

    @Override
    protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        final GestionJsTree<?> gestionJsTree = JsTreeManager.getGestionJsTree(req.getParameter(PARAMETRE_TYPE_OBJET));
        if (gestionJsTree == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        resp.setContentType("application/json;charset=UTF-8");
        new ObjectMapper().writeValue(resp.getWriter(), gestionJsTree.getArbre(ContexteUtil.getContexteUniv()));
    }
}
