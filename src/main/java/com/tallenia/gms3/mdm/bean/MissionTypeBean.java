/*
 * Holds the Transmission Type screen's state as plain mutable properties: three option lists, each
 * paired with the id chosen from it (country locale, manual language, book), plus the loaded type
 * rows, the record being edited, flag options, messages, selection, an update switch and paging
 * text. The pairs follow the lookup chain in the DAO package, where ManualLanguageDAO lists
 * languages for a country locale id and MissionBookDAO lists books for a language id. Both take
 * those ids as strings, which they trim and parse to long. Getters return the stored references,
 * not copies.
 */
package com.tallenia.gms3.mdm.bean;

import com.tallenia.gms3.mdm.vo.CountryLocaleDetails;
import com.tallenia.gms3.mdm.vo.ManualLanguageDetails;
import com.tallenia.gms3.mdm.vo.MissionBookDetails;
import com.tallenia.gms3.mdm.vo.MissionTypeDetails;
import com.tallenia.gms3.mdm.vo.SelectItemDetails;
import java.util.ArrayList;

/**
 * Session state of the Transmission Type screen.
 */
public class MissionTypeBean {

	private ArrayList<CountryLocaleDetails> countryLocaleList;
	/**
	 * If this id is null or empty, ManualLanguageDAO's combo lookup returns an empty list without
	 * touching the database. A non-numeric value fails its parse and also yields an empty list.
	 */
	private String countryLocaleId;
	private ArrayList<ManualLanguageDetails> languageList;
	/**
	 * This is the same id form that getMissionBookDetailsList and its combo variant accept: text
	 * holding a number, optionally padded with spaces, which they trim before parsing.
	 */
	private String manualLanguageId;
	private ArrayList<MissionBookDetails> bookList;
	private String bookId;
	private ArrayList<MissionTypeDetails> typeList;
	private MissionTypeDetails fieldDetails;
	private ArrayList<SelectItemDetails> flagList;
	private String errorMessage;
	private String successMessage;
	private String selectedRows;
	/**
	 * Starts false, as a primitive; every other field starts null until set.
	 */
	private boolean showUpdate;
	private String displayPageLength;
	private String displayPageNo;

	public ArrayList<CountryLocaleDetails> getCountryLocaleList() {
		return countryLocaleList;
	}

	public void setCountryLocaleList(ArrayList<CountryLocaleDetails> countryLocaleList) {
		this.countryLocaleList = countryLocaleList;
	}

	public String getCountryLocaleId() {
		return countryLocaleId;
	}

	public void setCountryLocaleId(String countryLocaleId) {
		this.countryLocaleId = countryLocaleId;
	}

	public ArrayList<ManualLanguageDetails> getLanguageList() {
		return languageList;
	}

	public void setLanguageList(ArrayList<ManualLanguageDetails> languageList) {
		this.languageList = languageList;
	}

	public String getManualLanguageId() {
		return manualLanguageId;
	}

	public void setManualLanguageId(String manualLanguageId) {
		this.manualLanguageId = manualLanguageId;
	}

	public ArrayList<MissionBookDetails> getBookList() {
		return bookList;
	}

	public void setBookList(ArrayList<MissionBookDetails> bookList) {
		this.bookList = bookList;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public ArrayList<MissionTypeDetails> getTypeList() {
		return typeList;
	}

	public void setTypeList(ArrayList<MissionTypeDetails> typeList) {
		this.typeList = typeList;
	}

	public MissionTypeDetails getFieldDetails() {
		return fieldDetails;
	}

	public void setFieldDetails(MissionTypeDetails fieldDetails) {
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
