<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>GMS3 MDM - Not signed in</title></head>
<body><h2>You are not signed in</h2>
<p>GMS3 MDM could not tell who you are: the request did not come through the sign-in proxy
(the <code>iv-user</code> header is missing). Please sign in and open the page again.</p>
</body></html>
