<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.tallenia.gms3.mdm.bean.MissionTypeBean" %><%@ include file="mdm.jspf" %><%
MissionTypeBean b = (MissionTypeBean) session.getAttribute("missionTypeBean");
if (b == null) { response.sendRedirect(request.getContextPath() + "/TransmissionType"); return; }
MissionTypeDetails fd = b.getFieldDetails() != null ? b.getFieldDetails() : new MissionTypeDetails();
%><!DOCTYPE html>
<html><head><%= head(request, "Transmission Type") %></head>
<body><h2>Transmission Type</h2>
<form method="post" action="<%= request.getContextPath() %>/TransmissionType" accept-charset="UTF-8" onsubmit="return false">
<%= hidden("TT", b.getDisplayPageNo(), b.getDisplayPageLength(), "CountrySelection", "LanguageSelection", "BookSelection") %>
<%= msgs(b.getErrorMessage(), b.getSuccessMessage()) %>
<table>
<tr><td>Country Locale *</td><td><%= combo("TT_CountryLocale_Code", "TT_CountrySelection", b.getCountryLocaleList(), b.getCountryLocaleId()) %></td></tr>
<tr><td>Language *</td><td><%= combo("TT_Lang_Code", "TT_LanguageSelection", b.getLanguageList(), b.getManualLanguageId()) %></td></tr>
<tr><td>Transmission Book *</td><td><%= combo("TT_Book_Code", "TT_BookSelection", b.getBookList(), b.getBookId()) %></td></tr>
<tr><td>Type Code *</td><td><%= field("TT_Type_Code", fd.getTypeCode()) %></td></tr>
<tr><td>Type Name *</td><td><%= field("TT_Type_Name", fd.getTypeName()) %></td></tr>
</table>
<%= buttons("TT", b.isShowUpdate()) %>
<table class="list">
<tr><th>Sr No</th><th></th><th>Type Code</th><th>Type Name</th><th>Flag</th></tr>
<% if (b.getTypeList() != null) for (MissionTypeDetails r : b.getTypeList()) { long id = r.getTypeId(); boolean e = r.isEditableFlag(); %>
<tr><td><%= r.getSrNo() %></td><td><%= box(r.isShowCheckBox(), id, b.getSelectedRows()) %></td>
<td><%= cell(e, "TT_TypeList_Code" + id, r.getTypeCode()) %></td>
<td><%= cell(e, "TT_TypeList_Name" + id, r.getTypeName()) %></td>
<td><%= pick(e, "TT_LangList_Flag_" + id, r.getFlag(), r.getFlagLabel(), b.getFlagList()) %></td></tr>
<% } %><%= none(b.getTypeList(), 5) %>
</table>
</form></body></html>
