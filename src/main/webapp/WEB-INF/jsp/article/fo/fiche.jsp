<%@ page pageEncoding="UTF-8" contentType="text/html; charset=UTF-8" import="com.calrafen.ihm.FrontOfficeFilter, com.calrafen.ihm.utils.FrontUtil, com.drarinor.objetspartages.om.Article, com.drarinor.objetspartages.om.LigneContenu, com.drarinor.objetspartages.om.ParagrapheBean, com.drarinor.url.ContentServlet, com.drarinor.utils.ContexteUniv, java.util.Collection, org.apache.commons.lang3.StringUtils, org.springframework.web.util.HtmlUtils" %><%
    final ContexteUniv ctx = (ContexteUniv) request.getAttribute(FrontOfficeFilter.ATTRIBUT_CONTEXTE);
    final Article article = (Article) ctx.getData(ContentServlet.DONNEE_FICHE);
    final Collection<LigneContenu> lignes = FrontUtil.getLignesFicheCourante(article);
%><!DOCTYPE html>
<html>
<head><meta charset="UTF-8"/><title><%= HtmlUtils.htmlEscape(article.getLibelleAffichable()) %></title></head>
<body>
<h1><%= HtmlUtils.htmlEscape(article.getLibelleAffichable()) %></h1>
<% if (lignes.isEmpty()) { %><div><%= StringUtils.defaultString(article.getContenu()) %></div>
<% } %><% for (final LigneContenu ligne : lignes) { %><div class="ligne">
<% for (final ParagrapheBean paragraphe : ligne.getParagraphes()) { %>    <div class="paragraphe" style="width:<%= paragraphe.getLargeur() %>%"><%= paragraphe.getContenu() %></div>
<% } %></div>
<% } %></body>
</html>
