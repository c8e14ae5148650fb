<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.tallenia.gms3.mdm.bean.MasterDataTypeBean" %><%@ include file="mdm.jspf" %><%
MasterDataTypeBean b = (MasterDataTypeBean) session.getAttribute("masterDataTypeBean");
if (b == null) { response.sendRedirect(request.getContextPath() + "/MasterDataType"); return; }
MasterDataTypeDetails fd = b.getFieldDetails() != null ? b.getFieldDetails() : new MasterDataTypeDetails();
%><!DOCTYPE html>
<html><head><%= head(request, "Master Data Type") %></head>
<body><h2>Master Data Type</h2>
<form method="post" action="<%= request.getContextPath() %>/MasterDataType" accept-charset="UTF-8" onsubmit="return false">
<%= hidden("MAS", b.getDisplayPageNo(), b.getDisplayPageLength()) %>
<%= msgs(b.getErrorMessage(), b.getSuccessMessage()) %>
<table>
<tr><td>Type *</td><td><%= combo("MAS_Type_Code", null, b.getMasterCategoryFilterList(), b.getMasterCategoryFilterId()) %></td></tr>
<tr><td>Description *</td><td><%= field("MAS_Description", fd.getMasterCategoryName()) %></td></tr>
</table>
<%= buttons("MAS", b.isShowUpdate()) %>
<table class="list">
<tr><th>Sr No</th><th></th><th>Type</th><th>Description</th><th>Flag</th></tr>
<% if (b.getMasterDataTypeList() != null) for (MasterDataTypeDetails r : b.getMasterDataTypeList()) { String id = String.valueOf(r.getMasterDataTypeId()); boolean e = r.isEditableFlag(); %>
<tr><td><%= r.getSrNo() %></td><td><%= box(r.isShowCheckBox(), id, b.getSelectedRows()) %></td>
<td><%= pick(e, "MAS_MasterList_TypeId_" + id, r.getMasterDataType(), r.getMasterDataTypeLabel(), b.getMasterCategoryFilterList()) %></td>
<td><%= cell(e, "MAS_MasterList_Desc_" + id, r.getMasterCategoryName()) %></td>
<td><%= pick(e, "MAS_MasterList_Flag_" + id, r.getFlag(), r.getFlagLabel(), b.getFlagList()) %></td></tr>
<% } %><%= none(b.getMasterDataTypeList(), 5) %>
</table>
</form></body></html>
