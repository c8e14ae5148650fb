/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.im.ito;

/** A user, known by login. */
public class UserKeyITO {

	private final String login;

	public UserKeyITO(String login) {
		this.login = login;
	}

	public String getLogin() {
		return login;
	}
}
