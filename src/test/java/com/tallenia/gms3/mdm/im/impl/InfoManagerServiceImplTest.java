/*
 * Exercises InfoManagerServiceImpl's category and content operations against an XML repository
 * file. repository overwrites the whole file before each test, the service is called, and read
 * runs XPath over the file as it now is on disk. Since each test rewrites the file first, results
 * do not depend on test order, but all tests share the one path.
 */
package com.tallenia.gms3.mdm.im.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.inquira.im.ito.CategoryITO;
import com.inquira.im.ito.impl.ContentRecordITOImpl;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.vo.IMCategoryDetails;
import com.tallenia.gms3.mdm.vo.SIVinDetails;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * InfoManagerServiceImpl on the InfoManager stand-in: each test writes the repository file at the configured
 * endpoint (in the working directory), calls the service as its callers do, and reads the file back.
 */
public class InfoManagerServiceImplTest {

	/**
	 * Resolved once when the class loads; a relative value resolves against the working directory.
	 * If the key is missing, new File(null) throws, and the whole class fails to load.
	 */
	private static final File REPOSITORY = new File(ApplicationProperties.getProperty("IM_CLIENT_LIBRARY_ENDPOINT"));

	/**
	 * An ENGINE parent with one V8 child, which most tests start from.
	 */
	private static final String ENGINE_V8 = "<category key=\"ENGINE\" name=\"Engine\"><category key=\"V8\" name=\"V8 engines\"/></category>";

	@Test
	public void createCategoryAddsNewCategoriesUnderTheirParentOnly() throws Exception {
		repository("<category key=\"ENGINE\" name=\"Engine\"/>");
		// V8 comes before its parent's entry, and ENGINE arrives with a new name. The asserts show
		// that V8 is added under the existing ENGINE, and that ENGINE is neither duplicated nor
		// renamed.
		InfoManagerServiceImpl.createCategory(list(category("V8", "V8 engines", "ENGINE"), category("ENGINE", "Renamed", null)), "JDoe");
		assertEquals("V8 engines", read("/repository/category[@key='ENGINE']/category[@key='V8']/@name"));
		assertEquals("1", read("count(//category[@key='ENGINE'])"));
		assertEquals("Engine", read("//category[@key='ENGINE']/@name"));
	}

	@Test
	public void getCategoryDetailsReturnsTheCategoriesFoundAndSkipsUnknownKeys() throws Exception {
		repository(ENGINE_V8);
		// Results follow the request order with unknown keys dropped: V8 (parent ENGINE), NONE
		// skipped, then ENGINE with child V8, so three keys give 2 results.
		ArrayList<CategoryITO> found = InfoManagerServiceImpl.getCategoryDetails(list("V8", "NONE", "ENGINE"), "jdoe");
		assertEquals(2, found.size());
		assertEquals("ENGINE", found.get(0).getParent().getReferenceKey());
		assertEquals("ENGINE", found.get(1).getReferenceKey());
		assertEquals("V8", found.get(1).getChildren().get(0).getReferenceKey());
	}

	@Test
	public void getContentReturnsTheLatestVersion() throws Exception {
		// Two en_US versions plus a fr_CA version 7. The result is en_US version 2, so the locale
		// filter applies before the highest version is picked.
		repository(ENGINE_V8,
				content("2", "true", "ENGINE,V8"),
				content("1", "false", "ENGINE"),
				"<content documentId=\"SI1\" locale=\"fr_CA\" version=\"7\" published=\"false\"/>");
		ContentRecordITOImpl content = (ContentRecordITOImpl) InfoManagerServiceImpl.getContent("SI1", "en_US", "jdoe");
		assertEquals(2, content.getMajorVersion());
		assertTrue(content.getPublished());
		assertEquals("C1", content.getContentID());
		// Categories keep the attribute order ENGINE,V8, so index 1 is V8.
		assertEquals("V8", content.getCategories().get(1).getReferenceKey());
	}

	@Test
	public void modifyContentAddsExistingCategoriesInANewVersion() throws Exception {
		repository(ENGINE_V8, content("1", "true", "ENGINE"));
		// The user is given as " JDoe " and is stored as jdoe, so the name is trimmed and
		// lower-cased. NONE is dropped and V8 is appended, turning ENGINE into ENGINE,V8 under
		// version 1+1=2, while version 1 stays as it was.
		SIVinDetails details = InfoManagerServiceImpl.modifyContent("SI1", "en_US", " JDoe ", list("V8", "NONE"), new SIVinDetails());
		assertEquals("SI1", details.getDocumentId());
		assertEquals("1", details.getFetchedVersion());
		assertEquals("2", details.getUpdatedVersion());
		assertEquals(Boolean.TRUE, details.getDocumentPublished());
		assertEquals("ENGINE", read("//content[@version='1']/@categories"));
		assertEquals("ENGINE,V8", read("//content[@version='2']/@categories"));
		assertEquals("jdoe", read("//content[@version='2']/@contentOwner"));
	}

