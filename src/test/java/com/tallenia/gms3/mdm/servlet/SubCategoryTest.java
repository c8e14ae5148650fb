/*
 * Tests the sub-category servlet end to end against the test database. JUnit makes a new instance
 * for each test, so each test gets a fresh session and inserts its own category, whose id is
 * posted as the selected category. The local post helper puts the country, language and category
 * selections ahead of each caller's parameters. Added rows are found again by code, and stored
 * rows are compared as a code/name/flag string. The tests cover the add, edit, update and delete
 * cycle, the validation errors, a database-refused update, and a post without the sign-in header.
 */
package com.tallenia.gms3.mdm.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.tallenia.gms3.mdm.bean.SubCategoryBean;
import com.tallenia.gms3.mdm.vo.SubCategoryDetails;

import org.junit.Test;

public class SubCategoryTest {

	private final Screen screen;

	private final String categoryId;

	public SubCategoryTest() throws Exception {
		screen = new Screen(new SubCategory(), "subCategoryBean");
		// RETURNING hands back the new id as the first column, which query reads as text.
		categoryId = Screen.query("INSERT INTO GMS3_MDM_CATEGORY(MDM_CL_ID,MDM_ML_ID,MDM_CAT_CODE,MDM_CAT_NAME_ENG_LANG,MDM_CAT_FLAG)"
				+ " VALUES(2,24,'BRK','Brakes','1') RETURNING MDM_CAT_ID");
	}

	private SubCategoryBean bean() {
		return (SubCategoryBean) screen.session.get("subCategoryBean");
	}

	private SubCategoryDetails row(String id) throws Exception {
		return (SubCategoryDetails) screen.row("getSubCategoryList", "getSubCategoryId", id);
	}

	/** Posts with the combos the page keeps selected: Canada, fr-CA and this test's category. */
	private void post(String... params) throws Exception {
		// The six leading entries are three name/value pairs. Caller parameters come after them,
		// so a caller passing one of these names again overrides it.
		String[] all = new String[params.length + 6];
		System.arraycopy(new String[] { "SCAT_CountryLocale_Code", "2", "SCAT_Lang_Code", "24", "SCAT_Category_Code", categoryId }, 0, all, 0, 6);
		System.arraycopy(params, 0, all, 6, params.length);
		screen.post(all);
	}

	private String stored(String id) throws Exception {
		// One string compares code, name and flag in a single assertion.
		return Screen.query("SELECT MDM_SCAT_CODE || '/' || MDM_SCAT_NAME_ENG_LANG || '/' || MDM_SCAT_FLAG FROM GMS3_MDM_SUB_CATEGORY WHERE MDM_SCAT_ID=" + id);
	}

	private String add(String code) throws Exception {
		post("SCAT_SubCategory_Code", code, "SCAT_SubCategory_Name_En", code + " en", "SCAT_SubCategory_Name_Reg", code + " fr", "SCAT_Entry", "Add");
		// MAX picks the newest id with exactly this code, and is null when the add saved nothing.
		// The expected value is matched case-sensitively, so add("drums") finds no "DRUMS" row.
		return Screen.query("SELECT MAX(MDM_SCAT_ID) FROM GMS3_MDM_SUB_CATEGORY WHERE MDM_SCAT_CODE='" + code + "'");
	}

	@Test
	public void addsEditsUpdatesAndDeletesASubCategory() throws Exception {
		screen.get();
		// The country must be chosen before the language list is filled; the language post then
		// loads the category list.
		screen.post("SCAT_CountryLocale_Code", "2", "SCAT_CountrySelection", "1");
		assertEquals(24L, bean().getLanguageList().get(0).getManualLanguageId());
		screen.post("SCAT_CountryLocale_Code", "2", "SCAT_Lang_Code", "24", "SCAT_LanguageSelection", "1");
		// The category inserted by this test is expected last in the list.
		assertEquals(Long.parseLong(categoryId), bean().getCategoryList().get(bean().getCategoryList().size() - 1).getCategoryId());

		String id = add("PADS");
		assertEquals(Screen.message("entry.success", "Sub Category"), bean().getSuccessMessage());
		// The test expects flag 3 after an add.
		assertEquals("PADS/PADS en/3", stored(id));
		assertNotNull(row(id));

		// Edit marks the selected row editable in the bean; the later Update sends that row's
		// fields, each name suffixed with its id.
		post("SCAT_SelectedRows", id, "SCAT_EditAction", "Edit");
		assertTrue(row(id).isEditableFlag());
		post("SCAT_UpdatedRows", Screen.rows("SCAT_SubCategoryList_Code" + id, "DISCS", "SCAT_SubCategoryList_Name_En" + id, "Discs",
				"SCAT_SubCategoryList_Name_Reg" + id, "Disques", "SCAT_LangList_Flag_" + id, "1"), "SCAT_Update", "Update");
		// The serial number is read from the bean list after the update.
		assertEquals(Screen.message("update.success", "Sub Category", "(" + row(id).getSrNo() + ")"), bean().getSuccessMessage());
		assertEquals("DISCS/Discs/1", stored(id));
		assertEquals("Disques", row(id).getSubCategoryNameReg());

		post("SCAT_SelectedRows", id, "SCAT_DeleteAction", "Delete");
		assertEquals(Screen.message("delete.success", "Sub Category"), bean().getSuccessMessage());
		// Delete keeps the table row, now with flag 5, but drops it from the listed rows.
		assertEquals("DISCS/Discs/5", stored(id));
		assertNull(row(id));
	}

