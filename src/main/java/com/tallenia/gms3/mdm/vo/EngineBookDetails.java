/*
 * Holds one book record as plain fields with getters and setters. The ids are primitive longs, so
 * an unset id reads as 0 rather than null.
 */
package com.tallenia.gms3.mdm.vo;

import java.sql.Timestamp;

/**
 * A row of GMS3_MDM_ENGINE_BOOK.
 */
public class EngineBookDetails {

	private long bookId;
	private long countryLocaleId;
	private long manualLanguageId;
	private String bookCode;
	private String bookNameEng;
	private String bookNameReg;
	/**
	 * An int position kept apart from bookId; nothing here derives one from the other.
	 */
	private int srNo;
	/**
	 * flag and flagLabel are set independently, so changing the flag does not update its label.
	 */
	private String flag;
	private String flagLabel;
	/**
	 * Both timestamps stay null until a caller sets them.
	 */
	private Timestamp entryTime;
	private Timestamp updatedTime;
	/**
	 * Starts true, so every row shows a checkbox unless a caller clears it, as MissionTypeDAO does
	 * for deprecated rows of its own record type.
	 */
	private boolean showCheckBox = true;
	/**
	 * Has no initializer, so it is false until set.
	 */
	private boolean editableFlag;

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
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

	public String getBookCode() {
		return bookCode;
	}

	public void setBookCode(String bookCode) {
		this.bookCode = bookCode;
	}

	public String getBookNameEng() {
		return bookNameEng;
	}

	public void setBookNameEng(String bookNameEng) {
		this.bookNameEng = bookNameEng;
	}

	public String getBookNameReg() {
		return bookNameReg;
	}

	public void setBookNameReg(String bookNameReg) {
		this.bookNameReg = bookNameReg;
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
