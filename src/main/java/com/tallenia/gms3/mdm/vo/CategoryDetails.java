/*
 * Pairs a numeric category id with its English name text; the id reads 0 and the name null until
 * set.
 */
package com.tallenia.gms3.mdm.vo;

/**
 * A category of the combo box.
 */
public class CategoryDetails {

	private long categoryId;
	private String categoryNameEng;

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryNameEng() {
		return categoryNameEng;
	}

	public void setCategoryNameEng(String categoryNameEng) {
		this.categoryNameEng = categoryNameEng;
	}
}
