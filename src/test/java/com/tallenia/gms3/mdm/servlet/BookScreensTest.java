/*
 * Runs each test once per book screen, with Parameterized supplying the servlet, the field prefix,
 * the session bean name, the table, the column prefix, the screen label and the code label key. A
 * Screen from open() drives GET and POST requests; the helpers post form fields, read the stored
 * row from the table and find the row in the bean's book list. The tests follow a book from add
 * (flag 3) through update (flag 1) to delete (flag 5, gone from the list), and check validation
 * and error messages.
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
 * The Engine Book and Transmission Book screens: each its own servlet, with the same page.
 */
@RunWith(Parameterized.class)
public class BookScreensTest {

	/**
	 * {1} names each run by its prefix, EB or TB.
	 */
	@Parameters(name = "{1}")
	public static Object[][] screens() {
		return new Object[][] {
			{ new EngineBook(), "EB", "engineBookBean", "GMS3_MDM_ENGINE_BOOK", "MDM_EB", "Engine Book", "label.enginebookcode" },
			{ new TransmissionBook(), "TB", "missionBookBean", "GMS3_MDM_TRANS_BOOK", "MDM_TRANSBK", "Transmission Book", "label.missionbookcode" } };
	}

	/**
	 * Each index matches a position in the rows of screens().
	 */
	@Parameter(0) public HttpServlet servlet;
	@Parameter(1) public String p;
	@Parameter(2) public String beanName;
	@Parameter(3) public String table;
	@Parameter(4) public String column;
	@Parameter(5) public String label;
	@Parameter(6) public String codeLabel;

	/**
	 * Set by open(), which every test calls before using the helpers below.
	 */
	private Screen screen;

	private Screen open() throws Exception {
		screen = new Screen(servlet, beanName);
		screen.get();
		return screen;
	}

	/** Posts with the combos the page keeps selected: Mexico and es-MX. */
	private void post(String... params) throws Exception {
		String[] all = new String[params.length + 4];
		// The fixed pairs come first, so post(p + "_Entry", "Add") sends country 3, language 25,
		// then Entry=Add.
		System.arraycopy(new String[] { p + "_CountryLocale_Code", "3", p + "_Lang_Code", "25" }, 0, all, 0, 4);
		System.arraycopy(params, 0, all, 4, params.length);
		screen.post(all);
	}

	private String add(String code) throws Exception {
		post(p + "_Book_Code", code, p + "_Book_Name_En", code + " en", p + "_Book_Name_Reg", code + " es", p + "_Entry", "Add");
		// MAX picks the newest row with that code; Screen.query gives null when no row matches,
		// which the sign-in test relies on.
		return Screen.query("SELECT MAX(" + column + "_ID) FROM " + table + " WHERE " + column + "_CODE='" + code + "'");
	}

	private String stored(String id) throws Exception {
		return Screen.query("SELECT " + column + "_CODE || '/' || " + column + "_NAME_ENG_LANG || '/' || " + column + "_FLAG FROM " + table
				+ " WHERE " + column + "_ID=" + id);
	}

	private Object row(String id) throws Exception {
		// Null when the bean's list holds no book with this id, as after a delete.
		return screen.row("getBookList", "getBookId", id);
	}

	private String srNo(String id) throws Exception {
		return String.valueOf(Screen.read(row(id), "getSrNo"));
	}

	private void update(String id, String code) throws Exception {
		post(p + "_UpdatedRows", Screen.rows(p + "_BookList_Code_" + id, code, p + "_BookList_Name_En_" + id, code + " en",
				p + "_BookList_Name_Reg_" + id, code + " es", p + "_LangList_Flag_" + id, "1"), p + "_Update", "Update");
	}

