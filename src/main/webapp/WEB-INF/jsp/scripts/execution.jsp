<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Scripts automatisés</title></head>
<body>
<h1>Lancement d'un script</h1>
<%@ include file="/WEB-INF/jsp/processus/messages.jspf" %>
<p>Le script <%= HtmlUtils.htmlEscape(infoBean.getString("JOB_LANCE")) %> est lancé.</p>
</body>
</html>
