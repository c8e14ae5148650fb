package com.tallenia.gms3.mdm.vo;

/**
 * What an InfoManager document change did: the document, its versions before and after, and whether it is published.
 */
public class SIVinDetails {

	private String documentId;
	private String fetchedVersion;
	private String updatedVersion;
	private Boolean documentPublished;

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getFetchedVersion() {
		return fetchedVersion;
	}

	public void setFetchedVersion(String fetchedVersion) {
		this.fetchedVersion = fetchedVersion;
	}

	public String getUpdatedVersion() {
		return updatedVersion;
	}

	public void setUpdatedVersion(String updatedVersion) {
		this.updatedVersion = updatedVersion;
	}

	public Boolean getDocumentPublished() {
		return documentPublished;
	}

	public void setDocumentPublished(Boolean documentPublished) {
		this.documentPublished = documentPublished;
	}
}
