/*
 * Runs one JSP page for maintaining sub-category master data, which sits under a country locale, a
 * manual language and a category. A GET clears the session-held SubCategoryBean and loads only the
 * country-locale combo and the flag list. A POST first copies the submitted ids and form fields
 * into that bean. It then rebuilds the dependent combos in cascade order (country, then language,
 * then category, then the sub-category grid) and runs whichever save, edit, delete, update or
 * reset actions the request carries. Every static helper reads two pieces of state: the bean kept
 * in the HTTP session, and a per-thread message bundle that each request sets before any helper
 * runs. Unless the request was redirected, both handlers end by forwarding to
 * /jsps/subCategory.jsp.
 */
package com.tallenia.gms3.mdm.servlet;

import com.tallenia.gms3.mdm.bean.SubCategoryBean;
import com.tallenia.gms3.mdm.dao.CategoryDAO;
import com.tallenia.gms3.mdm.dao.CountryLocaleDAO;
import com.tallenia.gms3.mdm.dao.ManualLanguageDAO;
import com.tallenia.gms3.mdm.dao.SubCategoryDAO;
import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.MessageProperties;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.CategoryDetails;
import com.tallenia.gms3.mdm.vo.CountryLocaleDetails;
import com.tallenia.gms3.mdm.vo.ManualLanguageDetails;
import com.tallenia.gms3.mdm.vo.SubCategoryDetails;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SubCategory extends HttpServlet
{

	private static final long serialVersionUID = 1L;

	static Logger			logger			= LogManager.getLogger(SubCategory.class);

	/**
	 * Holds the locale-specific message bundle for the request this thread is serving. The static
	 * helpers take no request argument and read their labels and messages from here. doGet and
	 * doPost set it before calling any helper, so a helper always sees the current request's
	 * locale.
	 */
	static ThreadLocal<MessageProperties>	msgProps		= new ThreadLocal<MessageProperties>();

	/**
	 * Opens the page from a clean state. The same bean object is reused across requests through
	 * the session, so every selection, list, message and paging value must be cleared here
	 * explicitly.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// Becomes false only once a redirect has been sent, so the forward below never runs on a
		// response that sendRedirect has already committed.
		boolean useReqDis = true;
		try
		{
			//Check WSL Id start
			if (ApplicationProperties.getProperty("wsl.check").equals("TRUE"))
			{
				// When the wsl.check property is TRUE, the request must carry a non-empty iv-user
				// header. A missing header and an empty one are both sent to the context's /error
				// path.
				String wslId = request.getHeader("iv-user");
				if (wslId == null || "".equals(wslId))
				{
					response.sendRedirect(request.getContextPath() + "/error");
					useReqDis = false;
					// Leaves the method straight away, so neither the bean reset nor the forward
					// happens for the redirected request.
					return;
				}
			}
			//Check WSL Id end

			msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));
			// Returns the bean already in the session, or creates and stores a new one, so the
			// resets below act on the object the JSP will read.
			SubCategoryBean sessionBean = getSessionBean(request);
			// Clears every earlier selection, list, message and paging value, so a GET always
			// renders an empty form even if the session still holds state from a previous visit.
			sessionBean.setCountryLocaleList(null);
			sessionBean.setCountryLocaleId(null);
			sessionBean.setLanguageList(null);
			sessionBean.setCategoryList(null);	
			sessionBean.setManualLanguageId(null);
			sessionBean.setCategoryId(null);
			sessionBean.setSubCategoryList(null);
			sessionBean.setFlagList(null);
			sessionBean.setFieldDetails(null);
			sessionBean.setErrorMessage(null);
			sessionBean.setSuccessMessage(null);
			sessionBean.setSelectedRows(null);
			sessionBean.setShowUpdate(false);
			sessionBean.setDisplayPageLength(null);
			sessionBean.setDisplayPageNo(null);
			// Only the country combo is filled at this point. The language, category and
			// sub-category lists stay null until a POST selects a country.
			getCountryLocaleList(sessionBean);
			getFlagList(sessionBean);
		}
		catch (Exception e)
		{
			// The exception is only printed, and the page is still forwarded with whatever bean
			// state had been reached.
			e.printStackTrace();
		}
		if(useReqDis){
			RequestDispatcher rs = request.getRequestDispatcher("/jsps/subCategory.jsp");
			rs.forward(request, response);
		}
	}

	/**
	 * Handles every form submission. Paging and field values are refreshed first, then selection
	 * changes rebuild the dependent lists, and then any action parameters present are carried out
	 * against the rebuilt state.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		boolean useReqDis = true;
		try
		{
			//Check WSL Id start
			if (ApplicationProperties.getProperty("wsl.check").equals("TRUE"))
			{
				String wslId = request.getHeader("iv-user");
				if (wslId == null || "".equals(wslId))
				{
					response.sendRedirect(request.getContextPath() + "/error");
					useReqDis = false;
					return;
				}
			}
			//Check WSL Id end

			msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));
			
			SubCategoryBean sessionBean = getSessionBean(request);
			// Messages are reset to empty strings on every POST, so the page only shows the
			// outcome of this request's actions.
			sessionBean.setErrorMessage("");
			sessionBean.setSuccessMessage("");
			// Paging is cleared and then restored only from non-empty DataTable parameters. A
			// request that omits them therefore falls back to the grid's default page and length.
			sessionBean.setDisplayPageLength(null);
			sessionBean.setDisplayPageNo(null);

			if (request.getParameter("SCAT_DataTabel_displayPageNo") != null && !"".equals(request.getParameter("SCAT_DataTabel_displayPageNo")))
			{
				sessionBean.setDisplayPageNo(request.getParameter("SCAT_DataTabel_displayPageNo"));
			}

			if (request.getParameter("SCAT_DataTabel_displayPageLen") != null && !"".equals(request.getParameter("SCAT_DataTabel_displayPageLen")))
			{
				sessionBean.setDisplayPageLength(request.getParameter("SCAT_DataTabel_displayPageLen"));
			}

			// The flag list is rebuilt on every POST in the current request's locale.
			getFlagList(sessionBean);
			// This call has to come before the selection and action blocks. It overwrites the
			// bean's country, language and category ids and its field details with this request's
			// values, and every block below reads them from the bean.
			readParamsFromRequest(sessionBean, request);

			//Action on change of Country Locale combo
			if(request.getParameter("SCAT_CountrySelection") != null && !"".equals(request.getParameter("SCAT_CountrySelection"))){
				//reset all
				sessionBean.setShowUpdate(false);
				// On a country change, the language and category ids just read from the request
				// are dropped so the cascade restarts. The language list is loaded for the new
				// country, while the category and sub-category lists come back empty because both
				// need a language id.
				sessionBean.setSelectedRows(null);
				sessionBean.setManualLanguageId(null);
				sessionBean.setCategoryId(null);
				
				getLanguageList(sessionBean);
				getCategoryList(sessionBean);
				getSubCategoryList(sessionBean);
				
			}
			
			// On a language change, categories are loaded for the submitted language. The category
			// id is cleared only after that, so the sub-category list is then fetched with the
			// language id and a null category id.
			if(request.getParameter("SCAT_LanguageSelection") != null && !"".equals(request.getParameter("SCAT_LanguageSelection"))){
				//reset all
				sessionBean.setShowUpdate(false);
				sessionBean.setSelectedRows(null);
				
				getCategoryList(sessionBean);
				sessionBean.setCategoryId(null);
				getSubCategoryList(sessionBean);					
				
			}
			// This selection is handled exactly like a language change.
			if(request.getParameter("SCAT_MasterDataTypeSelection") != null && !"".equals(request.getParameter("SCAT_MasterDataTypeSelection"))){
				//reset all
				sessionBean.setShowUpdate(false);
				sessionBean.setSelectedRows(null);
				
				getCategoryList(sessionBean);
				sessionBean.setCategoryId(null);				
				getSubCategoryList(sessionBean);
			}
			// On a category change, the language and category ids read from the request are kept,
			// and only the grid is reloaded for that pair.
			if(request.getParameter("SCAT_CategorySelection") != null && !"".equals(request.getParameter("SCAT_CategorySelection"))){
				//reset all
				sessionBean.setShowUpdate(false);
				sessionBean.setSelectedRows(null);
				getSubCategoryList(sessionBean);
									
			}

			// The action checks are separate ifs, not an else-chain. A request carrying several
			// action parameters runs each of them in this order: save, edit, delete, update,
			// reset.
			if (request.getParameter("SCAT_Entry") != null && !"".equals(request.getParameter("SCAT_Entry")))
			{
				saveSubCategoryDetails(sessionBean);
			}
			if (request.getParameter("SCAT_EditAction") != null && !"".equals(request.getParameter("SCAT_EditAction")))
			{
				editSubCategoryDetails(request, sessionBean);
			}
			
			if (request.getParameter("SCAT_DeleteAction") != null && !"".equals(request.getParameter("SCAT_DeleteAction")))
			{
				deleteSubCategoryDetails(request, sessionBean);
			}
			if (request.getParameter("SCAT_Update") != null && !"".equals(request.getParameter("SCAT_Update")))
			{
				updateSubCategoryDetails(request, sessionBean);
			}

			// Reset clears the grid, messages, row selection and paging, then reloads the grid for
			// the country, language and category still selected.
			if (request.getParameter("SCAT_ResetAction") != null && !"".equals(request.getParameter("SCAT_ResetAction")))
			{
				//reset all
				sessionBean.setSubCategoryList(null);
				sessionBean.setFlagList(null);
				sessionBean.setErrorMessage(null);
				sessionBean.setSuccessMessage(null);
				sessionBean.setSelectedRows(null);
				sessionBean.setShowUpdate(false);
				sessionBean.setDisplayPageLength(null);
				sessionBean.setDisplayPageNo(null);
				getSubCategoryList(sessionBean);
			}
		}
		catch (Exception e)
		{
			// Any exception that escapes a helper is printed, and the page is still rendered from
			// the bean as it stands.
			e.printStackTrace();
		}
		if(useReqDis){
			RequestDispatcher rs = request.getRequestDispatcher("/jsps/subCategory.jsp");
			rs.forward(request, response);
	
		}
	}

	/**
	 * Looks up the bean stored under subCategoryBean, or creates one and stores it on first use.
	 * An attribute equal to the empty string is treated as absent and replaced with a new bean.
	 */
	private SubCategoryBean getSessionBean(HttpServletRequest request)
	{
		SubCategoryBean sessionBean = null;
		if (request.getSession().getAttribute("subCategoryBean") != null && !"".equals(request.getSession().getAttribute("subCategoryBean")))
		{
			sessionBean = (SubCategoryBean) request.getSession().getAttribute("subCategoryBean");
		}
		else
		{
			sessionBean = new SubCategoryBean();
			request.getSession().setAttribute("subCategoryBean", sessionBean);
		}
		return sessionBean;
	}

	/**
	 * Sets an empty list first, so the bean never keeps an older list when the DAO fails or
	 * returns nothing. The DAO result replaces it only when it is non-empty.
	 */
	private static void getCountryLocaleList(SubCategoryBean sessionBean)
	{
		try
		{
			sessionBean.setCountryLocaleList(new ArrayList<CountryLocaleDetails>());
			ArrayList<CountryLocaleDetails> list = CountryLocaleDAO.getCountryLocaleDetailsListForCombo();

			if (list != null && list.size() > 0)
			{
				sessionBean.setCountryLocaleList(list);
			}
			list = null;
		}
		catch (Exception e)
		{
			Utilities.printStackTraceToLogs(SubCategory.class.getName(), "getCountryLocaleList()", e);
		}
	}
	/**
	 * Loads the languages for the selected country locale. With no country id the list stays empty
	 * and the DAO is not called.
	 */
	private static void getLanguageList(SubCategoryBean sessionBean)
	{
		try
		{
			sessionBean.setLanguageList(new ArrayList<ManualLanguageDetails>());
			if(sessionBean.getCountryLocaleId() != null && !"".equals(sessionBean.getCountryLocaleId())){
				ArrayList<ManualLanguageDetails> list = ManualLanguageDAO.getManualLanguageDetailsListForCombo(sessionBean.getCountryLocaleId());
	
				if (list != null && list.size() > 0)
				{
					sessionBean.setLanguageList(list);
				}
				list = null;
			}
		}
		catch (Exception e)
		{
			Utilities.printStackTraceToLogs(SubCategory.class.getName(), "getLanguageList()", e);
		}
	}
	
	/**
	 * Categories are looked up by manual language id, not by country, so this yields an empty list
	 * whenever no language has been chosen.
	 */
	private static void getCategoryList(SubCategoryBean sessionBean)
	{
		try
		{
			sessionBean.setCategoryList(new ArrayList<CategoryDetails>());
			if(sessionBean.getManualLanguageId() != null && !"".equals(sessionBean.getManualLanguageId())){
				ArrayList<CategoryDetails> list = CategoryDAO.getCategoryDetailsListForCombo(sessionBean.getManualLanguageId());
				
				if (list != null && list.size() > 0)
				{
					sessionBean.setCategoryList(list);
				}
				list = null;
			}
		}
		catch (Exception e)
		{
			Utilities.printStackTraceToLogs(SubCategory.class.getName(), "getCategoryList()", e);
		}
	}
	


	/**
	 * Builds the flag choices from the thread's message bundle, which must already be set for this
	 * request.
	 */
	private static void getFlagList(SubCategoryBean sessionBean)
	{
		sessionBean.setFlagList(Utilities.prepareFlagsList(msgProps.get()));
	}
	/**
	 * Loads the grid rows for the selected language and category; the category id may be null.
	 * Each row's stored flag value is turned into a localised label by comparing it against the
	 * four configured flag values. A flag that is empty or matches none of them leaves the label
	 * unset.
	 */
	private static void getSubCategoryList(SubCategoryBean sessionBean)
	{
		try
		{
			sessionBean.setSubCategoryList(new ArrayList<SubCategoryDetails>());
			if(sessionBean.getManualLanguageId() != null && !"".equals(sessionBean.getManualLanguageId())){
				ArrayList<SubCategoryDetails> list = SubCategoryDAO.getSubCategoryDetailsList(sessionBean.getManualLanguageId(),sessionBean.getCategoryId());
	
				if (list != null && list.size() > 0)
				{
					for (int i = 0; i < list.size(); i++)
					{
						SubCategoryDetails subCatDetails = list.get(i);
						if (subCatDetails.getFlag() != null && !"".equals(subCatDetails.getFlag()))
						{
							// For example, a row whose flag equals the value of the
							// flag.value.active property gets the text of flag.label.active from
							// the current bundle.
							if (subCatDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.active")))
							{
								subCatDetails.setFlagLabel(msgProps.get().getProperty("flag.label.active"));
							}
							else if (subCatDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.sleep")))
							{
								subCatDetails.setFlagLabel(msgProps.get().getProperty("flag.label.sleep"));
							}
							else if (subCatDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.draft")))
							{
								subCatDetails.setFlagLabel(msgProps.get().getProperty("flag.label.draft"));
							}
							else if (subCatDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.deprecated")))
							{
								subCatDetails.setFlagLabel(msgProps.get().getProperty("flag.label.deprecated"));
							}
						}
						subCatDetails = null;
					}
					// The list is replaced only when the DAO returned rows, so an empty result
					// leaves the empty list set above.
					sessionBean.setSubCategoryList(list);
	
				}
				list = null;
			}
		}
		catch (Exception e)
		{
			Utilities.printStackTraceToLogs(SubCategory.class.getName(), "getSubCategoryList()", e);
		}
	}

	/**
	 * Rebuilds the new-entry field details and the three ids from scratch on every POST. An absent
	 * or empty parameter therefore leaves null, not the previous request's value. Values are
	 * trimmed only after the empty check, so a whitespace-only input is stored as an empty string,
	 * and validate then treats it as missing.
	 */
	private static void readParamsFromRequest(SubCategoryBean sessionBean, HttpServletRequest request)
	{
		try
		{
			sessionBean.setFieldDetails(new SubCategoryDetails());
			sessionBean.setManualLanguageId(null);
			sessionBean.setCountryLocaleId(null);			
			
			if(request.getParameter("SCAT_CountryLocale_Code") != null && !"".equals(request.getParameter("SCAT_CountryLocale_Code"))){
				sessionBean.setCountryLocaleId(request.getParameter("SCAT_CountryLocale_Code").trim());
			}
			if(request.getParameter("SCAT_Lang_Code") != null && !"".equals(request.getParameter("SCAT_Lang_Code"))){
				sessionBean.setManualLanguageId(request.getParameter("SCAT_Lang_Code").trim());
			}
			// The category id is cleared on its own here, so a form that omits the category combo
			// does not keep the previous category.
			sessionBean.setCategoryId(null);
			if(request.getParameter("SCAT_Category_Code") != null && !"".equals(request.getParameter("SCAT_Category_Code"))){
				sessionBean.setCategoryId(request.getParameter("SCAT_Category_Code").trim());
			}

						
		
			if (request.getParameter("SCAT_SubCategory_Code") != null && !"".equals(request.getParameter("SCAT_SubCategory_Code")))
			{
				sessionBean.getFieldDetails().setSubCategoryCode(request.getParameter("SCAT_SubCategory_Code").trim());
			}
			
			if(request.getParameter("SCAT_SubCategory_Name_En") != null && !"".equals(request.getParameter("SCAT_SubCategory_Name_En"))){
				sessionBean.getFieldDetails().setSubCategoryNameEng(request.getParameter("SCAT_SubCategory_Name_En").trim());
			}
			
			if (request.getParameter("SCAT_SubCategory_Name_Reg") != null && !"".equals(request.getParameter("SCAT_SubCategory_Name_Reg")))
			{
				sessionBean.getFieldDetails().setSubCategoryNameReg(request.getParameter("SCAT_SubCategory_Name_Reg").trim());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Validates a new entry against the bean's current selection and grid. Every problem found is
	 * appended to one string, with <MSG_TOKEN> placed between messages. If anything was found, the
	 * string goes into the bean's error message and the method returns false.
	 */
	private static boolean validate(SubCategoryDetails fieldDetails, SubCategoryBean sessionBean)
	{
		StringBuilder errorMessage = new StringBuilder();
		
		// One mandatory-fields message is added if any of the three ids or the three entry fields
		// is null or empty, however many are missing.
		if (sessionBean.getCountryLocaleId() == null || "".equals(sessionBean.getCountryLocaleId())
				|| sessionBean.getManualLanguageId() == null || "".equals(sessionBean.getManualLanguageId())
				|| sessionBean.getCategoryId() == null || "".equals(sessionBean.getCategoryId())
				|| fieldDetails.getSubCategoryCode() == null || "".equals(fieldDetails.getSubCategoryCode())
				|| fieldDetails.getSubCategoryNameReg() == null || "".equals(fieldDetails.getSubCategoryNameReg())
				|| fieldDetails.getSubCategoryNameEng() == null || "".equals(fieldDetails.getSubCategoryNameEng()))
		{
			errorMessage.append(msgProps.get().getProperty("error.mandatory.fields"));
		}

		if (fieldDetails.getSubCategoryCode() != null && !"".equals(fieldDetails.getSubCategoryCode()))
		{
			// Codes may be at most 20 characters. A 21-character code adds the length message
			// built from the code label and the limit 20.
			if (fieldDetails.getSubCategoryCode().length() > 20)
			{
				// The separator is added only when text already exists, so the first message never
				// starts with <MSG_TOKEN>.
				if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString()))
				{
					errorMessage.append("<MSG_TOKEN>");
				}
				errorMessage.append(msgProps.get().addMessage("error.length.greater.characters", msgProps.get().getProperty("label.subcategorycode"), "20"));
			}

		}

		if (fieldDetails.getSubCategoryNameReg() != null && !"".equals(fieldDetails.getSubCategoryNameReg()))
		{
			// Both name fields have a 200-character limit, checked the same way as the code.
			if (fieldDetails.getSubCategoryNameReg().length() > 200)
			{
				if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString()))
				{
					errorMessage.append("<MSG_TOKEN>");
				}
				errorMessage.append(msgProps.get().addMessage("error.length.greater.characters", msgProps.get().getProperty("label.subcategoryname.reg"), "200"));
			}

		}
		if (fieldDetails.getSubCategoryNameEng() != null && !"".equals(fieldDetails.getSubCategoryNameEng()))
		{
			if (fieldDetails.getSubCategoryNameEng().length() > 200)
			{
				if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString()))
				{
					errorMessage.append("<MSG_TOKEN>");
				}
				errorMessage.append(msgProps.get().addMessage("error.length.greater.characters", msgProps.get().getProperty("label.subcategoryname.eng"), "200"));
			}

		}



		// Checks that the code is unique against the rows currently held in the session grid, not
		// the whole database. A row counts as a duplicate when its category id, turned into a
		// string, equals the selected category id and its code matches after trimming and
		// lower-casing, so "ABC " clashes with "abc".
		if (sessionBean.getCategoryId() != null && !"".equals(sessionBean.getCategoryId()) && fieldDetails.getSubCategoryCode() != null && !"".equals(fieldDetails.getSubCategoryCode()))
		{

			if (sessionBean.getSubCategoryList() != null && sessionBean.getSubCategoryList().size() > 0)
			{
				for (int i = 0; i < sessionBean.getSubCategoryList().size(); i++)
				{
					SubCategoryDetails subCatDetails = sessionBean.getSubCategoryList().get(i);
					if (String.valueOf(subCatDetails.getCategoryId()).equals(sessionBean.getCategoryId()) && subCatDetails.getSubCategoryCode().trim().toLowerCase().equals(fieldDetails.getSubCategoryCode().trim().toLowerCase()))
					{
						if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString()))
						{
							errorMessage.append("<MSG_TOKEN>");
						}
						errorMessage.append(msgProps.get().addMessage("error.unique", msgProps.get().getProperty("label.subcategorycode")));
						// Stops at the first clash, so at most one uniqueness message is added.
						break;
					}
					subCatDetails = null;
				}
			}
		}

		String messages = errorMessage.toString();

		if (messages != null && !"".equals(messages))
		{
			sessionBean.setErrorMessage(messages);
			messages = null;
			errorMessage = null;
			return false;
		}
		messages = null;
		errorMessage = null;
		return true;
	}

	/**
	 * Validates one edited grid row. Its messages name the row's serial number, for example row 3,
	 * instead of the form fields. The three ids are not checked because the row already carries
	 * them.
	 */
	private static boolean validateUpdate(SubCategoryDetails fieldDetails, SubCategoryBean sessionBean)
	{
		StringBuilder errorMessage = new StringBuilder();
		if (fieldDetails.getSubCategoryCode() == null || "".equals(fieldDetails.getSubCategoryCode())
				|| fieldDetails.getSubCategoryNameReg() == null || "".equals(fieldDetails.getSubCategoryNameReg())
				|| fieldDetails.getSubCategoryNameEng() == null || "".equals(fieldDetails.getSubCategoryNameEng()))
		{
			// One mandatory message is added for the row if its code or either name is empty.
			// Update blanks each field before refilling it, so a field missing from the submission
			// fails here.
			errorMessage.append(msgProps.get().addMessage("error.mandatory.fields.for.row", String.valueOf(fieldDetails.getSrNo())));
		}

		if (fieldDetails.getSubCategoryCode() != null && !"".equals(fieldDetails.getSubCategoryCode()))
		{
			if (fieldDetails.getSubCategoryCode().length() > 20)
			{
				if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString()))
				{
					errorMessage.append("<MSG_TOKEN>");
				}
				// The message arguments are passed as one comma-joined string that is split back
				// into an array, ordered label, limit, serial number. For example, row 3 gives the
				// code label, "20" and "3".
				String data = (msgProps.get().getProperty("label.subcategorycode")) + "," + "20" + "," + String.valueOf(fieldDetails.getSrNo());
				String[] id = data.split(",");
				errorMessage.append(msgProps.get().getMessage(id, "error.length.greater.characters.for.row"));
				data = null;
				id = null;
			}

		}

		if (fieldDetails.getSubCategoryNameReg() != null && !"".equals(fieldDetails.getSubCategoryNameReg()))
		{
			if (fieldDetails.getSubCategoryNameReg().length() > 200)
			{
				if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString()))
				{
					errorMessage.append("<MSG_TOKEN>");
				}
				String data = (msgProps.get().getProperty("label.subcategoryname.reg")) + "," + "200" + "," + String.valueOf(fieldDetails.getSrNo());
				String[] id = data.split(",");
				errorMessage.append(msgProps.get().getMessage(id, "error.length.greater.characters.for.row"));
				data = null;
				id = null;

			}

		}
		if (fieldDetails.getSubCategoryNameEng() != null && !"".equals(fieldDetails.getSubCategoryNameEng()))
		{
			if (fieldDetails.getSubCategoryNameEng().length() > 200)
			{
				if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString()))
				{
					errorMessage.append("<MSG_TOKEN>");
				}
				String data = (msgProps.get().getProperty("label.subcategoryname.eng")) + "," + "200" + "," + String.valueOf(fieldDetails.getSrNo());
				String[] id = data.split(",");
				errorMessage.append(msgProps.get().getMessage(id, "error.length.greater.characters.for.row"));
				data = null;
				id = null;

			}

		}

		if (fieldDetails.getSubCategoryCode() != null && !"".equals(fieldDetails.getSubCategoryCode()))
		{

			if (sessionBean.getSubCategoryList() != null && sessionBean.getSubCategoryList().size() > 0)
			{
				for (int i = 0; i < sessionBean.getSubCategoryList().size(); i++)
				{
					SubCategoryDetails subCatDetails = sessionBean.getSubCategoryList().get(i);
					// The row is checked against every other grid row of the same category and is
					// skipped by its own sub-category id. When this runs, update has already
					// written the submitted values into every editable row. Two edited rows given
					// the same code therefore clash with each other, as well as with rows that
					// were not edited.
					if (fieldDetails.getSubCategoryId() != subCatDetails.getSubCategoryId() && fieldDetails.getCategoryId()==subCatDetails.getCategoryId() && subCatDetails.getSubCategoryCode().trim().toLowerCase().equals(fieldDetails.getSubCategoryCode().trim().toLowerCase()))
					{
						if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString()))
						{
							errorMessage.append("<MSG_TOKEN>");
						}
						String data = (msgProps.get().getProperty("label.subcategorycode")) + "," + String.valueOf(fieldDetails.getSrNo());
						String[] id = data.split(",");
						errorMessage.append(msgProps.get().getMessage(id, "error.unique.update"));
						data = null;
						id = null;
						break;
					}
					subCatDetails = null;
				}
			}
		}

		// As in validate, a non-empty result is stored as the bean's error message and signals
		// failure.
		String messages = errorMessage.toString();

		if (messages != null && !"".equals(messages))
		{
			sessionBean.setErrorMessage(messages);
			messages = null;
			errorMessage = null;
			return false;
		}
		messages = null;
		errorMessage = null;
		return true;
	}

	/**
	 * Inserts the new entry only if validate passes. Every new record is saved with the configured
	 * draft flag. On success the form, selection and edit mode are cleared and the grid is
	 * reloaded. On failure the field details stay in the bean and an error message is set.
	 */
	@SuppressWarnings("static-access")
	private static void saveSubCategoryDetails(SubCategoryBean sessionBean)
	{
		try
		{
			if (validate(sessionBean.getFieldDetails(), sessionBean))
			{
				// The ids are parsed with new Long. A non-numeric id throws NumberFormatException,
				// which the catch below logs without setting any message.
				sessionBean.getFieldDetails().setCountryLocaleId(new Long(sessionBean.getCountryLocaleId()));
				sessionBean.getFieldDetails().setManualLanguageId(new Long(sessionBean.getManualLanguageId()));
				sessionBean.getFieldDetails().setCategoryId(new Long(sessionBean.getCategoryId()));					
				
				sessionBean.getFieldDetails().setFlag(ApplicationProperties.getProperty("flag.value.draft"));
				boolean bool = SubCategoryDAO.saveSubCategoryDetails(sessionBean.getFieldDetails());
				if (bool)
				{
					logger.info("saveSubCategoryDetails :: Sub Category Details inserted successfully.");
					sessionBean.setSuccessMessage(msgProps.get().addMessage("entry.success", msgProps.get().getProperty("label.subcategory")));
					sessionBean.setErrorMessage(null);					
					// Clearing the field details after a successful insert leaves the entry inputs
					// empty on the next render.
					sessionBean.setFieldDetails(null);
					sessionBean.setSubCategoryList(null);
					sessionBean.setSelectedRows(null);
					sessionBean.setShowUpdate(false);
					getSubCategoryList(sessionBean);
				}
				else
				{
					logger.info("saveSubCategoryDetails :: Insertion Fails. ");
					sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.save", msgProps.get().getProperty("label.subcategory")));
				}
			}
			else
			{
				logger.info("saveSubCategoryDetails :: Validation Fails :: Error Messages :: > " + sessionBean.getErrorMessage());
			}
		}
		catch (Exception e)
		{
			Utilities.printStackTraceToLogs(SubCategory.class.getName(), "saveSubCategoryDetails()", e);
		}
	}

	/**
	 * Puts the chosen rows into edit mode. Every row's editable flag is cleared first, then the
	 * rows whose sub-category id appears in the comma-separated SCAT_SelectedRows value are
	 * marked. For example, "12,15," marks ids 12 and 15, because split drops the trailing empty
	 * token.
	 */
	private static void editSubCategoryDetails(HttpServletRequest request, SubCategoryBean sessionBean)
	{
		try
		{
			sessionBean.setShowUpdate(false);
			sessionBean.setSelectedRows(null);
			if (sessionBean.getSubCategoryList() != null && !"".equals(sessionBean.getSubCategoryList().size() > 0))
			{
				for (int i = 0; i < sessionBean.getSubCategoryList().size(); i++)
				{
					SubCategoryDetails subCatDetails = sessionBean.getSubCategoryList().get(i);
					subCatDetails.setEditableFlag(false);
				}
			}

			if (request.getParameter("SCAT_SelectedRows") != null && !"".equals(request.getParameter("SCAT_SelectedRows")))
			{
				sessionBean.setSelectedRows(request.getParameter("SCAT_SelectedRows"));
				if (sessionBean.getSubCategoryList() != null && !"".equals(sessionBean.getSubCategoryList().size() > 0))
				{
					String[] rows = sessionBean.getSelectedRows().split(",");
					if (rows != null && rows.length > 0)
					{
						for (int i = 0; i < rows.length; i++)
						{
							String rowId = rows[i];
							for (int j = 0; j < sessionBean.getSubCategoryList().size(); j++)
							{
								SubCategoryDetails subCatDetails = sessionBean.getSubCategoryList().get(j);
								// Ids are compared as strings, so the selected values must be the
								// plain decimal form of the ids.
								if (rowId.equals(String.valueOf(subCatDetails.getSubCategoryId())))
								{
									logger.info("editSubCategoryDetails :: Making Row No {" + subCatDetails.getSrNo() + "} Editable.");
									subCatDetails.setEditableFlag(true);
									break;
								}

							}
							rowId = null;
						}
					}
					rows = null;
				}
				// Update mode is switched on whenever a selection was sent, even if none of its
				// ids matched a loaded row.
				sessionBean.setShowUpdate(true);
			}
			else
			{
				// With no selection, no row stays editable and only the localised prompt is set.
				logger.info("editSubCategoryDetails :: No Row selected for Edit, throwing message.");
				String errorMessage = msgProps.get().getProperty("error.select.onerow.edit");
				sessionBean.setErrorMessage(errorMessage);
				errorMessage = null;
			}

		}
		catch (Exception e)
		{
			Utilities.printStackTraceToLogs(SubCategory.class.getName(), "editSubCategoryDetails()", e);
		}
	}

	/**
	 * Deletes the selected rows in one DAO call with a comma-separated id list, after removing one
	 * trailing comma; for example, "4,9," becomes "4,9". The grid is reloaded only when the delete
	 * succeeds.
	 */
	private static void deleteSubCategoryDetails(HttpServletRequest request, SubCategoryBean sessionBean)
	{
		try
		{
			if (request.getParameter("SCAT_SelectedRows") != null && !"".equals(request.getParameter("SCAT_SelectedRows")))
			{
				String deleteIds = request.getParameter("SCAT_SelectedRows");

				if (deleteIds != null && !"".equals(deleteIds))
				{
					if (deleteIds.endsWith(","))
					{
						deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
					}

					boolean bool = SubCategoryDAO.deleteSubCategoryDetails(deleteIds);
					if (bool)
					{
						sessionBean.setSuccessMessage(msgProps.get().addMessage("delete.success", msgProps.get().getProperty("label.subcategory")));
						getSubCategoryList(sessionBean);
					}
					else
					{
						sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.delete", msgProps.get().getProperty("label.subcategory")));
					}
				}

			}
			else
			{
				logger.info("deleteSubCategoryDetails :: No Row selected for Edit, throwing message.");
				String errorMessage = msgProps.get().getProperty("error.select.onerow.delete");
				sessionBean.setErrorMessage(errorMessage);
				errorMessage = null;
			}

		}
		catch (Exception e)
		{
			Utilities.printStackTraceToLogs(MasterDataType.class.getName(), "deleteSubCategoryDetails()", e);
		}
	}

	/**
	 * Applies edits to the rows that edit mode marked as editable. SCAT_UpdatedRows holds records
	 * separated by <MDM_FS>, each in the form key<MDM_TS>value, where the key is a field prefix
	 * followed by the sub-category id. The work runs in three phases: fill the editable rows,
	 * validate all of them, then save each one separately.
	 */
	private static void updateSubCategoryDetails(HttpServletRequest request, SubCategoryBean sessionBean)
	{
		try
		{
			if (request.getParameter("SCAT_UpdatedRows") != null && !"".equals(request.getParameter("SCAT_UpdatedRows")))
			{
				ArrayList<SubCategoryDetails> updateDataList = new ArrayList<SubCategoryDetails>();

				String updatedRows = request.getParameter("SCAT_UpdatedRows");
				String[] updatedRowsTokens = updatedRows.split("<MDM_FS>");
				if (updatedRowsTokens != null && updatedRowsTokens.length > 0
						&& sessionBean.getSubCategoryList() != null && sessionBean.getSubCategoryList().size() > 0)
				{
					for (int i = 0; i < sessionBean.getSubCategoryList().size(); i++)
					{
						SubCategoryDetails subCatDetails = sessionBean.getSubCategoryList().get(i);
						if (subCatDetails.isEditableFlag())
						{
							// Each editable row is blanked before filling. A field with no
							// submitted token ends up empty and is then rejected by
							// validateUpdate.
							subCatDetails.setSubCategoryCode("");
							subCatDetails.setSubCategoryNameEng("");
							subCatDetails.setSubCategoryNameReg("");
							subCatDetails.setFlag("");

							// Keys must match the names the page submits exactly, including the
							// separate flag prefix. Because equals is exact, Code4 and Code42
							// never match each other.
							String subCatCodeId = "SCAT_SubCategoryList_Code" + String.valueOf(subCatDetails.getSubCategoryId());
							String subCatNameEnId = "SCAT_SubCategoryList_Name_En" + String.valueOf(subCatDetails.getSubCategoryId());
							String subCatNameRegId = "SCAT_SubCategoryList_Name_Reg" + String.valueOf(subCatDetails.getSubCategoryId());
							String flag = "SCAT_LangList_Flag_" + String.valueOf(subCatDetails.getSubCategoryId());

							if (updatedRowsTokens != null && updatedRowsTokens.length > 0)
							{
								for (int t = 0; t < updatedRowsTokens.length; t++)
								{
									String token = updatedRowsTokens[t];
									// Every token must contain <MDM_TS>. Otherwise indexOf returns
									// -1, substring throws, and the outer catch ends the whole
									// update before anything is saved.
									String key = token.substring(0, token.indexOf("<MDM_TS>"));

									if (key.equals(subCatCodeId))
									{
										// The offset 8 is the length of <MDM_TS>. For example,
										// "SCAT_SubCategoryList_Code42<MDM_TS>ABC" has the key
										// SCAT_SubCategoryList_Code42 and the value ABC. Values
										// are stored without trimming.
										subCatDetails.setSubCategoryCode(token.substring(token.indexOf("<MDM_TS>") + 8, token.length()));
									}
									else if (key.equals(subCatNameEnId))
									{
										subCatDetails.setSubCategoryNameEng(token.substring(token.indexOf("<MDM_TS>") + 8, token.length()));
									}
									else if (key.equals(subCatNameRegId))
									{
										subCatDetails.setSubCategoryNameReg(token.substring(token.indexOf("<MDM_TS>") + 8, token.length()));
									}
									else if (key.equals(flag))
									{
										subCatDetails.setFlag(token.substring(token.indexOf("<MDM_TS>") + 8, token.length()));
									}

									key = null;
									token = null;
								}
							}

							subCatCodeId = null;
							subCatNameEnId = null;
							subCatNameRegId = null;
							flag = null;
						}
					}

					for (int i = 0; i < sessionBean.getSubCategoryList().size(); i++)
					{
						SubCategoryDetails subCatDetails = sessionBean.getSubCategoryList().get(i);
						if (subCatDetails.isEditableFlag())
						{
							// The first row that fails validation discards the whole batch, so no
							// row is saved. Later rows are not checked, and the error message
							// describes only that first row.
							if (!validateUpdate(subCatDetails, sessionBean))
							{
								updateDataList = null;
								break;
							}
							updateDataList.add(subCatDetails);
						}
					}

					if (updateDataList != null && updateDataList.size() > 0)
					{
						logger.info("updateSubCategoryDetails :: Selected Rows Size for Update are :: >  " + updateDataList.size());

						String errorMessage = "";
						String successMessage = "";

						// Each row is saved separately. Serial numbers are collected into success
						// or failure strings such as "1,3,", which later become "(1,3)" for the
						// messages.
						for (int i = 0; i < updateDataList.size(); i++)
						{
							SubCategoryDetails subCatDetails = updateDataList.get(i);
							boolean updateFlag = SubCategoryDAO.updateSubCategoryDetails(subCatDetails);
							if (updateFlag)
							{
								logger.info("updateSubCategoryDetails :: Type Details updated successfully for Row No :: > " + subCatDetails.getSrNo());
								successMessage += String.valueOf(subCatDetails.getSrNo()) + ",";
							}
							else
							{
								logger.info("updateSubCategoryDetails :: Failed to Update Type Details for Row No :: >  " + subCatDetails.getSrNo());
								errorMessage += String.valueOf(subCatDetails.getSrNo()) + ",";
							}
							subCatDetails = null;
						}

						if (successMessage != null && !"".equals(successMessage))
						{
							if (successMessage.endsWith(","))
							{
								successMessage = successMessage.substring(0, successMessage.length() - 1);
							}
							successMessage = "(" + successMessage + ")";
							sessionBean.setSuccessMessage(msgProps.get().addMessage("update.success", msgProps.get().getProperty("label.subcategory"), successMessage));
						}

						if (errorMessage != null && !"".equals(errorMessage))
						{
							if (errorMessage.endsWith(","))
							{
								errorMessage = errorMessage.substring(0, errorMessage.length() - 1);
							}
							errorMessage = "(" + errorMessage + ")";
							sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.update", msgProps.get().getProperty("label.subcategory"), errorMessage));
						}

						// After a partial failure, only the failed rows stay editable. For
						// example, "(2,5)" becomes the tokens 2 and 5, and only rows with those
						// serial numbers keep their flag. The grid is not reloaded, so rows that
						// saved show the submitted values.
						if (errorMessage != null && !"".equals(errorMessage))
						{
							if (errorMessage != null && !"".equals(errorMessage))
							{
								logger.info("updateSubCategoryDetails :: Error found in rows :: > " + errorMessage);
								if (sessionBean.getSubCategoryList() != null && sessionBean.getSubCategoryList().size() > 0)
								{
									String[] tokens = errorMessage.replace("(", "").replace(")", "").split(",");
									if (tokens != null && tokens.length > 0)
									{
										for (int i = 0; i < sessionBean.getSubCategoryList().size(); i++)
										{
											SubCategoryDetails subCatDetails = sessionBean.getSubCategoryList().get(i);
											subCatDetails.setEditableFlag(false);

											for (int j = 0; j < tokens.length; j++)
											{
												if (tokens[j].equals(String.valueOf(subCatDetails.getSrNo())))
												{
													subCatDetails.setEditableFlag(true);
													break;
												}
											}
										}
									}
									tokens = null;
								}
							}
						}
						else
						{
							// When every row saves, edit mode and selection are cleared and the
							// grid is reloaded from the DAO.
							logger.info("updateSubCategoryDetails :: No errors reported resetting the form.");
							sessionBean.setErrorMessage(null);
							sessionBean.setSubCategoryList(null);
							sessionBean.setSelectedRows(null);
							sessionBean.setShowUpdate(false);
							getSubCategoryList(sessionBean);
						}

						successMessage = null;
						errorMessage = null;
					}
					updateDataList = null;
				}
				updatedRows = null;
				updatedRowsTokens = null;
			}
		}
		catch (Exception e)
		{
			Utilities.printStackTraceToLogs(SubCategory.class.getName(), "updateSubCategoryDetails()", e);
		}
	}

}
