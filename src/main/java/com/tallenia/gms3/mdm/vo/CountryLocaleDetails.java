/*
 * Pairs a numeric country locale id with its description text; the id reads 0 and the description
 * null until set.
 */
package com.tallenia.gms3.mdm.vo;

/**
 * A country locale of the combo box.
 */
public class CountryLocaleDetails {

	private long countryLocaleId;
	private String countryLocaleDesc;

	public long getCountryLocaleId() {
		return countryLocaleId;
	}

	public void setCountryLocaleId(long countryLocaleId) {
		this.countryLocaleId = countryLocaleId;
	}

	public String getCountryLocaleDesc() {
		return countryLocaleDesc;
	}

	public void setCountryLocaleDesc(String countryLocaleDesc) {
		this.countryLocaleDesc = countryLocaleDesc;
	}
}
