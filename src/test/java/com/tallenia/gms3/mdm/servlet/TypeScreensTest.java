/*
 * Runs one set of tests against the Engine Type and Transmission Type servlets, which differ only
 * in the values supplied by screens(). Request parameter names are built from a prefix, and table
 * and column names are concatenated into SQL from name prefixes. open() makes a fresh Screen with
 * its own book, and the post helper adds the country, language and book selections before each
 * caller's parameters. The tests cover the full edit cycle, filtering the list by book and
 * language, the validation rules, a database-refused update and a post without the sign-in header.
 */
package com.tallenia.gms3.mdm.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import java.util.List;

import javax.servlet.http.HttpServlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/**
 * The Engine Type and Transmission Type screens: types of a book, listed by language and book.
 */
@RunWith(Parameterized.class)
public class TypeScreensTest {

	/**
	 * The runs are named by the prefix, "ET" and "TT".
	 */
	@Parameters(name = "{1}")
	public static Object[][] screens() {
		return new Object[][] {
			{ new EngineType(), "ET", "engineTypeBean", "GMS3_MDM_ENGINE_TYPE", "MDM_ET", "MDM_ET_ID", "GMS3_MDM_ENGINE_BOOK", "MDM_EB", "Engine Type", "label.enginetypecode" },
			{ new TransmissionType(), "TT", "missionTypeBean", "GMS3_MDM_TRANS_TYPE", "MDM_TRANS_TYPE", "MDM_TRANS_TYPE_ID", "GMS3_MDM_TRANS_BOOK", "MDM_TRANSBK", "Transmission Type", "label.missiontypecode" } };
	}

	@Parameter(0) public HttpServlet servlet;
	/**
	 * Prefixes parameter names, e.g. "ET" gives "ET_Type_Code".
	 */
	@Parameter(1) public String p;
	@Parameter(2) public String beanName;
	@Parameter(3) public String table;
	/**
	 * A column-name prefix: "MDM_ET" gives MDM_ET_TYPE_CODE, MDM_ET_TYPE_NAME and MDM_ET_FLAG.
	 */
	@Parameter(4) public String column;
	@Parameter(5) public String idColumn;
	@Parameter(6) public String bookTable;
	/**
	 * Prefix of the book's _CODE, _NAME_ENG_LANG, _FLAG and _ID columns. The _ID column also
	 * appears in the type table, which links a type to its book.
	 */
	@Parameter(7) public String bookColumn;
	@Parameter(8) public String label;
	@Parameter(9) public String codeLabel;

	private Screen screen;

	private String bookId;

	/** Opens the screen with a book of its own in Canada's fr-CA, active so that the book combo offers it. */
	private void open() throws Exception {
		// A new Screen means a new session. Calling open twice starts over with a second book and
		// overwrites bookId.
		screen = new Screen(servlet, beanName);
		bookId = Screen.query("INSERT INTO " + bookTable + "(MDM_CL_ID,MDM_ML_ID," + bookColumn + "_CODE," + bookColumn + "_NAME_ENG_LANG,"
				+ bookColumn + "_FLAG) VALUES(2,24,'B','Book','1') RETURNING " + bookColumn + "_ID");
		screen.get();
	}

	/** Posts with the combos the page keeps selected: Canada, fr-CA and the book. */
	private void post(String... params) throws Exception {
		String[] all = new String[params.length + 6];
		// Caller parameters follow these three pairs, so a repeated name from the caller overrides
		// the default.
		System.arraycopy(new String[] { p + "_CountryLocale_Code", "2", p + "_Lang_Code", "24", p + "_Book_Code", bookId }, 0, all, 0, 6);
		System.arraycopy(params, 0, all, 6, params.length);
		screen.post(all);
	}

	private String add(String code) throws Exception {
		// ET_Group_Type keeps the ET prefix for both screens.
		post(p + "_Type_Code", code, p + "_Type_Name", code + " name", "ET_Group_Type", "G", p + "_Entry", "Add");
		// Null when nothing was stored with exactly this code.
		return Screen.query("SELECT MAX(" + idColumn + ") FROM " + table + " WHERE " + column + "_TYPE_CODE='" + code + "'");
	}

	private String stored(String id) throws Exception {
		// The book id is part of the string so the assertion also checks which book the type was
		// saved under.
		return Screen.query("SELECT " + column + "_TYPE_CODE || '/' || " + column + "_TYPE_NAME || '/' || " + column + "_FLAG || '/' || "
				+ bookColumn + "_ID FROM " + table + " WHERE " + idColumn + "=" + id);
	}

	private Object row(String id) throws Exception {
		return screen.row("getTypeList", "getTypeId", id);
	}

	private String srNo(String id) throws Exception {
		return String.valueOf(Screen.read(row(id), "getSrNo"));
	}

	private void update(String id, String code) throws Exception {
		// Like ET_Group_Type, ET_TypeList_GroupCode keeps the ET prefix on both screens. The field
		// names end in the row id, as the page sends them.
		post(p + "_UpdatedRows", Screen.rows(p + "_TypeList_Code" + id, code, p + "_TypeList_Name" + id, code + " name",
				"ET_TypeList_GroupCode" + id, "G", p + "_LangList_Flag_" + id, "1"), p + "_Update", "Update");
	}

