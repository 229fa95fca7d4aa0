<%@ page pageEncoding="UTF-8" contentType="text/html; charset=UTF-8" import="com.calrafen.extension.module.composant.Menu, com.calrafen.ihm.FrontOfficeFilter, com.calrafen.ihm.service.MenuFrontFactory, com.drarinor.objetspartages.om.InfosRubriques, org.springframework.web.util.HtmlUtils" %><%
    final InfosRubriques rubrique = (InfosRubriques) request.getAttribute(FrontOfficeFilter.ATTRIBUT_RUBRIQUE_COURANTE);
    final Menu menu = MenuFrontFactory.getServiceMenuFront().getMenuParCodeRubrique(rubrique.getCode(), 1);
%><!DOCTYPE html>
<html>
<head><meta charset="UTF-8"/><title><%= HtmlUtils.htmlEscape(menu.getLibelle()) %></title></head>
<body>
<h1><%= HtmlUtils.htmlEscape(menu.getLibelle()) %></h1>
<p><%= HtmlUtils.htmlEscape(menu.getAccroche()) %></p>
<ul>
<% for (final Menu sousMenu : menu.getSousMenu()) { %>    <li><a href="<%= HtmlUtils.htmlEscape(sousMenu.getUrl()) %>"><%= HtmlUtils.htmlEscape(sousMenu.getLibelle()) %></a></li>
<% } %></ul>
</body>
</html>
