/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.client.serviceclient.request;

import com.inquira.client.serviceclient.IQServiceClient;
import com.inquira.client.serviceclient.IQServiceClientException;
import com.inquira.im.ito.UserKeyITO;
import com.inquira.im.ito.impl.CategoryITOImpl;
import com.inquira.im.ito.impl.ContentRecordITOImpl;
import com.inquira.util.ewr.ErrorRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The repository: one XML file, read on every call and written on every change, so that a person can put a
 * document there before a call and read the outcome after it.
 * <pre>
 * &lt;repository&gt;
 *   &lt;category key="ENGINE" name="Engine"&gt;           (a category's children are nested in it)
 *     &lt;category key="V8" name="V8 engines" description=""/&gt;
 *   &lt;/category&gt;
 *   &lt;content documentId="SI1001" locale="en_US" version="1" published="true" contentId="C1001"
 *            categories="ENGINE,V8"/&gt;
 * &lt;/repository&gt;
 * </pre>
 * A content element is one version of a document in one locale (optional: contentId, resourcePath, owner,
 * author, authorName, user, contentOwner). A change adds the next version beside the latest one. Reference
 * keys, document ids and locales match ignoring case. Error codes: 110 (category.not.found) as the server
 * gives it; the others are this stand-in's own.
 */
public class Repository {

	static final Object LOCK = new Object();

	private final File file;
	private final IQServiceClient client;

	public Repository(File file, IQServiceClient client) {
		this.file = file;
		this.client = client;
	}

	/** Reads the file; each call starts with the client's EWR cleared. */
	Document load() throws IQServiceClientException {
		client.getEWR().clear();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			if (!file.exists()) {
				Document doc = builder.newDocument();
				doc.appendChild(doc.createElement("repository"));
				return doc;
			}
			Document doc = builder.parse(file);
			dropBlankText(doc.getDocumentElement());
			return doc;
		} catch (Exception e) {
			IQServiceClientException failure = fail(101, "repository.unreadable");
			failure.initCause(e);
			throw failure;
		}
	}

	void save(Document doc) throws IQServiceClientException {
		try (OutputStream out = new FileOutputStream(file)) {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes(StandardCharsets.UTF_8));
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (Exception e) {
			IQServiceClientException failure = fail(102, "repository.unwritable");
			failure.initCause(e);
			throw failure;
		}
	}

	/** Records the error in the client's EWR and gives the exception to throw. */
	IQServiceClientException fail(int code, String message) {
		client.getEWR().add(new ErrorRecord(code, message));
		return new IQServiceClientException(message);
	}

	static Element findCategory(Document doc, String key) {
		NodeList all = doc.getElementsByTagName("category");
		for (int i = 0; key != null && i < all.getLength(); i++) {
			if (key.trim().equalsIgnoreCase(((Element) all.item(i)).getAttribute("key"))) {
				return (Element) all.item(i);
			}
		}
		return null;
	}

	Element category(Document doc, String key) throws IQServiceClientException {
		Element category = findCategory(doc, key);
		if (category == null) {
			throw fail(110, "category.not.found");
		}
		return category;
	}

	/** The category, with its parent and children when withFamily. */
	static CategoryITOImpl toCategory(Element e, boolean withFamily) {
		CategoryITOImpl category = new CategoryITOImpl();
		category.setReferenceKey(e.getAttribute("key"));
		category.setName(e.getAttribute("name"));
		category.setDescription(e.getAttribute("description"));
		if (withFamily) {
			if ("category".equals(e.getParentNode().getNodeName())) {
				category.setParent(toCategory((Element) e.getParentNode(), false));
			}
			for (Element child : children(e, "category")) {
				category.getChildren().add(toCategory(child, false));
			}
		}
		return category;
	}

	/** The latest version of each document in each locale. */
	static List<Element> latestVersions(Document doc) {
		Map<String, Element> latest = new LinkedHashMap<String, Element>();
		for (Element e : children(doc.getDocumentElement(), "content")) {
			String id = (e.getAttribute("documentId") + "\n" + e.getAttribute("locale")).toLowerCase();
			if (!latest.containsKey(id) || version(e) > version(latest.get(id))) {
				latest.put(id, e);
			}
		}
		return new ArrayList<Element>(latest.values());
	}

	Element latest(Document doc, String documentId, String locale) throws IQServiceClientException {
		for (Element e : latestVersions(doc)) {
			if (e.getAttribute("documentId").equalsIgnoreCase(documentId) && e.getAttribute("locale").equalsIgnoreCase(locale)) {
				return e;
			}
		}
		throw fail(120, "content.not.found");
	}

	static int version(Element content) {
		String version = content.getAttribute("version").trim();
		return version.isEmpty() ? 1 : Integer.parseInt(version);
	}

	static List<String> categoryKeys(Element content) {
		List<String> keys = new ArrayList<String>();
		for (String key : content.getAttribute("categories").split(",")) {
			if (!key.trim().isEmpty()) {
				keys.add(key.trim());
			}
		}
		return keys;
	}

	static ContentRecordITOImpl toContent(Element e) {
		ContentRecordITOImpl content = new ContentRecordITOImpl();
		content.setDocumentID(e.getAttribute("documentId"));
		content.setLocale(e.getAttribute("locale"));
		content.setContentID(value(e, "contentId"));
		content.setMajorVersion(version(e));
		content.setResourcePath(value(e, "resourcePath"));
		content.setPublished(Boolean.parseBoolean(e.getAttribute("published")));
		content.setOwnerID(value(e, "owner"));
		content.setAuthorID(value(e, "author"));
		content.setAuthorName(value(e, "authorName"));
		content.setUserID(value(e, "user"));
		if (value(e, "contentOwner") != null) {
			content.setContentOwner(new UserKeyITO(value(e, "contentOwner")));
		}
		for (String key : categoryKeys(e)) {
			CategoryITOImpl category = new CategoryITOImpl();
			category.setReferenceKey(key);
			content.getCategories().add(category);
		}
		return content;
	}

	/** The attribute, null when empty or absent. */
	static String value(Element e, String name) {
		String value = e.getAttribute(name);
		return value.isEmpty() ? null : value;
	}

	/** Sets the attribute when a value is given. */
	static void set(Element e, String name, String value) {
		if (value != null) {
			e.setAttribute(name, value);
		}
	}

	static List<Element> children(Element parent, String tag) {
		List<Element> children = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (tag.equals(n.getNodeName())) {
				children.add((Element) n);
			}
		}
		return children;
	}

	/** Drops the layout of the file read, so that writing it back indents it afresh. */
	private static void dropBlankText(Node node) {
		for (Node n = node.getFirstChild(); n != null;) {
			Node next = n.getNextSibling();
			if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty()) {
				node.removeChild(n);
			} else {
				dropBlankText(n);
			}
			n = next;
		}
	}
}
