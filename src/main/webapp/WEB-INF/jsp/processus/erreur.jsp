<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Erreur</title></head>
<body>
<h1>Erreur</h1>
<%@ include file="/WEB-INF/jsp/processus/messages.jspf" %>
</body>
</html>