	@Test
	public void rejectsWhatTheRulesForbid() throws Exception {
		String code = Screen.message("label.subcategorycode");
		screen.get();
		post("SCAT_SubCategory_Code", "DRUMS", "SCAT_Entry", "Add");
		// Both name fields are missing.
		assertEquals(Screen.message("error.mandatory.fields"), bean().getErrorMessage());
		// The code has 21 characters, one over the limit of 20.
		post("SCAT_SubCategory_Code", "X12345678901234567890", "SCAT_SubCategory_Name_En", "en", "SCAT_SubCategory_Name_Reg", "fr", "SCAT_Entry", "Add");
		assertEquals(Screen.message("error.length.greater.characters", code, "20"), bean().getErrorMessage());

		String drums = add("DRUMS");
		String shoes = add("SHOES");
		// The lower-case duplicate is refused, so uniqueness ignores case.
		add("drums");
		assertEquals(Screen.message("error.unique", code), bean().getErrorMessage());

		// Edit and Delete are posted with no SCAT_SelectedRows.
		post("SCAT_EditAction", "Edit");
		assertEquals(Screen.message("error.select.onerow.edit"), bean().getErrorMessage());
		post("SCAT_DeleteAction", "Delete");
		assertEquals(Screen.message("error.select.onerow.delete"), bean().getErrorMessage());

		post("SCAT_SelectedRows", shoes, "SCAT_EditAction", "Edit");
		// Renaming SHOES to the existing DRUMS must fail. The stored row stays as it was and DRUMS
		// stays listed.
		post("SCAT_UpdatedRows", Screen.rows("SCAT_SubCategoryList_Code" + shoes, "DRUMS", "SCAT_SubCategoryList_Name_En" + shoes, "en",
				"SCAT_SubCategoryList_Name_Reg" + shoes, "fr", "SCAT_LangList_Flag_" + shoes, "1"), "SCAT_Update", "Update");
		assertEquals(Screen.message("error.unique.update", code, String.valueOf(row(shoes).getSrNo())), bean().getErrorMessage());
		assertEquals("SHOES/SHOES en/3", stored(shoes));
		assertNotNull(row(drums));
	}

	@Test
	public void keepsTheRowThatFailedToUpdateEditable() throws Exception {
		screen.get();
		String id = add("CALIPER");
		post("SCAT_SelectedRows", id, "SCAT_EditAction", "Edit");
		// NOT VALID skips checking existing rows, so only the update to REFUSED breaks the
		// constraint. The finally block drops it even when the post throws.
		Screen.execute("ALTER TABLE GMS3_MDM_SUB_CATEGORY ADD CONSTRAINT REFUSE_TEST CHECK (MDM_SCAT_CODE <> 'REFUSED') NOT VALID");
		try {
			post("SCAT_UpdatedRows", Screen.rows("SCAT_SubCategoryList_Code" + id, "REFUSED", "SCAT_SubCategoryList_Name_En" + id, "en",
					"SCAT_SubCategoryList_Name_Reg" + id, "fr", "SCAT_LangList_Flag_" + id, "1"), "SCAT_Update", "Update");
		} finally {
			Screen.execute("ALTER TABLE GMS3_MDM_SUB_CATEGORY DROP CONSTRAINT REFUSE_TEST");
		}
		assertEquals(Screen.message("error.message.operation.update", "Sub Category", "(" + row(id).getSrNo() + ")"), bean().getErrorMessage());
		// The refused row stays in edit mode so the user can correct it.
		assertTrue(row(id).isEditableFlag());
	}

	@Test
	public void savesNothingWithoutTheSignInHeader() throws Exception {
		screen.get();
		// Cleared after get, so only the following post lacks the header.
		screen.user = null;
		// Null because no row with this code was stored.
		assertNull(add("HORN"));
		// The expected redirect is the mocked context path followed by /error.
		verify(screen.response).sendRedirect("/mdm/error");
	}
}
