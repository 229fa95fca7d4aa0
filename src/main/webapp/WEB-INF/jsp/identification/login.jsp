<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Connexion</title></head>
<body>
<h1>Connexion</h1>
<%@ include file="/WEB-INF/jsp/processus/messages.jspf" %>
<form method="post" action="<%= request.getContextPath() + SG.URL %>">
    <input type="hidden" name="PROC" value="<%= HtmlUtils.htmlEscape(infoBean.getNomProcessus()) %>">
    <input type="hidden" name="ACTION" value="CONNECTER">
    <p><label>Code <input type="text" name="CODE" value="<%= HtmlUtils.htmlEscape(String.valueOf(infoBean.get("CODE") == null ? "" : infoBean.get("CODE"))) %>"></label></p>
    <p><label>Mot de passe <input type="password" name="MOT_DE_PASSE"></label></p>
    <p><button type="submit">Se connecter</button></p>
</form>
</body>
</html>
