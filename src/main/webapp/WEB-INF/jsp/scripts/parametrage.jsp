<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.calrafen.scheduling.service.SequenceTrigger,com.calrafen.scheduling.spring.quartz.SequenceJobDetailDecorator,java.util.Map" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Scripts automatisés</title></head>
<body>
<h1>Paramétrage des scripts automatisés</h1>
<%@ include file="/WEB-INF/jsp/processus/messages.jspf" %>
<p>Lancement de tous les scripts : <%= Boolean.TRUE.equals(infoBean.get("PEUT_LANCER")) ? "oui" : "non" %>.
   Paramétrage : <%= Boolean.TRUE.equals(infoBean.get("PEUT_PARAMETRER")) ? "oui" : "non" %>.</p>
<% for (final Map.Entry<String, SequenceTrigger> trigger : ((Map<String, SequenceTrigger>) infoBean.get("LISTE_TRIGGERS")).entrySet()) { %>
<h2><%= HtmlUtils.htmlEscape(trigger.getKey()) %></h2>
<p><%= HtmlUtils.htmlEscape(String.valueOf(trigger.getValue().getDescription())) %> : état <%= trigger.getValue().getEtat() %>,
   type <%= trigger.getValue().getType() %>, expression cron <%= HtmlUtils.htmlEscape(trigger.getValue().getCronExpression()) %></p>
<table>
    <tr><th>Script</th><th>Description</th><th>Classe</th></tr>
<% for (final Map.Entry<String, SequenceJobDetailDecorator> job : trigger.getValue().getSequence().entrySet()) { %>
    <tr>
        <td><%= HtmlUtils.htmlEscape(job.getKey()) %></td>
        <td><%= HtmlUtils.htmlEscape(String.valueOf(job.getValue().getDescription())) %></td>
        <td><%= job.getValue().getJobClass().getName() %></td>
    </tr>
<% } %>
</table>
<% } %>
</body>
</html>