	@Test
	public void deleteContentRemovesCategoriesInANewVersion() throws Exception {
		repository(ENGINE_V8, content("3", "false", "ENGINE,V8"));
		// The lower-case v8 still removes V8, so key matching ignores case here. Version 3 becomes
		// 4, and published=false carries over.
		SIVinDetails details = InfoManagerServiceImpl.deleteContent("SI1", "en_US", "jdoe", list("v8"), new SIVinDetails());
		assertEquals("3", details.getFetchedVersion());
		assertEquals("4", details.getUpdatedVersion());
		assertEquals(Boolean.FALSE, details.getDocumentPublished());
		assertEquals("ENGINE", read("//content[@version='4']/@categories"));
	}

	@Test
	public void deleteCategoriesDeletesUnusedCategoriesAndTheirEmptiedParents() throws Exception {
		repository(ENGINE_V8,
				"<category key=\"TRANS\" name=\"Transmission\"><category key=\"AUTO\"/><category key=\"MANUAL\"/></category>",
				content("1", "true", "AUTO"));
		// V8 and MANUAL are unused and deleted, and ENGINE, left empty, goes too. AUTO is kept
		// because content uses it, so TRANS stays as its parent. The empty result shows that a
		// category kept for being in use is not reported.
		assertEquals(list(), InfoManagerServiceImpl.deleteCategories(list("V8", "MANUAL", "AUTO"), "jdoe"));
		assertEquals("0", read("count(//category[@key='V8' or @key='ENGINE' or @key='MANUAL'])"));
		assertEquals("1", read("count(/repository/category[@key='TRANS']/category[@key='AUTO'])"));
	}

	@Test
	public void deleteCategoriesKeepsACategoryWhenItsDocumentsCannotBeSearched() throws Exception {
		repository(ENGINE_V8, content("1.0", "true", "V8"));  // the search fails on this version number
		// The failed search returns V8, and ENGINE survives because its child remains.
		assertEquals(list("V8"), InfoManagerServiceImpl.deleteCategories(list("V8"), "jdoe"));
		assertEquals("1", read("count(/repository/category[@key='ENGINE']/category[@key='V8'])"));
	}

	@Test
	public void deletingCategoriesWithARefusedLoginFails() throws Exception {
		repository(ENGINE_V8);
		// A blank user is refused: the key comes back undeleted, and deleteCategoryOperation
		// returns false with null for its two middle arguments.
		assertEquals(list("V8"), InfoManagerServiceImpl.deleteCategories(list("V8"), " "));
		assertFalse(InfoManagerServiceImpl.deleteCategoryOperation("V8", null, null, " "));
	}

	/**
	 * Builds a content element for document SI1, locale en_US and contentId C1; categories is a
	 * comma-separated list of keys.
	 */
	private static String content(String version, String published, String categories) {
		return "<content documentId=\"SI1\" locale=\"en_US\" version=\"" + version + "\" published=\"" + published
				+ "\" contentId=\"C1\" categories=\"" + categories + "\"/>";
	}

	/**
	 * The locale is fixed at en_US, matching the content elements.
	 */
	private static IMCategoryDetails category(String key, String name, String parentKey) {
		IMCategoryDetails category = new IMCategoryDetails();
		category.setCategoryRefKey(key);
		category.setCategoryName(name);
		category.setParentRefKey(parentKey);
		category.setLocale("en_US");
		return category;
	}

	@SafeVarargs
	private static <T> ArrayList<T> list(T... items) {
		// Copies into a new ArrayList, since Arrays.asList alone returns a fixed-size list of a
		// different class.
		return new ArrayList<T>(Arrays.asList(items));
	}

	private static void repository(String... elements) throws Exception {
		// Puts the elements inside one repository root, one per indented line, and replaces the
		// file in UTF-8 on every call.
		String xml = "<repository>\n  " + String.join("\n  ", elements) + "\n</repository>\n";
		Files.write(REPOSITORY.toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(String xpath) throws Exception {
		// Parses the file again on every call, so it sees the service's writes. The result is a
		// string, so count() comes back as text such as "1", and the asserts compare strings.
		return XPathFactory.newInstance().newXPath().evaluate(xpath, new InputSource(REPOSITORY.toURI().toString()));
	}
}
