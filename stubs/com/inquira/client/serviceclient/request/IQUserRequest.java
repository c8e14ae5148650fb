/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.client.serviceclient.request;

import com.inquira.im.ito.UserKeyITO;

/** Users: every login is a user here (sign-in accepts any). */
public class IQUserRequest extends Request {

	public IQUserRequest(Repository repository) {
		super(repository);
	}

	public UserKeyITO getUserKeyByLogin(String login) {
		return new UserKeyITO(login.trim());
	}
}
