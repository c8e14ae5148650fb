<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.tallenia.gms3.mdm.bean.SubCategoryBean" %><%@ include file="mdm.jspf" %><%
SubCategoryBean b = (SubCategoryBean) session.getAttribute("subCategoryBean");
if (b == null) { response.sendRedirect(request.getContextPath() + "/SubCategory"); return; }
SubCategoryDetails fd = b.getFieldDetails() != null ? b.getFieldDetails() : new SubCategoryDetails();
%><!DOCTYPE html>
<html><head><%= head(request, "Sub Category") %></head>
<body><h2>Sub Category</h2>
<form method="post" action="<%= request.getContextPath() %>/SubCategory" accept-charset="UTF-8" onsubmit="return false">
<%= hidden("SCAT", b.getDisplayPageNo(), b.getDisplayPageLength(), "CountrySelection", "LanguageSelection", "CategorySelection") %>
<%= msgs(b.getErrorMessage(), b.getSuccessMessage()) %>
<table>
<tr><td>Country Locale *</td><td><%= combo("SCAT_CountryLocale_Code", "SCAT_CountrySelection", b.getCountryLocaleList(), b.getCountryLocaleId()) %></td></tr>
<tr><td>Language *</td><td><%= combo("SCAT_Lang_Code", "SCAT_LanguageSelection", b.getLanguageList(), b.getManualLanguageId()) %></td></tr>
<tr><td>Category *</td><td><%= combo("SCAT_Category_Code", "SCAT_CategorySelection", b.getCategoryList(), b.getCategoryId()) %></td></tr>
<tr><td>Sub Category Code *</td><td><%= field("SCAT_SubCategory_Code", fd.getSubCategoryCode()) %></td></tr>
<tr><td>Sub Category Name (English) *</td><td><%= field("SCAT_SubCategory_Name_En", fd.getSubCategoryNameEng()) %></td></tr>
<tr><td>Sub Category Name (Regional) *</td><td><%= field("SCAT_SubCategory_Name_Reg", fd.getSubCategoryNameReg()) %></td></tr>
</table>
<%= buttons("SCAT", b.isShowUpdate()) %>
<table class="list">
<tr><th>Sr No</th><th></th><th>Category</th><th>Sub Category Code</th><th>Name (English)</th><th>Name (Regional)</th><th>Flag</th></tr>
<% if (b.getSubCategoryList() != null) for (SubCategoryDetails r : b.getSubCategoryList()) { long id = r.getSubCategoryId(); boolean e = r.isEditableFlag(); %>
<tr><td><%= r.getSrNo() %></td><td><%= box(r.isShowCheckBox(), id, b.getSelectedRows()) %></td><td><%= h(r.getCategoryCode()) %></td>
<td><%= cell(e, "SCAT_SubCategoryList_Code" + id, r.getSubCategoryCode()) %></td>
<td><%= cell(e, "SCAT_SubCategoryList_Name_En" + id, r.getSubCategoryNameEng()) %></td>
<td><%= cell(e, "SCAT_SubCategoryList_Name_Reg" + id, r.getSubCategoryNameReg()) %></td>
<td><%= pick(e, "SCAT_LangList_Flag_" + id, r.getFlag(), r.getFlagLabel(), b.getFlagList()) %></td></tr>
<% } %><%= none(b.getSubCategoryList(), 7) %>
</table>
</form></body></html>
