/*
 * Drives the MasterDataType servlet through a Screen and checks the results in the
 * masterDataTypeBean session bean and in GMS3_MDM_MASTER_DATA_TYPE. The tests cover listing, the
 * add, edit, update and delete cycle with its flags, the validation messages, the redirect of
 * requests without the sign-in header, and flag labels that follow each session's language while
 * another session's request runs at the same time.
 */
package com.tallenia.gms3.mdm.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.tallenia.gms3.mdm.bean.MasterDataTypeBean;
import com.tallenia.gms3.mdm.vo.MasterDataTypeDetails;

import java.util.concurrent.FutureTask;

import org.junit.Test;

public class MasterDataTypeTest {

	private final Screen screen;

	/**
	 * JUnit makes a new instance for each test, so each test gets its own Screen and session.
	 */
	public MasterDataTypeTest() throws Exception {
		screen = new Screen(new MasterDataType(), "masterDataTypeBean");
	}

	private MasterDataTypeBean bean() {
		return (MasterDataTypeBean) screen.session.get("masterDataTypeBean");
	}

	private MasterDataTypeDetails row(String id) throws Exception {
		return (MasterDataTypeDetails) screen.row("getMasterDataTypeList", "getMasterDataTypeId", id);
	}

	private String desc(String id) throws Exception {
		return Screen.query("SELECT MDM_MD_DATA_DESC || '/' || MDM_MD_FLAG FROM GMS3_MDM_MASTER_DATA_TYPE WHERE MDM_MD_ID=" + id);
	}

	@Test
	public void opensWithTheRowsOfTheTable() throws Exception {
		// One live row and one with flag 5; the list size is compared to the count of rows whose
		// flag is not 5, so flag-5 rows must be left out of the list.
		Screen.execute("INSERT INTO GMS3_MDM_MASTER_DATA_TYPE(MDM_MD_DATA_TYPE,MDM_MD_DATA_DESC,MDM_MD_FLAG) VALUES"
				+ "('CATEGORY','SEEDED LIVE','1'),('VINATTRIBUTE','SEEDED GONE','5')");
		screen.get();
		assertEquals(Screen.query("SELECT COUNT(*) FROM GMS3_MDM_MASTER_DATA_TYPE WHERE MDM_MD_FLAG<>'5'"),
				String.valueOf(bean().getMasterDataTypeList().size()));
		MasterDataTypeDetails live = row(Screen.query("SELECT MDM_MD_ID FROM GMS3_MDM_MASTER_DATA_TYPE WHERE MDM_MD_DATA_DESC='SEEDED LIVE'"));
		assertEquals("Active", live.getFlagLabel());
		// Labels are derived from stored values: flag 1 reads Active and type CATEGORY reads
		// Category.
		assertEquals("Category", live.getMasterDataTypeLabel());
		assertEquals(4, bean().getFlagList().size());
	}

	@Test
	public void addsEditsUpdatesAndDeletesAType() throws Exception {
		screen.get();
		// The description is stored upper-cased, and a new row gets flag 3, labelled Draft.
		screen.post("MAS_Type_Code", "CATEGORY", "MAS_Description", "Brake fluid", "MAS_Entry", "Add");
		assertEquals(Screen.message("entry.success", "Master Data Type"), bean().getSuccessMessage());
		String id = Screen.query("SELECT MDM_MD_ID FROM GMS3_MDM_MASTER_DATA_TYPE WHERE MDM_MD_DATA_DESC='BRAKE FLUID'");
		assertEquals("BRAKE FLUID/3", desc(id));
		assertEquals("Draft", row(id).getFlagLabel());

		screen.post("MAS_SelectedRows", id, "MAS_EditAction", "Edit");
		assertTrue(row(id).isEditableFlag());
		String srNo = String.valueOf(row(id).getSrNo());

		// Each updated field is named with the row id as its suffix, and Screen.rows packs them
		// into the UpdatedRows value.
		screen.post("MAS_UpdatedRows", Screen.rows("MAS_MasterList_TypeId_" + id, "VINATTRIBUTE", "MAS_MasterList_Desc_" + id, "Brake pads",
				"MAS_MasterList_Flag_" + id, "1"), "MAS_Update", "Update");
		assertEquals(Screen.message("update.success", "Master Data Type", "(" + srNo + ")"), bean().getSuccessMessage());
		assertEquals("BRAKE PADS/1", desc(id));
		assertEquals("VINATTRIBUTE", row(id).getMasterDataType());
		// A successful update takes the row out of edit mode.
		assertFalse(row(id).isEditableFlag());

		screen.post("MAS_SelectedRows", id, "MAS_DeleteAction", "Delete");
		assertEquals(Screen.message("delete.success", "Master Data Type"), bean().getSuccessMessage());
		// Delete keeps the row with flag 5 and drops it from the list.
		assertEquals("BRAKE PADS/5", desc(id));
		assertNull(row(id));
	}

