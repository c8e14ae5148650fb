/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.client.serviceclient;

import java.io.File;

public class IQServiceClientManager {

	/**
	 * Signs in and opens the repository file named by imEndpoint (a relative path is taken from the working
	 * directory; a missing file is an empty repository until the first change writes it). Any non-empty login
	 * and password are accepted. searchEndpoint, the seventh and the eighth arguments are the real client's
	 * options and are not used here: search runs on the same file.
	 */
	public static IQServiceClient connect(String login, String password, String domain, String repository,
			String imEndpoint, String searchEndpoint, Object options, boolean unused) throws IQServiceClientException {
		if (blank(login) || blank(password) || blank(domain) || blank(repository)) {
			throw new IQServiceClientException("login.failed");
		}
		if (blank(imEndpoint)) {
			throw new IQServiceClientException("repository.not.found");
		}
		return new IQServiceClient(login.trim(), new File(imEndpoint.trim()));
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
