/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.im.ito.impl;

import com.inquira.im.ito.CategoryKeyITO;
import com.inquira.im.ito.ContentRecordITO;
import com.inquira.im.ito.UserKeyITO;

import java.util.ArrayList;
import java.util.List;

public class ContentRecordITOImpl implements ContentRecordITO {

	private String documentID;
	private String locale;
	private String contentID;
	private int majorVersion;
	private String resourcePath;
	private boolean published;
	private String ownerID;
	private String authorID;
	private String authorName;
	private String userID;
	private UserKeyITO contentOwner;
	private List<CategoryKeyITO> categories = new ArrayList<CategoryKeyITO>();

	public String getDocumentID() {
		return documentID;
	}

	public void setDocumentID(String documentID) {
		this.documentID = documentID;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(int majorVersion) {
		this.majorVersion = majorVersion;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public boolean getPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public String getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public String getAuthorID() {
		return authorID;
	}

	public void setAuthorID(String authorID) {
		this.authorID = authorID;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public UserKeyITO getContentOwner() {
		return contentOwner;
	}

	public void setContentOwner(UserKeyITO contentOwner) {
		this.contentOwner = contentOwner;
	}

	public List<CategoryKeyITO> getCategories() {
		return categories;
	}

	public void setCategories(List<CategoryKeyITO> categories) {
		this.categories = categories;
	}
}
