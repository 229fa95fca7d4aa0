<%-- La page de connexion de ClearTrust, que protège son agent : elle passe la requête, avec l'en-tête
     du login qu'il a connecté, au processus d'identification. --%>
<jsp:forward page="/servlet/com.jaldavex.jtf.core.SG">
    <jsp:param name="PROC" value="IDENTIFICATION"/>
    <jsp:param name="ACTION" value="CONNECTER"/>
</jsp:forward>
