/*
 * Pairs a numeric manual language id with its description text; the id reads 0 and the description
 * null until set.
 */
package com.tallenia.gms3.mdm.vo;

/**
 * A manual language of the combo box.
 */
public class ManualLanguageDetails {

	private long manualLanguageId;
	private String manualLanguageDesc;

	public long getManualLanguageId() {
		return manualLanguageId;
	}

	public void setManualLanguageId(long manualLanguageId) {
		this.manualLanguageId = manualLanguageId;
	}

	public String getManualLanguageDesc() {
		return manualLanguageDesc;
	}

	public void setManualLanguageDesc(String manualLanguageDesc) {
		this.manualLanguageDesc = manualLanguageDesc;
	}
}
