/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.util.ewr;

import java.util.ArrayList;
import java.util.List;

/** The errors of a client's last request call. This stand-in gives no warnings. */
public class ErrorWarningRecord {

	private final List<ErrorRecord> errors = new ArrayList<ErrorRecord>();

	public boolean hasErrorsOrWarnings() {
		return hasErrors();
	}

	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	public List<ErrorRecord> getErrors() {
		return new ArrayList<ErrorRecord>(errors);
	}

	public void add(ErrorRecord error) {
		errors.add(error);
	}

	public void clear() {
		errors.clear();
	}
}
