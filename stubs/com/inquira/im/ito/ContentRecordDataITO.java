/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.im.ito;

/** A document as a search lists it. */
public interface ContentRecordDataITO {

	String getDocumentID();
}
