/*
 * Holds four string fields for one category, with getters and setters; all four are null until
 * set.
 */
package com.tallenia.gms3.mdm.vo;

/**
 * A category to create in InfoManager.
 */
public class IMCategoryDetails {

	private String categoryRefKey;
	private String categoryName;
	/**
	 * Nothing here checks that parentRefKey names an existing categoryRefKey or differs from this
	 * record's own key.
	 */
	private String parentRefKey;
	private String locale;

	public String getCategoryRefKey() {
		return categoryRefKey;
	}

	public void setCategoryRefKey(String categoryRefKey) {
		this.categoryRefKey = categoryRefKey;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getParentRefKey() {
		return parentRefKey;
	}

	public void setParentRefKey(String parentRefKey) {
		this.parentRefKey = parentRefKey;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
