/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.client.serviceclient;

/** A refused or failed call; the client's EWR holds the error record. */
public class IQServiceClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public IQServiceClientException(String message) {
		super(message);
	}
}
