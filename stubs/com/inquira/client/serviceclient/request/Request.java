/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.client.serviceclient.request;

/** What the requests share: their client's repository, until release(). */
abstract class Request {

	private Repository repository;

	Request(Repository repository) {
		this.repository = repository;
	}

	public void release() {
		repository = null;
	}

	Repository repository() {
		return repository;
	}
}
