/*
 * Holds the Master Data Type screen's state as plain mutable properties with no logic or
 * validation: a category filter and its options, the loaded type rows, the record being edited,
 * flag options, result messages, row selection, an update switch and paging values. Each getter
 * hands back the stored reference itself, so a caller that changes a returned list changes the
 * bean's list too.
 */
package com.tallenia.gms3.mdm.bean;

import com.tallenia.gms3.mdm.vo.MasterDataTypeDetails;
import com.tallenia.gms3.mdm.vo.SelectItemDetails;
import java.util.ArrayList;

/**
 * Session state of the Master Data Type screen.
 */
public class MasterDataTypeBean {

	/**
	 * Kept as a String, so any parsing or empty-value check happens in the caller, not here.
	 */
	private String masterCategoryFilterId;
	private ArrayList<SelectItemDetails> masterCategoryFilterList;
	private ArrayList<MasterDataTypeDetails> masterDataTypeList;
	private MasterDataTypeDetails fieldDetails;
	private ArrayList<SelectItemDetails> flagList;
	private String errorMessage;
	private String successMessage;
	private String selectedRows;
	/**
	 * A primitive boolean, so it starts false until setShowUpdate is called; every other field
	 * starts null.
	 */
	private boolean showUpdate;
	/**
	 * Page length and page number are stored as text; nothing here checks that they are numeric or
	 * in range.
	 */
	private String displayPageLength;
	private String displayPageNo;

	public String getMasterCategoryFilterId() {
		return masterCategoryFilterId;
	}

	public void setMasterCategoryFilterId(String masterCategoryFilterId) {
		this.masterCategoryFilterId = masterCategoryFilterId;
	}

	public ArrayList<SelectItemDetails> getMasterCategoryFilterList() {
		return masterCategoryFilterList;
	}

	public void setMasterCategoryFilterList(ArrayList<SelectItemDetails> masterCategoryFilterList) {
		this.masterCategoryFilterList = masterCategoryFilterList;
	}

	public ArrayList<MasterDataTypeDetails> getMasterDataTypeList() {
		return masterDataTypeList;
	}

	public void setMasterDataTypeList(ArrayList<MasterDataTypeDetails> masterDataTypeList) {
		this.masterDataTypeList = masterDataTypeList;
	}

	public MasterDataTypeDetails getFieldDetails() {
		return fieldDetails;
	}

	public void setFieldDetails(MasterDataTypeDetails fieldDetails) {
		this.fieldDetails = fieldDetails;
	}

	public ArrayList<SelectItemDetails> getFlagList() {
		return flagList;
	}

	public void setFlagList(ArrayList<SelectItemDetails> flagList) {
		this.flagList = flagList;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public String getSelectedRows() {
		return selectedRows;
	}

	public void setSelectedRows(String selectedRows) {
		this.selectedRows = selectedRows;
	}

	public boolean isShowUpdate() {
		return showUpdate;
	}

	public void setShowUpdate(boolean showUpdate) {
		this.showUpdate = showUpdate;
	}

	public String getDisplayPageLength() {
		return displayPageLength;
	}

	public void setDisplayPageLength(String displayPageLength) {
		this.displayPageLength = displayPageLength;
	}

	public String getDisplayPageNo() {
		return displayPageNo;
	}

	public void setDisplayPageNo(String displayPageNo) {
		this.displayPageNo = displayPageNo;
	}
}
