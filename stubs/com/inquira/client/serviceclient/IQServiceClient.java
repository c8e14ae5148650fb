/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.client.serviceclient;

import com.inquira.client.serviceclient.request.IQCategoryRequest;
import com.inquira.client.serviceclient.request.IQContentRecordRequest;
import com.inquira.client.serviceclient.request.IQUserRequest;
import com.inquira.client.serviceclient.request.Repository;
import com.inquira.search.UserInfo;
import com.inquira.util.ewr.ErrorWarningRecord;

import java.io.File;
import java.util.UUID;

/** A signed-in session on one repository file; valid until close(). */
public class IQServiceClient {

	private final String login;
	private final Repository repository;
	private final ErrorWarningRecord ewr = new ErrorWarningRecord();
	private String token = UUID.randomUUID().toString();

	IQServiceClient(String login, File file) {
		this.login = login;
		this.repository = new Repository(file, this);
	}

	public String getAuthenticationToken() {
		return token;
	}

	public boolean isValid() {
		return token != null;
	}

	public IQContentRecordRequest getContentRecordRequest() {
		return new IQContentRecordRequest(repository);
	}

	public IQCategoryRequest getCategoryRequest() {
		return new IQCategoryRequest(repository);
	}

	public IQUserRequest getUserRequest() {
		return new IQUserRequest(repository);
	}

	/** The signed-in user: users are known by their login, which is also their id and display name here. */
	public UserInfo getUserInfo() {
		return new UserInfo(login, login);
	}

	/** The errors of the last request call. */
	public ErrorWarningRecord getEWR() {
		return ewr;
	}

	public void close() {
		token = null;
	}
}