	@Test
	public void rejectsWhatTheRulesForbid() throws Exception {
		String label = Screen.message("label.masterdatatypedesc");
		screen.get();
		screen.post("MAS_Type_Code", "CATEGORY", "MAS_Entry", "Add");
		assertEquals(Screen.message("error.mandatory.fields"), bean().getErrorMessage());
		// Fifty-one characters against a limit of 50.
		screen.post("MAS_Type_Code", "CATEGORY", "MAS_Description", "x123456789x123456789x123456789x123456789x123456789x", "MAS_Entry", "Add");
		assertEquals(Screen.message("error.length.greater.characters", label, "50"), bean().getErrorMessage());

		screen.post("MAS_Type_Code", "CATEGORY", "MAS_Description", "Wipers", "MAS_Entry", "Add");
		screen.post("MAS_Type_Code", "CATEGORY", "MAS_Description", "Mirrors", "MAS_Entry", "Add");
		// wipers repeats WIPERS, stored upper-case, so the unique check ignores case.
		screen.post("MAS_Type_Code", "CATEGORY", "MAS_Description", "wipers", "MAS_Entry", "Add");
		assertEquals(Screen.message("error.unique", label), bean().getErrorMessage());

		// Edit and Delete with no selected row are both refused.
		screen.post("MAS_EditAction", "Edit");
		assertEquals(Screen.message("error.select.onerow.edit"), bean().getErrorMessage());
		screen.post("MAS_DeleteAction", "Delete");
		assertEquals(Screen.message("error.select.onerow.delete"), bean().getErrorMessage());

		String id = Screen.query("SELECT MDM_MD_ID FROM GMS3_MDM_MASTER_DATA_TYPE WHERE MDM_MD_DATA_DESC='MIRRORS'");
		screen.post("MAS_SelectedRows", id, "MAS_EditAction", "Edit");
		// Renaming MIRRORS to an existing description is refused; the message quotes the row's
		// serial number, and the stored row keeps MIRRORS and flag 3.
		screen.post("MAS_UpdatedRows", Screen.rows("MAS_MasterList_TypeId_" + id, "CATEGORY", "MAS_MasterList_Desc_" + id, "WIPERS",
				"MAS_MasterList_Flag_" + id, "1"), "MAS_Update", "Update");
		assertEquals(Screen.message("error.unique.update", label, String.valueOf(row(id).getSrNo())), bean().getErrorMessage());
		assertEquals("MIRRORS/3", desc(id));
	}

	@Test
	public void sendsARequestWithoutTheSignInHeaderToTheErrorPage() throws Exception {
		// Both handlers are called without the sign-in header, and the POST must not store HORN.
		screen.call("doGet", null);
		verify(screen.response).sendRedirect("/mdm/error");
		screen.call("doPost", null, "MAS_Type_Code", "CATEGORY", "MAS_Description", "Horn", "MAS_Entry", "Add");
		verify(screen.response).sendRedirect("/mdm/error");
		assertNull(Screen.query("SELECT MDM_MD_ID FROM GMS3_MDM_MASTER_DATA_TYPE WHERE MDM_MD_DATA_DESC='HORN'"));
	}

	@Test
	public void labelsTheFlagsInTheLanguageOfItsOwnSession() throws Exception {
		final Screen other = new Screen(new MasterDataType(), "masterDataTypeBean");
		// This session asks for the xx locale, in which the first flag is expected to read Actif
		// rather than the default Active.
		screen.session.put("MDM_LS_Locale", "xx");
		// The replacement bean starts another session's GET on a second thread from inside
		// setMasterCategoryFilterId and waits for it, so that request completes in the middle of
		// this one before the setter carries on.
		screen.session.put("masterDataTypeBean", new MasterDataTypeBean() {
			@Override
			public void setMasterCategoryFilterId(String masterCategoryFilterId) {
				// another session's request, in the default language, runs in the middle of this one
				FutureTask<Void> request = new FutureTask<Void>(() -> { other.get(); return null; });
				new Thread(request).start();
				try {
					request.get();
				} catch (Exception e) {
					// Checked exceptions from the other request are wrapped, since the overridden
					// setter declares none.
					throw new IllegalStateException(e);
				}
				super.setMasterCategoryFilterId(masterCategoryFilterId);
			}
		});
		screen.get();
		// Passes only if the other session's request, in the default language, leaves this
		// session's flag labels unchanged.
		assertEquals("Actif", bean().getFlagList().get(0).getLabel());
	}
}
