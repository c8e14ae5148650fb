/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.im.ito;

/** One version of a document in one locale. */
public interface ContentRecordITO extends ContentRecordDataITO {

	String getContentID();

	int getMajorVersion();

	String getResourcePath();

	boolean getPublished();
}
