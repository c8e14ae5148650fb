/*
 * Holds one master data type record as plain fields with getters and setters, with list state such
 * as the row number and checkbox next to the stored values.
 */
package com.tallenia.gms3.mdm.vo;

import java.sql.Timestamp;

/**
 * A row of GMS3_MDM_MASTER_DATA_TYPE.
 */
public class MasterDataTypeDetails {

	/**
	 * A boxed Long, unlike the primitive ids in the other records here, so it is null until set;
	 * unboxing it into a long while null throws NullPointerException.
	 */
	private Long masterDataTypeId;
	private String masterDataType;
	private String masterDataTypeLabel;
	private String masterCategoryName;
	private int srNo;
	/**
	 * flag and flagLabel are separate fields; setting one leaves the other unchanged.
	 */
	private String flag;
	private String flagLabel;
	/**
	 * Both timestamps stay null until a caller sets them.
	 */
	private Timestamp entryTime;
	private Timestamp updatedTime;
	/**
	 * Starts true, so each row offers a checkbox until a caller sets it false.
	 */
	private boolean showCheckBox = true;
	/**
	 * Has no initializer, so it is false until set.
	 */
	private boolean editableFlag;

	public Long getMasterDataTypeId() {
		return masterDataTypeId;
	}

	public void setMasterDataTypeId(Long masterDataTypeId) {
		this.masterDataTypeId = masterDataTypeId;
	}

	public String getMasterDataType() {
		return masterDataType;
	}

	public void setMasterDataType(String masterDataType) {
		this.masterDataType = masterDataType;
	}

	public String getMasterDataTypeLabel() {
		return masterDataTypeLabel;
	}

	public void setMasterDataTypeLabel(String masterDataTypeLabel) {
		this.masterDataTypeLabel = masterDataTypeLabel;
	}

	public String getMasterCategoryName() {
		return masterCategoryName;
	}

	public void setMasterCategoryName(String masterCategoryName) {
		this.masterCategoryName = masterCategoryName;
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