	@Test
	public void addsEditsUpdatesAndDeletesAType() throws Exception {
		open();
		screen.post(p + "_CountryLocale_Code", "2", p + "_CountrySelection", "1");
		// read returns a boxed Long, which equals 24L.
		assertEquals(24L, Screen.read(((List<?>) screen.bean("getLanguageList")).get(0), "getManualLanguageId"));
		screen.post(p + "_CountryLocale_Code", "2", p + "_Lang_Code", "24", p + "_LanguageSelection", "1");
		assertNotNull(screen.row("getBookList", "getBookId", bookId));

		String id = add(p + "1");
		assertEquals(Screen.message("entry.success", label), screen.bean("getSuccessMessage"));
		// With p "ET" this is "ET1/ET1 name/3/" followed by the book id.
		assertEquals(p + "1/" + p + "1 name/3/" + bookId, stored(id));
		assertNotNull(row(id));

		post(p + "_SelectedRows", id, p + "_EditAction", "Edit");
		assertEquals(true, Screen.read(row(id), "isEditableFlag"));
		// The serial number is read before the update and then expected in the update message.
		String srNo = srNo(id);
		update(id, p + "2");
		assertEquals(Screen.message("update.success", label, "(" + srNo + ")"), screen.bean("getSuccessMessage"));
		assertEquals(p + "2/" + p + "2 name/1/" + bookId, stored(id));

		post(p + "_SelectedRows", id, p + "_DeleteAction", "Delete");
		assertEquals(Screen.message("delete.success", label), screen.bean("getSuccessMessage"));
		assertEquals(p + "2/" + p + "2 name/5/" + bookId, stored(id));
		assertNull(row(id));
	}

	@Test
	public void listsTheTypesOfTheChosenBookAndLanguageOnly() throws Exception {
		open();
		// The same code is added under two books in two sessions. The second add is accepted, so
		// codes only have to be unique per book.
		String other = add(p + "3");
		String otherBook = bookId;
		open();
		String id = add(p + "3");
		// Choosing the new book lists only its own type.
		screen.post(p + "_CountryLocale_Code", "2", p + "_Lang_Code", "24", p + "_Book_Code", bookId, p + "_BookSelection", "1");
		assertNotNull(row(id));
		assertNull(row(other));
		screen.post(p + "_CountryLocale_Code", "2", p + "_Lang_Code", "24", p + "_Book_Code", otherBook, p + "_BookSelection", "1");
		assertNotNull(row(other));
		assertNull(row(id));
		// Choosing only the language lists the types of both books.
		screen.post(p + "_CountryLocale_Code", "2", p + "_Lang_Code", "24", p + "_LanguageSelection", "1");
		assertNotNull(row(other));
		assertNotNull(row(id));
		// Switching to country 1 is expected to empty both the book and the type lists.
		screen.post(p + "_CountryLocale_Code", "1", p + "_Lang_Code", "24", p + "_CountrySelection", "1");
		assertTrue(((List<?>) screen.bean("getBookList")).isEmpty());
		assertTrue(((List<?>) screen.bean("getTypeList")).isEmpty());
	}

	@Test
	public void rejectsWhatTheRulesForbid() throws Exception {
		String code = Screen.message(codeLabel);
		open();
		post(p + "_Type_Code", p + "4", p + "_Entry", "Add");
		assertEquals(Screen.message("error.mandatory.fields"), screen.bean("getErrorMessage"));
		// The code has 11 characters, one over the limit of 10.
		post(p + "_Type_Code", "X1234567890", p + "_Type_Name", "name", p + "_Entry", "Add");
		assertEquals(Screen.message("error.length.greater.characters", code, "10"), screen.bean("getErrorMessage"));

		String first = add(p + "4");
		String second = add(p + "5");
		// The lower-case prefix makes a duplicate that differs only in case.
		add(p.toLowerCase() + "4");
		assertEquals(Screen.message("error.unique", code), screen.bean("getErrorMessage"));

		post(p + "_EditAction", "Edit");
		assertEquals(Screen.message("error.select.onerow.edit"), screen.bean("getErrorMessage"));
		post(p + "_DeleteAction", "Delete");
		assertEquals(Screen.message("error.select.onerow.delete"), screen.bean("getErrorMessage"));

		post(p + "_SelectedRows", second, p + "_EditAction", "Edit");
		// Updating the second type to the first type's code must fail and leave the stored row
		// unchanged.
		update(second, p + "4");
		assertEquals(Screen.message("error.unique.update", code, srNo(second)), screen.bean("getErrorMessage"));
		assertEquals(p + "5/" + p + "5 name/3/" + bookId, stored(second));
		assertNotNull(row(first));
	}

	@Test
	public void keepsTheRowThatFailedToUpdateEditable() throws Exception {
		open();
		String id = add(p + "6");
		post(p + "_SelectedRows", id, p + "_EditAction", "Edit");
		// NOT VALID leaves existing rows unchecked, so only this update is refused. The finally
		// block removes the constraint even if the post throws.
		Screen.execute("ALTER TABLE " + table + " ADD CONSTRAINT REFUSE_TEST CHECK (" + column + "_TYPE_CODE <> 'REFUSED') NOT VALID");
		try {
			update(id, "REFUSED");
		} finally {
			Screen.execute("ALTER TABLE " + table + " DROP CONSTRAINT REFUSE_TEST");
		}
		assertEquals(Screen.message("error.message.operation.update", label, "(" + srNo(id) + ")"), screen.bean("getErrorMessage"));
		assertTrue((Boolean) Screen.read(row(id), "isEditableFlag"));
	}

	@Test
	public void savesNothingWithoutTheSignInHeader() throws Exception {
		open();
		// Cleared after open's get, so only the add lacks the header.
		screen.user = null;
		assertNull(add(p + "7"));
		verify(screen.response).sendRedirect("/mdm/error");
	}
}
