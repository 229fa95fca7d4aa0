<%@ page pageEncoding="UTF-8" contentType="text/html; charset=UTF-8" import="com.calrafen.core.ErrorServlet, org.springframework.web.util.HtmlUtils" %><%
    final String message = HtmlUtils.htmlEscape(String.valueOf(request.getAttribute(ErrorServlet.ATTRIBUT_MESSAGE)));
%><!DOCTYPE html>
<html>
<head><meta charset="UTF-8"/><title>Erreur <%= request.getAttribute(ErrorServlet.ATTRIBUT_STATUT) %></title></head>
<body>
<h1>Erreur <%= request.getAttribute(ErrorServlet.ATTRIBUT_STATUT) %></h1>
<p><%= message %></p>
</body>
</html>
