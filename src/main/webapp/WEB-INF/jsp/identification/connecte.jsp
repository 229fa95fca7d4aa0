<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.jaldavex.jtf.core.ProcessusHelper" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Connexion</title></head>
<body>
<h1>Connexion</h1>
<%@ include file="/WEB-INF/jsp/processus/messages.jspf" %>
<p>Connecté : <%= HtmlUtils.htmlEscape(String.valueOf(session.getAttribute("CODE"))) %></p>
<p><a href="<%= request.getContextPath() + ProcessusHelper.getUrlProcessAction(null, infoBean.getNomExtension(), infoBean.getNomProcessus(), "DECONNECTER", null) %>">Se déconnecter</a></p>
</body>
</html>
