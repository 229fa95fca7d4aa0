<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.calrafen.scheduling.service.SequenceTrigger,java.util.Map" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Scripts automatisés</title></head>
<body>
<h1>Triggers actifs</h1>
<%@ include file="/WEB-INF/jsp/processus/messages.jspf" %>
<table>
    <tr><th>Trigger</th><th>Description</th><th>Expression cron</th><th>Scripts</th></tr>
<% for (final Map.Entry<String, SequenceTrigger> trigger : ((Map<String, SequenceTrigger>) infoBean.get("LISTE_TRIGGERS")).entrySet()) { %>
    <tr>
        <td><%= HtmlUtils.htmlEscape(trigger.getKey()) %></td>
        <td><%= HtmlUtils.htmlEscape(String.valueOf(trigger.getValue().getDescription())) %></td>
        <td><%= HtmlUtils.htmlEscape(trigger.getValue().getCronExpression()) %></td>
        <td><%= HtmlUtils.htmlEscape(String.join(", ", trigger.getValue().getSequence().keySet())) %></td>
    </tr>
<% } %>
</table>
</body>
</html>
