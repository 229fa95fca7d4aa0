<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.jaldavex.jtf.core.ProcessusHelper,java.util.Map" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Scripts automatisés</title></head>
<body>
<h1>Scripts que vous pouvez lancer</h1>
<%@ include file="/WEB-INF/jsp/processus/messages.jspf" %>
<table>
    <tr><th>Script</th><th>Description</th><th></th></tr>
<% for (final Map.Entry<?, ?> job : ((Map<?, ?>) infoBean.get("LISTE_JOBS")).entrySet()) { %>
    <tr>
        <td><%= HtmlUtils.htmlEscape(String.valueOf(job.getKey())) %></td>
        <td><%= HtmlUtils.htmlEscape(String.valueOf(job.getValue())) %></td>
        <td><a href="<%= request.getContextPath() + ProcessusHelper.getUrlProcessAction(null, infoBean.getNomExtension(), infoBean.getNomProcessus(), "EXECUTER", new String[][] { { "NOM_JOB", String.valueOf(job.getKey()) } }) %>">Lancer maintenant</a></td>
    </tr>
<% } %>
</table>
</body>
</html>