	@Test
	public void addsEditsUpdatesAndDeletesABook() throws Exception {
		open();
		screen.post(p + "_CountryLocale_Code", "3", p + "_CountrySelection", "1");
		// Selecting country 3 refills the language list, and its first entry must be 25.
		assertEquals(25L, Screen.read(((List<?>) screen.bean("getLanguageList")).get(0), "getManualLanguageId"));

		String id = add(p + "100");
		assertEquals(Screen.message("entry.success", label), screen.bean("getSuccessMessage"));
		assertEquals(p + "100/" + p + "100 en/3", stored(id));
		assertNotNull(row(id));

		post(p + "_SelectedRows", id, p + "_EditAction", "Edit");
		assertEquals(true, Screen.read(row(id), "isEditableFlag"));
		String srNo = srNo(id);
		update(id, p + "200");
		// The serial number was read before the update because the message quotes it in
		// parentheses.
		assertEquals(Screen.message("update.success", label, "(" + srNo + ")"), screen.bean("getSuccessMessage"));
		assertEquals(p + "200/" + p + "200 en/1", stored(id));

		post(p + "_SelectedRows", id, p + "_DeleteAction", "Delete");
		assertEquals(Screen.message("delete.success", label), screen.bean("getSuccessMessage"));
		assertEquals(p + "200/" + p + "200 en/5", stored(id));
		assertNull(row(id));
	}

	@Test
	public void rejectsWhatTheRulesForbid() throws Exception {
		String code = Screen.message(codeLabel);
		open();
		post(p + "_Book_Code", p + "300", p + "_Entry", "Add");
		assertEquals(Screen.message("error.mandatory.fields"), screen.bean("getErrorMessage"));
		post(p + "_Book_Code", "X1234567890", p + "_Book_Name_En", "en", p + "_Book_Name_Reg", "es", p + "_Entry", "Add");
		// Eleven characters against a limit of 10.
		assertEquals(Screen.message("error.length.greater.characters", code, "10"), screen.bean("getErrorMessage"));

		String first = add(p + "300");
		String second = add(p + "400");
		// The lower-case copy of an existing code is refused, so uniqueness ignores case.
		add(p.toLowerCase() + "300");
		assertEquals(Screen.message("error.unique", code), screen.bean("getErrorMessage"));

		post(p + "_EditAction", "Edit");
		assertEquals(Screen.message("error.select.onerow.edit"), screen.bean("getErrorMessage"));
		post(p + "_DeleteAction", "Delete");
		assertEquals(Screen.message("error.select.onerow.delete"), screen.bean("getErrorMessage"));

		post(p + "_SelectedRows", second, p + "_EditAction", "Edit");
		update(second, p + "300");
		assertEquals(Screen.message("error.unique.update", code, srNo(second)), screen.bean("getErrorMessage"));
		// The refused rename leaves the second book unchanged and the first still listed.
		assertEquals(p + "400/" + p + "400 en/3", stored(second));
		assertNotNull(row(first));
	}

	@Test
	public void keepsTheRowThatFailedToUpdateEditable() throws Exception {
		open();
		String id = add(p + "500");
		post(p + "_SelectedRows", id, p + "_EditAction", "Edit");
		// NOT VALID makes PostgreSQL skip checking existing rows, so only the update to REFUSED
		// fails; finally drops the constraint even if the update throws.
		Screen.execute("ALTER TABLE " + table + " ADD CONSTRAINT REFUSE_TEST CHECK (" + column + "_CODE <> 'REFUSED') NOT VALID");
		try {
			update(id, "REFUSED");
		} finally {
			Screen.execute("ALTER TABLE " + table + " DROP CONSTRAINT REFUSE_TEST");
		}
		assertEquals(Screen.message("error.message.operation.update", label, "(" + srNo(id) + ")"), screen.bean("getErrorMessage"));
		// After the failed update the row is still in edit mode.
		assertTrue((Boolean) Screen.read(row(id), "isEditableFlag"));
	}

	@Test
	public void savesNothingWithoutTheSignInHeader() throws Exception {
		open();
		// Without a user the request lacks the sign-in header: nothing is stored and the response
		// is redirected to /mdm/error.
		screen.user = null;
		assertNull(add(p + "600"));
		verify(screen.response).sendRedirect("/mdm/error");
	}
}
