<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.tallenia.gms3.mdm.bean.EngineBookBean" %><%@ include file="mdm.jspf" %><%
EngineBookBean b = (EngineBookBean) session.getAttribute("engineBookBean");
if (b == null) { response.sendRedirect(request.getContextPath() + "/EngineBook"); return; }
EngineBookDetails fd = b.getFieldDetails() != null ? b.getFieldDetails() : new EngineBookDetails();
%><!DOCTYPE html>
<html><head><%= head(request, "Engine Book") %></head>
<body><h2>Engine Book</h2>
<form method="post" action="<%= request.getContextPath() %>/EngineBook" accept-charset="UTF-8" onsubmit="return false">
<%= hidden("EB", b.getDisplayPageNo(), b.getDisplayPageLength(), "CountrySelection", "LanguageSelection") %>
<%= msgs(b.getErrorMessage(), b.getSuccessMessage()) %>
<table>
<tr><td>Country Locale *</td><td><%= combo("EB_CountryLocale_Code", "EB_CountrySelection", b.getCountryLocaleList(), b.getCountryLocaleId()) %></td></tr>
<tr><td>Language *</td><td><%= combo("EB_Lang_Code", "EB_LanguageSelection", b.getLanguageList(), b.getManualLanguageId()) %></td></tr>
<tr><td>Book Code *</td><td><%= field("EB_Book_Code", fd.getBookCode()) %></td></tr>
<tr><td>Book Name (English) *</td><td><%= field("EB_Book_Name_En", fd.getBookNameEng()) %></td></tr>
<tr><td>Book Name (Regional) *</td><td><%= field("EB_Book_Name_Reg", fd.getBookNameReg()) %></td></tr>
</table>
<%= buttons("EB", b.isShowUpdate()) %>
<table class="list">
<tr><th>Sr No</th><th></th><th>Book Code</th><th>Book Name (English)</th><th>Book Name (Regional)</th><th>Flag</th></tr>
<% if (b.getBookList() != null) for (EngineBookDetails r : b.getBookList()) { long id = r.getBookId(); boolean e = r.isEditableFlag(); %>
<tr><td><%= r.getSrNo() %></td><td><%= box(r.isShowCheckBox(), id, b.getSelectedRows()) %></td>
<td><%= cell(e, "EB_BookList_Code_" + id, r.getBookCode()) %></td>
<td><%= cell(e, "EB_BookList_Name_En_" + id, r.getBookNameEng()) %></td>
<td><%= cell(e, "EB_BookList_Name_Reg_" + id, r.getBookNameReg()) %></td>
<td><%= pick(e, "EB_LangList_Flag_" + id, r.getFlag(), r.getFlagLabel(), b.getFlagList()) %></td></tr>
<% } %><%= none(b.getBookList(), 6) %>
</table>
</form></body></html>
