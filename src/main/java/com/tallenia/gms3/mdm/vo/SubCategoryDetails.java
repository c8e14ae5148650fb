/*
 * Holds one sub-category record as plain fields with getters and setters. Besides its own code and
 * names, it carries locale, language and category references.
 */
package com.tallenia.gms3.mdm.vo;

import java.sql.Timestamp;

/**
 * A row of GMS3_MDM_SUB_CATEGORY.
 */
public class SubCategoryDetails {

	/**
	 * Every id is a primitive long that defaults to 0, so an unset id cannot be told apart from a
	 * stored id of 0.
	 */
	private long subCategoryId;
	private long countryLocaleId;
	private long manualLanguageId;
	/**
	 * categoryId and categoryCode are stored separately; setting one neither fills nor checks the
	 * other.
	 */
	private long categoryId;
	private String categoryCode;
	private String subCategoryCode;
	private String subCategoryNameEng;
	private String subCategoryNameReg;
	/**
	 * An int position independent of subCategoryId; nothing here derives it.
	 */
	private int srNo;
	/**
	 * flag and flagLabel are set independently, so a changed flag keeps its old label until the
	 * label is set too.
	 */
	private String flag;
	private String flagLabel;
	/**
	 * Both timestamps stay null until a caller sets them.
	 */
	private Timestamp entryTime;
	private Timestamp updatedTime;
	/**
	 * Starts true, so every row shows a checkbox unless a caller clears it.
	 */
	private boolean showCheckBox = true;
	/**
	 * Has no initializer, so it is false until set.
	 */
	private boolean editableFlag;

	public long getSubCategoryId() {
		return subCategoryId;
	}

	public void setSubCategoryId(long subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	public long getCountryLocaleId() {
		return countryLocaleId;
	}

	public void setCountryLocaleId(long countryLocaleId) {
		this.countryLocaleId = countryLocaleId;
	}

	public long getManualLanguageId() {
		return manualLanguageId;
	}

	public void setManualLanguageId(long manualLanguageId) {
		this.manualLanguageId = manualLanguageId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getSubCategoryCode() {
		return subCategoryCode;
	}

	public void setSubCategoryCode(String subCategoryCode) {
		this.subCategoryCode = subCategoryCode;
	}

	public String getSubCategoryNameEng() {
		return subCategoryNameEng;
	}

	public void setSubCategoryNameEng(String subCategoryNameEng) {
		this.subCategoryNameEng = subCategoryNameEng;
	}

	public String getSubCategoryNameReg() {
		return subCategoryNameReg;
	}

	public void setSubCategoryNameReg(String subCategoryNameReg) {
		this.subCategoryNameReg = subCategoryNameReg;
	}

	public int getSrNo() {
		return srNo;
	}

	public void setSrNo(int srNo) {
		this.srNo = srNo;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlagLabel() {
		return flagLabel;
	}

	public void setFlagLabel(String flagLabel) {
		this.flagLabel = flagLabel;
	}

	public Timestamp getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(Timestamp entryTime) {
		this.entryTime = entryTime;
	}

	public Timestamp getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(Timestamp updatedTime) {
		this.updatedTime = updatedTime;
	}

	public boolean isShowCheckBox() {
		return showCheckBox;
	}

	public void setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}

	public boolean isEditableFlag() {
		return editableFlag;
	}

	public void setEditableFlag(boolean editableFlag) {
		this.editableFlag = editableFlag;
	}
}
