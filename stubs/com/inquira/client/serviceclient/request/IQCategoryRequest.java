/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.client.serviceclient.request;

import com.inquira.client.serviceclient.IQServiceClientException;
import com.inquira.im.ito.CategoryITO;
import com.inquira.im.ito.CategoryKeyITO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Categories: a tree of reference keys, names and descriptions. Names are kept in one locale. */
public class IQCategoryRequest extends Request {

	public IQCategoryRequest(Repository repository) {
		super(repository);
	}

	public CategoryKeyITO getCategoryKeyByReferenceKey(String referenceKey) throws IQServiceClientException {
		return getCategoryByReferenceKey(referenceKey);
	}

	public CategoryITO getCategoryByReferenceKey(String referenceKey) throws IQServiceClientException {
		Repository repository = repository();
		return Repository.toCategory(repository.category(repository.load(), referenceKey), true);
	}

	/** Adds the category under its parent (at the top without one); refused when its key is taken. */
	public CategoryKeyITO addCategory(CategoryITO category, String locale) throws IQServiceClientException {
		Repository repository = repository();
		synchronized (Repository.LOCK) {
			Document doc = repository.load();
			String key = category.getReferenceKey();
			if (Repository.findCategory(doc, key) != null) {
				throw repository.fail(111, "category.exists");
			}
			Element parent = category.getParent() == null ? doc.getDocumentElement()
					: repository.category(doc, category.getParent().getReferenceKey());
			Element added = doc.createElement("category");
			added.setAttribute("key", key.trim());
			Repository.set(added, "name", category.getName());
			Repository.set(added, "description", category.getDescription());
			parent.appendChild(added);
			repository.save(doc);
			return Repository.toCategory(added, true);
		}
	}

	/** Renames the category and, when a parent is given, moves it there. */
	public CategoryKeyITO updateCategory(CategoryITO category, String locale) throws IQServiceClientException {
		Repository repository = repository();
		synchronized (Repository.LOCK) {
			Document doc = repository.load();
			Element stored = repository.category(doc, category.getReferenceKey());
			Repository.set(stored, "name", category.getName());
			Repository.set(stored, "description", category.getDescription());
			if (category.getParent() != null) {
				Element parent = repository.category(doc, category.getParent().getReferenceKey());
				parent.appendChild(stored);
			}
			repository.save(doc);
			return Repository.toCategory(stored, true);
		}
	}

	/** Deletes the category; false, and nothing done, while it has children. */
	public boolean deleteCategory(CategoryITO category) throws IQServiceClientException {
		Repository repository = repository();
		synchronized (Repository.LOCK) {
			Document doc = repository.load();
			Element stored = repository.category(doc, category.getReferenceKey());
			if (!Repository.children(stored, "category").isEmpty()) {
				return false;
			}
			stored.getParentNode().removeChild(stored);
			repository.save(doc);
			return true;
		}
	}
}
