<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.tallenia.gms3.mdm.bean.EngineTypeBean" %><%@ include file="mdm.jspf" %><%
EngineTypeBean b = (EngineTypeBean) session.getAttribute("engineTypeBean");
if (b == null) { response.sendRedirect(request.getContextPath() + "/EngineType"); return; }
EngineTypeDetails fd = b.getFieldDetails() != null ? b.getFieldDetails() : new EngineTypeDetails();
%><!DOCTYPE html>
<html><head><%= head(request, "Engine Type") %></head>
<body><h2>Engine Type</h2>
<form method="post" action="<%= request.getContextPath() %>/EngineType" accept-charset="UTF-8" onsubmit="return false">
<%= hidden("ET", b.getDisplayPageNo(), b.getDisplayPageLength(), "CountrySelection", "LanguageSelection", "BookSelection") %>
<%= msgs(b.getErrorMessage(), b.getSuccessMessage()) %>
<table>
<tr><td>Country Locale *</td><td><%= combo("ET_CountryLocale_Code", "ET_CountrySelection", b.getCountryLocaleList(), b.getCountryLocaleId()) %></td></tr>
<tr><td>Language *</td><td><%= combo("ET_Lang_Code", "ET_LanguageSelection", b.getLanguageList(), b.getManualLanguageId()) %></td></tr>
<tr><td>Engine Book *</td><td><%= combo("ET_Book_Code", "ET_BookSelection", b.getBookList(), b.getBookId()) %></td></tr>
<tr><td>Type Code *</td><td><%= field("ET_Type_Code", fd.getTypeCode()) %></td></tr>
<tr><td>Type Name *</td><td><%= field("ET_Type_Name", fd.getTypeName()) %></td></tr>
<tr><td>Group Type</td><td><%= field("ET_Group_Type", fd.getGroupCode()) %></td></tr>
</table>
<%= buttons("ET", b.isShowUpdate()) %>
<table class="list">
<tr><th>Sr No</th><th></th><th>Type Code</th><th>Type Name</th><th>Group Type</th><th>Flag</th></tr>
<% if (b.getTypeList() != null) for (EngineTypeDetails r : b.getTypeList()) { long id = r.getTypeId(); boolean e = r.isEditableFlag(); %>
<tr><td><%= r.getSrNo() %></td><td><%= box(r.isShowCheckBox(), id, b.getSelectedRows()) %></td>
<td><%= cell(e, "ET_TypeList_Code" + id, r.getTypeCode()) %></td>
<td><%= cell(e, "ET_TypeList_Name" + id, r.getTypeName()) %></td>
<td><%= cell(e, "ET_TypeList_GroupCode" + id, r.getGroupCode()) %></td>
<td><%= pick(e, "ET_LangList_Flag_" + id, r.getFlag(), r.getFlagLabel(), b.getFlagList()) %></td></tr>
<% } %><%= none(b.getTypeList(), 6) %>
</table>
</form></body></html>
