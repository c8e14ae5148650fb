/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.client.serviceclient.request;

import com.inquira.client.serviceclient.IQServiceClientException;
import com.inquira.im.ito.CategoryKeyITO;
import com.inquira.im.ito.ContentRecordDataITO;
import com.inquira.im.ito.ContentRecordITO;
import com.inquira.im.ito.impl.ContentRecordITOImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Documents: versions of content records, each in one locale, with their categories. */
public class IQContentRecordRequest extends Request {

	public IQContentRecordRequest(Repository repository) {
		super(repository);
	}

	public ContentRecordITO getLatestContentRecordByDocumentIDAndLocale(String documentId, String locale) throws IQServiceClientException {
		Repository repository = repository();
		return Repository.toContent(repository.latest(repository.load(), documentId, locale));
	}

	/**
	 * Saves the record (as read, then changed) as the next version of its document: published as told, with its
	 * owner, author, user and categories. Refused when a category is unknown.
	 */
	public ContentRecordITO modifyContent(ContentRecordITO content, boolean publish) throws IQServiceClientException {
		ContentRecordITOImpl record = (ContentRecordITOImpl) content;
		Repository repository = repository();
		synchronized (Repository.LOCK) {
			Document doc = repository.load();
			Element latest = repository.latest(doc, record.getDocumentID(), record.getLocale());
			Set<String> keys = new LinkedHashSet<String>();
			for (CategoryKeyITO category : record.getCategories() == null ? Collections.<CategoryKeyITO>emptyList() : record.getCategories()) {
				keys.add(repository.category(doc, category.getReferenceKey()).getAttribute("key"));
			}
			Element next = (Element) latest.cloneNode(false);
			next.setAttribute("version", String.valueOf(Repository.version(latest) + 1));
			next.setAttribute("published", String.valueOf(publish));
			next.setAttribute("categories", String.join(",", keys));
			Repository.set(next, "owner", record.getOwnerID());
			Repository.set(next, "author", record.getAuthorID());
			Repository.set(next, "authorName", record.getAuthorName());
			Repository.set(next, "user", record.getUserID());
			Repository.set(next, "contentOwner", record.getContentOwner() == null ? null : record.getContentOwner().getLogin());
			latest.getParentNode().insertBefore(next, latest.getNextSibling());
			repository.save(doc);
			return Repository.toContent(next);
		}
	}

	/**
	 * The latest version of each document that has any of the given categories (all documents when none is
	 * given), at most maxCount of them (0: no limit). The other arguments are the real client's further filters
	 * and flags, which this stand-in does not use.
	 */
	public List<ContentRecordDataITO> getLatestContentRecordDataITOs(Object filter1, Object filter2, boolean flag3,
			Object filter4, Object filter5, Object filter6, Object filter7, Object filter8, boolean flag9,
			List<String> categoryRefKeys, Object filter11, Object filter12, int maxCount) throws IQServiceClientException {
		Repository repository = repository();
		Document doc = repository.load();
		Set<String> wanted = new LinkedHashSet<String>();
		for (String key : categoryRefKeys == null ? Collections.<String>emptyList() : categoryRefKeys) {
			wanted.add(key.trim().toLowerCase());
		}
		List<ContentRecordDataITO> found = new ArrayList<ContentRecordDataITO>();
		for (Element content : Repository.latestVersions(doc)) {
			Set<String> has = new LinkedHashSet<String>();
			for (String key : Repository.categoryKeys(content)) {
				has.add(key.toLowerCase());
			}
			if ((wanted.isEmpty() || !Collections.disjoint(has, wanted)) && (maxCount <= 0 || found.size() < maxCount)) {
				found.add(Repository.toContent(content));
			}
		}
		return found;
	}
}
