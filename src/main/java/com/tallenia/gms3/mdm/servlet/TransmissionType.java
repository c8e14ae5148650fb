/*
 * Runs the transmission type maintenance page. A GET clears the per-session MissionTypeBean and
 * loads the country-locale combo and the flag list. A POST reads the chosen country locale,
 * language, book and entry fields from the request, reloads the dependent combos and the type
 * table, and then runs whichever of the save, edit, delete, update and reset actions the request
 * names, in that order. Both handlers forward to one JSP, which reads its lists, messages and edit
 * state from the session bean. The static helpers get the request's localized messages through a
 * thread-local that each handler sets before calling them.
 */
package com.tallenia.gms3.mdm.servlet;

import com.tallenia.gms3.mdm.bean.MissionTypeBean;
import com.tallenia.gms3.mdm.dao.CountryLocaleDAO;
import com.tallenia.gms3.mdm.dao.ManualLanguageDAO;
import com.tallenia.gms3.mdm.dao.MissionBookDAO;
import com.tallenia.gms3.mdm.dao.MissionTypeDAO;
import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.MessageProperties;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.CountryLocaleDetails;
import com.tallenia.gms3.mdm.vo.ManualLanguageDetails;
import com.tallenia.gms3.mdm.vo.MissionBookDetails;
import com.tallenia.gms3.mdm.vo.MissionTypeDetails;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class TransmissionType
 */
public class TransmissionType extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared by every request; the static helpers log through it, including the per-row outcomes
	 * of updates.
	 */
	static Logger logger = LogManager.getLogger(TransmissionType.class);
	/**
	 * One servlet instance serves concurrent requests, so the localized messages for the current
	 * request live in a thread-local and not a plain field. Each handler sets it from the session
	 * locale before any helper that calls msgProps.get() runs, such as getFlagList or validate.
	 */
	static ThreadLocal<MessageProperties> msgProps = new ThreadLocal<MessageProperties>();

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		RequestDispatcher rs = null;
		boolean useReqDis = true;
		try {
			// Only when the wsl.check property is exactly "TRUE" must each request carry a
			// non-empty iv-user header; otherwise the check is skipped.
			if(ApplicationProperties.getProperty("wsl.check").equals("TRUE")) {
				String wslId = request.getHeader("iv-user");
				//redirect to the error page when the iv-user header is missing
				if(wslId == null || "".equals(wslId)){
					response.sendRedirect(request.getContextPath()+"/error");
					// The redirect has already committed the response, so the forward below must
					// not run; clearing the flag and returning keep it from doing so.
					useReqDis = false;
					return;
				}
			}
			
			// Must precede getFlagList, which builds its labels from these message properties.
			msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));
			// A GET starts the page afresh: every selection, list, message, paging value and edit
			// state held in the session bean is cleared, so the language, book and type lists stay
			// null until a country is picked on a POST.
			MissionTypeBean sessionBean = getSessionBean(request);
			sessionBean.setCountryLocaleList(null);
			sessionBean.setCountryLocaleId(null);
			sessionBean.setLanguageList(null);
			sessionBean.setBookList(null);
			sessionBean.setManualLanguageId(null);
			sessionBean.setBookId(null);
			sessionBean.setTypeList(null);
			sessionBean.setFlagList(null);
			sessionBean.setFieldDetails(null);
			sessionBean.setErrorMessage(null);
			sessionBean.setSuccessMessage(null);
			sessionBean.setSelectedRows(null);
			sessionBean.setShowUpdate(false);
			sessionBean.setDisplayPageLength(null);
			sessionBean.setDisplayPageNo(null);
			// Only the country combo and the flags are loaded here; the other combos depend on a
			// selection that a fresh page does not yet have.
			getCountryLocaleList(sessionBean);
			getFlagList(sessionBean);
		}catch (Exception e) {
			// Any failure above is printed and the page is still forwarded, showing whatever state
			// the bean reached.
			e.printStackTrace();
		}
		if(useReqDis) {
			rs = request.getRequestDispatcher("/jsps/transmissionType.jsp");
			rs.forward(request, response);
		}
	}
	
	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		RequestDispatcher rs = null;
		boolean useReqDis = true;
		try {
			if(ApplicationProperties.getProperty("wsl.check").equals("TRUE")) {
				String wslId = request.getHeader("iv-user");
				//redirect to the error page when the iv-user header is missing
				if(wslId == null || "".equals(wslId)){
					response.sendRedirect(request.getContextPath()+"/error");
					useReqDis = false;
					return;
				}
			}
			
			msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));
			MissionTypeBean sessionBean =  getSessionBean(request);
			// Messages are set to empty strings, not null, so a POST that runs no action shows no
			// leftover message from the previous request.
			sessionBean.setErrorMessage("");
			sessionBean.setSuccessMessage("");
			sessionBean.setDisplayPageLength(null);
			sessionBean.setDisplayPageNo(null);
			// Paging values come back from the data table on each post so the page can reopen at
			// the same page and length; if absent they stay null.
			if(request.getParameter("TT_DataTabel_displayPageNo") != null && !"".equals(request.getParameter("TT_DataTabel_displayPageNo"))) {
				sessionBean.setDisplayPageNo(request.getParameter("TT_DataTabel_displayPageNo"));
			}
			if(request.getParameter("TT_DataTabel_displayPageLen") != null && !"".equals(request.getParameter("TT_DataTabel_displayPageLen"))) {
				sessionBean.setDisplayPageLength(request.getParameter("TT_DataTabel_displayPageLen"));
			}
			getFlagList(sessionBean);
			// Overwrites the country, language and book ids and the entry fields from this
			// request, so every later step in this method works on the values just submitted.
			readParamsFromRequest(sessionBean, request);
			
			// Changing the country clears the language and book and drops any rows in edit mode.
			// getLanguageList then loads languages for the new country. With the language id now
			// null, getBookList and getMissionTypeList each leave an empty list.
			if(request.getParameter("TT_CountrySelection") != null && !"".equals(request.getParameter("TT_CountrySelection"))) {
				sessionBean.setShowUpdate(false);
				sessionBean.setSelectedRows(null);
				sessionBean.setManualLanguageId(null);
				sessionBean.setBookId(null);
				getLanguageList(sessionBean);
				getBookList(sessionBean);
				getMissionTypeList(sessionBean);
			}
			
			if(request.getParameter("TT_LanguageSelection") != null && !"".equals(request.getParameter("TT_LanguageSelection"))) {
				sessionBean.setShowUpdate(false);
				sessionBean.setSelectedRows(null);
				// The books are reloaded for the new language before the book id is cleared. The
				// type list is then loaded for the language alone, with a null book id.
				getBookList(sessionBean);
				sessionBean.setBookId(null);
				getMissionTypeList(sessionBean);
			}
			
			if(request.getParameter("TT_BookSelection") != null && !"".equals(request.getParameter("TT_BookSelection"))) {
				sessionBean.setShowUpdate(false);
				sessionBean.setSelectedRows(null);
				getMissionTypeList(sessionBean);
			}
			
			// Each action below checks its own parameter, so a single post can run more than one
			// of them; they run in this fixed order, all on the lists loaded above.
			if(request.getParameter("TT_Entry") != null && !"".equals(request.getParameter("TT_Entry"))) {
				saveTypeDetails(sessionBean);
			}
			
			if(request.getParameter("TT_EditAction") != null && !"".equals(request.getParameter("TT_EditAction"))) {
				editTypeDetails(request, sessionBean);
			}
			
			if(request.getParameter("TT_DeleteAction") != null && !"".equals(request.getParameter("TT_DeleteAction"))) {
				deleteTypeDetails(request, sessionBean);
			}
			
			if(request.getParameter("TT_Update") != null && !"".equals(request.getParameter("TT_Update"))) {
				updateTypeDetails(request, sessionBean);
			}
			
			// Reset clears the table state and messages, then reloads the types for the language
			// and book already read from this request; the combos and selections stay.
			if(request.getParameter("TT_ResetAction") != null && !"".equals(request.getParameter("TT_ResetAction"))) {
				sessionBean.setTypeList(null);
				sessionBean.setFlagList(null);
				sessionBean.setErrorMessage(null);
				sessionBean.setSuccessMessage(null);
				sessionBean.setSelectedRows(null);
				sessionBean.setShowUpdate(false);
				sessionBean.setDisplayPageLength(null);
				sessionBean.setDisplayPageNo(null);
				getMissionTypeList(sessionBean);
			}
			
		}catch (Exception e) {
			// An exception here skips the remaining actions but the page is still forwarded.
			e.printStackTrace();
		}
		if(useReqDis) {
			rs = request.getRequestDispatcher("/jsps/transmissionType.jsp");
			rs.forward(request, response);
		}
	}
	
	/**
	 * Returns the MissionTypeBean stored under the session attribute "missionTypeBean", creating
	 * and storing a new one on the first request of a session. Every handler works on this object,
	 * which is how selections, lists and edit state carry over between requests.
	 */
	private MissionTypeBean getSessionBean(HttpServletRequest request){
		MissionTypeBean sessionBean = null;
		if(request.getSession().getAttribute("missionTypeBean") != null && !"".equals(request.getSession().getAttribute("missionTypeBean"))) {
			sessionBean =  (MissionTypeBean) request.getSession().getAttribute("missionTypeBean");
		}else {
			sessionBean = new MissionTypeBean();
			request.getSession().setAttribute("missionTypeBean", sessionBean);
		}
		return sessionBean;
	}
	
	/**
	 * This method is used to get the list of Country Locale for combo box.
	 * Add it to the CountryLocaleDetails ArrayList
	 * @param MissionTypeBean sessionBean
	 * 
	 */
	private static void getCountryLocaleList(MissionTypeBean sessionBean){
		try {
			
			// An empty list is set before the lookup, so the combo renders empty rather than null
			// when the DAO returns nothing or throws.
			sessionBean.setCountryLocaleList(new ArrayList<CountryLocaleDetails>());
			ArrayList<CountryLocaleDetails> list = CountryLocaleDAO.getCountryLocaleDetailsListForCombo();
			
			if(list != null && list.size() > 0){
				sessionBean.setCountryLocaleList(list);
			}
			list = null;
			
		}catch (Exception e) {
			Utilities.printStackTraceToLogs(TransmissionType.class.getName(), "getCountryLocaleList()",e);
		}
	}
	
	/**
	 * This method is used to get the list of Language for combo box.
	 * Add it to the ManualLanguageDetails ArrayList
	 * @param MissionTypeBean sessionBean
	 * 
	 */
	private static void getLanguageList(MissionTypeBean sessionBean){
		try {
			
			// Starts from an empty list; the lookup runs only when a country locale id is
			// selected, so no country means no languages.
			sessionBean.setLanguageList(new ArrayList<ManualLanguageDetails>());
			if(sessionBean.getCountryLocaleId() != null && !"".equals(sessionBean.getCountryLocaleId())) {
				ArrayList<ManualLanguageDetails> list = ManualLanguageDAO.getManualLanguageDetailsListForCombo(sessionBean.getCountryLocaleId()) ;
				if(list != null && list.size() > 0){
					sessionBean.setLanguageList(list);
				}
				list = null;
			}
		}catch (Exception e) {
			Utilities.printStackTraceToLogs(TransmissionType.class.getName(), "getLanguageList()",e);
		}
	}
	
	/**
	 * This method is used to get the list of Books for combo box.
	 * Add it to the MissionBookDetails ArrayList
	 * @param MissionTypeBean sessionBean
	 * 
	 */
	private static void getBookList(MissionTypeBean sessionBean){
		try {
			
			// Same pattern as the language combo: an empty book list unless a manual language id
			// is selected.
			sessionBean.setBookList(new ArrayList<MissionBookDetails>());
			if(sessionBean.getManualLanguageId() != null && !"".equals(sessionBean.getManualLanguageId())) {
				ArrayList<MissionBookDetails> list = MissionBookDAO.getMissionBookDetailsListForCombo(sessionBean.getManualLanguageId()) ;
				if(list != null && list.size() > 0){
					sessionBean.setBookList(list);
				}
				list = null;
			}
		}catch (Exception e) {
			Utilities.printStackTraceToLogs(TransmissionType.class.getName(), "getBookList()",e);
		}
	}
	
	/**
	 * This method is used to get the list of flags.
	 * @param MissionTypeBean sessionBean
	 */
	private static void getFlagList(MissionTypeBean sessionBean){
		// Rebuilt from the current request's message properties, so the flag labels follow the
		// session locale.
		sessionBean.setFlagList(Utilities.prepareFlagsList(msgProps.get()));
	}
	
	/**
	 * This method is used to get the list of Mission Type.
	 * Add it to the MissionTypeDetails ArrayList
	 * @param MissionTypeBean sessionBean
	 * 
	 */
	private static void getMissionTypeList(MissionTypeBean sessionBean){
		try {
			
			// An empty list is kept when no language is selected. The book id may be null here,
			// for example right after a country or language change, and is passed to the DAO as it
			// is.
			sessionBean.setTypeList(new ArrayList<MissionTypeDetails>());
			if(sessionBean.getManualLanguageId() != null && !"".equals(sessionBean.getManualLanguageId())) {
				ArrayList<MissionTypeDetails> list = MissionTypeDAO.getMissionTypeDetailsList(sessionBean.getManualLanguageId(), sessionBean.getBookId());
				
				if(list != null && list.size() > 0){
					for(int i = 0; i < list.size(); ++i){
						MissionTypeDetails typeDetails = list.get(i);
						// Maps each row's stored flag value to its localized label by comparing it
						// with the configured flag values. A row whose flag is empty or matches
						// none of the four configured values keeps no label set here.
						if(typeDetails.getFlag() != null && !"".equals(typeDetails.getFlag())){
							if(typeDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.active"))){
								typeDetails.setFlagLabel(msgProps.get().getProperty("flag.label.active"));
							}else if(typeDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.sleep"))){
								typeDetails.setFlagLabel(msgProps.get().getProperty("flag.label.sleep"));
							}else if(typeDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.draft"))){
								typeDetails.setFlagLabel(msgProps.get().getProperty("flag.label.draft"));
							}else if(typeDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.deprecated"))){
								typeDetails.setFlagLabel(msgProps.get().getProperty("flag.label.deprecated"));
							}
						}
						typeDetails = null;
					}
					// The rows are labelled in place and only then stored; a null or empty DAO
					// result leaves the empty list set above.
					sessionBean.setTypeList(list);
				}
				list = null;
			}
		}catch (Exception e) {
			Utilities.printStackTraceToLogs(TransmissionType.class.getName(), "getMissionTypeList()",e);
		}
	}
	
	/**
	 * This method is used to get data from request.
	 * @param MissionTypeBean sessionBean
	 * @param HttpServletRequest request
	 * 
	 */
	private static void readParamsFromRequest(MissionTypeBean sessionBean, HttpServletRequest request){
		try {
			// A fresh MissionTypeDetails on every post, so a field missing from this request is
			// null and not carried over from an earlier submission.
			sessionBean.setFieldDetails(new MissionTypeDetails());
			// The ids are cleared before reading so a missing or empty parameter leaves them null,
			// which the later loaders and validate read as nothing selected.
			sessionBean.setManualLanguageId(null);
			sessionBean.setCountryLocaleId(null);
			if(request.getParameter("TT_CountryLocale_Code") != null && !"".equals(request.getParameter("TT_CountryLocale_Code"))) {
				sessionBean.setCountryLocaleId(request.getParameter("TT_CountryLocale_Code").trim());
			}
			if(request.getParameter("TT_Lang_Code") != null && !"".equals(request.getParameter("TT_Lang_Code"))) {
				sessionBean.setManualLanguageId(request.getParameter("TT_Lang_Code").trim());
			}
			sessionBean.setBookId(null);
			if(request.getParameter("TT_Book_Code") != null && !"".equals(request.getParameter("TT_Book_Code"))) {
				sessionBean.setBookId(request.getParameter("TT_Book_Code").trim());
			}
			if(request.getParameter("TT_Type_Code") != null && !"".equals(request.getParameter("TT_Type_Code"))) {
				sessionBean.getFieldDetails().setTypeCode(request.getParameter("TT_Type_Code").trim());
			}
			if(request.getParameter("TT_Type_Name") != null && !"".equals(request.getParameter("TT_Type_Name"))) {
				sessionBean.getFieldDetails().setTypeName(request.getParameter("TT_Type_Name").trim());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is used to validate the new entry read from the request. 
	 * @param MissionTypeDetails fieldDetails
	 * @param MissionTypeBean sessionBean
	 * @return boolean true, if validation passes.
	 * @return boolean false, if validation does not passes.
	 * 
	 */
	private static boolean validate(MissionTypeDetails fieldDetails, MissionTypeBean sessionBean){
		StringBuilder errorMessage = new StringBuilder();
		
		// Country locale, language, book, type code and type name must all be non-empty for a new
		// entry.
		if(sessionBean.getCountryLocaleId() == null || "".equals(sessionBean.getCountryLocaleId()) || 
				sessionBean.getManualLanguageId() == null || "".equals(sessionBean.getManualLanguageId()) || 
				sessionBean.getBookId() == null || "".equals(sessionBean.getBookId()) || 
					fieldDetails.getTypeCode() == null || "".equals(fieldDetails.getTypeCode()) || 
						fieldDetails.getTypeName() == null || "".equals(fieldDetails.getTypeName())){
			errorMessage.append(msgProps.get().getProperty("error.mandatory.fields"));
		}
		
		// Limits checked here: type code up to 10 characters and type name up to 200, counted
		// after the trim done in readParamsFromRequest.
		if(fieldDetails.getTypeCode() != null && !"".equals(fieldDetails.getTypeCode()) && (fieldDetails.getTypeCode().length() > 10)) {
			if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())){
				errorMessage.append("<MSG_TOKEN>");
			}
			errorMessage.append(msgProps.get().addMessage("error.length.greater.characters", msgProps.get().getProperty("label.missiontypecode"), "10"));
		}
		
		if(fieldDetails.getTypeName() != null && !"".equals(fieldDetails.getTypeName()) && (fieldDetails.getTypeName().length() > 200)) {
			if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())){
				errorMessage.append("<MSG_TOKEN>");
			}
			errorMessage.append(msgProps.get().addMessage("error.length.greater.characters", msgProps.get().getProperty("label.missiontypename"), "200"));
		}
		
		// Uniqueness is checked against the rows currently loaded in the session type list,
		// ignoring case and surrounding spaces: a new code "ab" clashes with an existing " AB".
		// Only one unique error is added, however many rows match.
		if(fieldDetails.getTypeCode() != null && !"".equals(fieldDetails.getTypeCode())) {
			if(sessionBean.getTypeList() != null && sessionBean.getTypeList().size() > 0) {
				for(int a = 0; a < sessionBean.getTypeList().size(); ++a) {
					MissionTypeDetails typeDetails = sessionBean.getTypeList().get(a);
					if(typeDetails.getTypeCode().trim().toLowerCase().equals(fieldDetails.getTypeCode().trim().toLowerCase())) {
						if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())){
							errorMessage.append("<MSG_TOKEN>");
						}
						errorMessage.append(msgProps.get().addMessage("error.unique", msgProps.get().getProperty("label.missiontypecode")));
						break;
					}
					typeDetails = null;
				}
			}
		}
		
		String messages = errorMessage.toString();
		if(messages == null || "".equals(messages)){
			messages = null;
			errorMessage = null;
			return true;
		}else{
			// The joined message is stored on the bean for the page; the caller learns only pass
			// or fail from the return value.
			sessionBean.setErrorMessage(messages);
			messages = null;
			errorMessage = null;
			return false;
		}
	}
	
	/**
	 * This method is used to validate entries from the request which added to the dataList for updation. 
	 * @param MissionTypeDetails fieldDetails
	 * @param MissionTypeBean sessionBean
	 * @return boolean true, if validation passes.
	 * @return boolean false, if validation does not passes.
	 * 
	 */
	private static boolean validateUpdate(MissionTypeDetails fieldDetails, MissionTypeBean sessionBean){
		StringBuilder errorMessage = new StringBuilder();
		if(fieldDetails.getTypeCode() == null || "".equals(fieldDetails.getTypeCode()) || 
						fieldDetails.getTypeName() == null || "".equals(fieldDetails.getTypeName())){
			errorMessage.append(msgProps.get().addMessage("error.mandatory.fields.for.row", String.valueOf(fieldDetails.getSrNo())));
		}
		
		if(fieldDetails.getTypeCode() != null && !"".equals(fieldDetails.getTypeCode()) && (fieldDetails.getTypeCode().length() > 10)) {
			if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())){
				errorMessage.append("<MSG_TOKEN>");
			}
			// getMessage takes its arguments as an array, built here by splitting a comma-joined
			// string. For a code-length error on serial number 3 the array is the localized code
			// label, "10" and "3".
			String data = msgProps.get().getProperty("label.missiontypecode")+","+"10"+","+String.valueOf(fieldDetails.getSrNo());
			String id [] = data.split(",");
			errorMessage.append(msgProps.get().getMessage(id, "error.length.greater.characters.for.row"));
			
			data = null;
			id = null;
		}
		
		if(fieldDetails.getTypeName() != null && !"".equals(fieldDetails.getTypeName()) && (fieldDetails.getTypeName().length() > 200)) {
			if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())){
				errorMessage.append("<MSG_TOKEN>");
			}
			String data = msgProps.get().getProperty("label.missiontypename")+","+"200"+","+String.valueOf(fieldDetails.getSrNo());
			String id [] = data.split(",");
			errorMessage.append(msgProps.get().getMessage(id, "error.length.greater.characters.for.row"));
			
			data = null;
			id = null;
		}
		
		// A code clashes only with a different row (another type id) in the same book,
		// case-insensitively after trimming; the row's own current code is therefore never a
		// duplicate of itself.
		if(fieldDetails.getTypeCode() != null && !"".equals(fieldDetails.getTypeCode())) {
			if(sessionBean.getTypeList() != null && sessionBean.getTypeList().size() > 0) {
				for(int a = 0; a < sessionBean.getTypeList().size(); ++a) {
					MissionTypeDetails typeDetails = sessionBean.getTypeList().get(a);
					if(typeDetails.getTypeId() != fieldDetails.getTypeId() && typeDetails.getBookId() == fieldDetails.getBookId() && 
							typeDetails.getTypeCode().trim().toLowerCase().equals(fieldDetails.getTypeCode().trim().toLowerCase())) {
						if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())){
							errorMessage.append("<MSG_TOKEN>");
						}
						String data = msgProps.get().getProperty("label.missiontypecode")+","+String.valueOf(fieldDetails.getSrNo());
						String id [] = data.split(",");
						errorMessage.append(msgProps.get().getMessage(id, "error.unique.update"));
						
						data = null;
						id = null;
						break;
					}
					typeDetails = null;
				}
			}
		}
		
		String messages = errorMessage.toString();
		if(messages == null || "".equals(messages)){
			messages = null;
			errorMessage = null;
			return true;
		}else{
			// As in validate, only the boolean goes back to the caller; the text is left on the
			// bean.
			sessionBean.setErrorMessage(messages);
			messages = null;
			errorMessage = null;
			return false;
		}
	}
	
	/**
	 * This method is used to save/add entries from the request. 
	 * @param MissionTypeBean sessionBean
	 * 
	 */
	private static void saveTypeDetails(MissionTypeBean sessionBean){
		try {
			
			// Nothing reaches the DAO unless validate passes, and validate has already made sure
			// the three id strings are non-empty.
			if(validate(sessionBean.getFieldDetails(), sessionBean)) {
				
				// The ids arrive as strings from the request and are parsed into longs; a
				// non-numeric value throws NumberFormatException, which the catch below logs, and
				// nothing is saved.
				sessionBean.getFieldDetails().setCountryLocaleId(new Long(sessionBean.getCountryLocaleId()).longValue());
				sessionBean.getFieldDetails().setManualLanguageId(new Long(sessionBean.getManualLanguageId()).longValue());
				sessionBean.getFieldDetails().setBookId(new Long(sessionBean.getBookId()).longValue());
				
				// Every new entry is stored with the configured draft flag value, whatever the
				// flag list on the page shows.
				sessionBean.getFieldDetails().setFlag(ApplicationProperties.getProperty("flag.value.draft"));
				boolean bool = MissionTypeDAO.saveMissionTypeDetails(sessionBean.getFieldDetails());
				
				if(bool){
					logger.info("saveTypeDetails :: Transmission Type Details inserted successfully.");
					sessionBean.setSuccessMessage(msgProps.get().addMessage("entry.success", msgProps.get().getProperty("label.transmissiontype")));
					sessionBean.setErrorMessage(null);
					// On success the entry fields are cleared so the form comes back empty, any
					// edit mode is dropped, and the table is reloaded to include the new row.
					sessionBean.setFieldDetails(null);
					sessionBean.setTypeList(null);
					sessionBean.setSelectedRows(null);
					sessionBean.setShowUpdate(false);
					getMissionTypeList(sessionBean);
				}else{
					logger.info("saveTypeDetails :: Insertion Fails. ");
					sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.save", msgProps.get().getProperty("label.transmissiontype")));
				}
			}else{
				logger.info("saveTypeDetails :: Validation Fails :: Error Messages :: > "+sessionBean.getErrorMessage());
			}
				
		}catch (Exception e) {
			Utilities.printStackTraceToLogs(TransmissionType.class.getName(), "saveTypeDetails()",e);
		}
	}
	
	/**
	 * This method is used to edit/update existing entries. 
	 * @param HttpServletRequest request
	 * @param MissionTypeBean sessionBean
	 * 
	 */
	private static void editTypeDetails(HttpServletRequest request, MissionTypeBean sessionBean){
		try {
			
			// Edit mode is rebuilt from scratch on each edit request: all rows first lose their
			// editable flag, then only the rows selected now are marked.
			sessionBean.setShowUpdate(false);
			sessionBean.setSelectedRows(null);
			if(sessionBean.getTypeList() != null && !"".equals(sessionBean.getTypeList().size() > 0)){
				for(int a = 0; a < sessionBean.getTypeList().size(); ++a) {
					MissionTypeDetails typeDetails = sessionBean.getTypeList().get(a);
					typeDetails.setEditableFlag(false);
				}
			}
			
			if(request.getParameter("TT_SelectedRows") != null && !"".equals(request.getParameter("TT_SelectedRows"))){
				sessionBean.setSelectedRows(request.getParameter("TT_SelectedRows"));
				if(sessionBean.getTypeList() != null && !"".equals(sessionBean.getTypeList().size() > 0)){
					
					// TT_SelectedRows is a comma-separated list of type ids. Each id is matched
					// against the rows' type ids as strings: selecting "12,40" makes rows with
					// type id 12 and 40 editable, and an id matching no row is ignored.
					String rows [] = sessionBean.getSelectedRows().split(",");
					if(rows != null && rows.length > 0){
						for(int i = 0; i < rows.length; ++i){
							String rowId = rows[i];
							
							for(int a = 0; a < sessionBean.getTypeList().size(); ++a) {
								MissionTypeDetails typeDetails = sessionBean.getTypeList().get(a);
								if(rowId.equals(String.valueOf(typeDetails.getTypeId()))) {
									logger.info("editTypeDetails :: Making Row No {"+typeDetails.getSrNo()+"} Editable.");
									typeDetails.setEditableFlag(true);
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
			}else{
				logger.info("editTypeDetails :: No Row selected for Edit, throwing message.");
				String errorMessage = msgProps.get().getProperty("error.select.onerow.edit");
				sessionBean.setErrorMessage(errorMessage);
				errorMessage = null;
			}
			
		}catch (Exception e) {
			Utilities.printStackTraceToLogs(TransmissionType.class.getName(), "editTypeDetails()",e);
		}
	}
	
	/**
	 * This method is used to delete existing entries which checked at UI. 
	 * @param HttpServletRequest request
	 * @param MissionTypeBean sessionBean
	 * 
	 */
	private static void deleteTypeDetails(HttpServletRequest request, MissionTypeBean sessionBean){
		try {
			
			if(request.getParameter("TT_SelectedRows") != null && !"".equals(request.getParameter("TT_SelectedRows"))){
				String deleteIds = request.getParameter("TT_SelectedRows");
				if(deleteIds != null && !"".equals(deleteIds)){
					// A trailing comma is removed, then toIdList rebuilds the list from its
					// numeric entries: "12, 7,,3," becomes "12,7,3" before it reaches the DAO.
					if(deleteIds.endsWith(",")){
						deleteIds = deleteIds.substring(0, deleteIds.length()-1);
					}
					deleteIds = toIdList(deleteIds);
					boolean bool = MissionTypeDAO.deleteMissionTypeDetails(deleteIds);
					if(bool){
						sessionBean.setSuccessMessage(msgProps.get().addMessage("delete.success", msgProps.get().getProperty("label.transmissiontype")));
						// After a delete the table is reloaded from the DAO with the current
						// language and book, so deleted rows drop out.
						getMissionTypeList(sessionBean);
					}else{
						sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.delete", msgProps.get().getProperty("label.transmissiontype")));
					}
				}
			}else{
				logger.info("deleteTypeDetails :: No Row selected for Edit, throwing message.");
				String errorMessage = msgProps.get().getProperty("error.select.onerow.delete");
				sessionBean.setErrorMessage(errorMessage);
				errorMessage = null;
			}
			
		}catch (Exception e) {
			Utilities.printStackTraceToLogs(TransmissionType.class.getName(), "deleteTypeDetails()",e);
		}
	}
	
	/**
	 * Rebuilds a comma-separated list of numeric type ids.
	 * @param String ids
	 * @return String the ids, each parsed as a number
	 */
	private static String toIdList(String ids){
		StringBuilder list = new StringBuilder();
		for(String id : ids.split(",")){
			if(!"".equals(id.trim())){
				if(list.length() > 0){
					list.append(",");
				}
				list.append(Long.parseLong(id.trim()));
			}
		}
		return list.toString();
	}
	
	/**
	 * This method is used to prepare list of data for edit and update. 
	 * Add it to the MissionTypeDetails update list
	 * @param HttpServletRequest request
	 * @param MissionTypeBean sessionBean
	 * 
	 */
	private static void updateTypeDetails(HttpServletRequest request, MissionTypeBean sessionBean){
		try {
			
			// Only rows already in edit mode, set by an earlier edit request, take part;
			// TT_UpdatedRows carries their submitted field values.
			if(request.getParameter("TT_UpdatedRows") != null && !"".equals(request.getParameter("TT_UpdatedRows"))){
				ArrayList<MissionTypeDetails> updateDataList = new ArrayList<MissionTypeDetails>();
				String updatedRows = request.getParameter("TT_UpdatedRows");
				
				// fields are separated by <MDM_FS>, each field is "<fieldId><MDM_TS><value>"
				String[] updatedRowsTokens = updatedRows.split("<MDM_FS>");
				
				if(updatedRowsTokens != null && updatedRowsTokens.length > 0){
					
					if(sessionBean.getTypeList() != null && sessionBean.getTypeList().size() > 0){
						for(int i = 0; i < sessionBean.getTypeList().size(); ++i){
							MissionTypeDetails typeDetails = sessionBean.getTypeList().get(i);
							
							if(typeDetails.isEditableFlag()){
								// The editable row's code, name and flag are emptied before the
								// tokens are applied, so a field missing from the request stays
								// empty and then fails the mandatory check in validateUpdate
								// rather than keeping its old value.
								typeDetails.setTypeCode("");
								typeDetails.setTypeName("");
								typeDetails.setFlag("");
								
								// Field ids are the prefix plus the row's type id, for example
								// "TT_TypeList_Code42" for type id 42; a token applies to a row
								// only when its key matches one of these three ids exactly.
								String typeCodeId = "TT_TypeList_Code"+String.valueOf(typeDetails.getTypeId());
								String typeNameId = "TT_TypeList_Name"+String.valueOf(typeDetails.getTypeId());
								String flag = "TT_LangList_Flag_"+String.valueOf(typeDetails.getTypeId());
								
								if(updatedRowsTokens != null && updatedRowsTokens.length > 0){
									for(int t = 0; t < updatedRowsTokens.length; ++t){
										String token = updatedRowsTokens[t];
										// The key is everything before "<MDM_TS>" and the value
										// everything after it; 8 is the length of "<MDM_TS>". So
										// "TT_TypeList_Name42<MDM_TS>Night run" sets the name of
										// type 42 to "Night run". A token with no "<MDM_TS>" makes
										// substring throw, which the catch at the end of this
										// method logs, ending the update.
										String key = token.substring(0, token.indexOf("<MDM_TS>"));
									
										if(key.equals(typeCodeId)){
											typeDetails.setTypeCode(token.substring(token.indexOf("<MDM_TS>")+8, token.length()));
										}else if(key.equals(typeNameId)){
											typeDetails.setTypeName(token.substring(token.indexOf("<MDM_TS>")+8, token.length()));
										}else if(key.equals(flag)){
											typeDetails.setFlag(token.substring(token.indexOf("<MDM_TS>")+8, token.length()));
										}
										
										key = null;
										token = null;
									}
								}
								
								typeCodeId = null;
								typeNameId = null;
								flag = null;
							}
						}
						
						// All editable rows are validated before any is written; the first failing
						// row nulls the list, so no row is updated and that row's validation
						// message stays on the bean.
						for(int i = 0; i < sessionBean.getTypeList().size(); ++i){
							MissionTypeDetails typeDetails = sessionBean.getTypeList().get(i);
							if(typeDetails.isEditableFlag()){
								if(validateUpdate(typeDetails, sessionBean)){
									updateDataList.add(typeDetails);
								}else{
									updateDataList = null;
									break;
								}
							}
						}
						
						if(updateDataList != null && updateDataList.size() > 0){
							logger.info("updateTypeDetails :: Selected Rows Size for Update are :: >  "+updateDataList.size());
							String errorMessage = "";
							String successMessage = "";
							// Rows are updated one by one, and the serial numbers of rows that
							// were written and of rows that failed are gathered separately, so a
							// partial failure reports both.
							for(int a = 0; a <  updateDataList.size(); ++a){
								MissionTypeDetails typeDetails =  updateDataList.get(a);
								
								boolean updateFlag = MissionTypeDAO.updateMissionTypeDetails(typeDetails);
								if(updateFlag){
									logger.info("updateTypeDetails :: Type Details updated successfully for Row No :: > "+typeDetails.getSrNo());
									successMessage += typeDetails.getSrNo() + ",";
								}else{
									logger.info("updateTypeDetails :: Failed to Update Type Details for Row No :: >  "+typeDetails.getSrNo());
									errorMessage += typeDetails.getSrNo() + ",";
								}
								
								typeDetails = null;
							}
							
							if(successMessage != null && !"".equals(successMessage)){
								if(successMessage.endsWith(",")){
									successMessage = successMessage.substring(0, successMessage.length()-1);
								}
								// Serial numbers are wrapped for the message: successes on rows 2
								// and 5 give "(2,5)".
								successMessage = "("+successMessage+")";
								sessionBean.setSuccessMessage(msgProps.get().addMessage("update.success", msgProps.get().getProperty("label.transmissiontype"), successMessage));
							}
							
							if(errorMessage != null && !"".equals(errorMessage)){
								if(errorMessage.endsWith(",")){
									errorMessage = errorMessage.substring(0, errorMessage.length()-1);
								}
								errorMessage = "("+errorMessage+")";
								sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.update", msgProps.get().getProperty("label.transmissiontype"), errorMessage));
							}
							
							// With no failed rows the table is reloaded and edit mode ends.
							// Otherwise the table is kept as it is, with only the failed rows left
							// editable.
							if(errorMessage == null || "".equals(errorMessage)){
								logger.info("updateTypeDetails :: No errors reported resetting the form.");
								sessionBean.setErrorMessage(null);
								sessionBean.setTypeList(null);
								sessionBean.setSelectedRows(null);
								sessionBean.setShowUpdate(false);
								getMissionTypeList(sessionBean);
							}else if(errorMessage != null && !"".equals(errorMessage)){
								logger.info("updateTypeDetails :: Error found in rows :: > "+errorMessage);
								
								if(sessionBean.getTypeList() != null && sessionBean.getTypeList().size() > 0){
									// failed row numbers are wrapped in parentheses, strip them before matching
									String tokens [] = errorMessage.replace("(", "").replace(")", "").split(",");
									if(tokens != null &&  tokens.length > 0){
										for(int a = 0; a < sessionBean.getTypeList().size(); ++a){
											MissionTypeDetails typeDetails = sessionBean.getTypeList().get(a);
											typeDetails.setEditableFlag(false);
											for(int b = 0; b < tokens.length; ++b){
												if(tokens[b].equals(String.valueOf(typeDetails.getSrNo()))){
													typeDetails.setEditableFlag(true);
													break;
												}
											}
										}
									}
									tokens = null;
								}
							}
							successMessage = null;
							errorMessage = null;
						}
					}
					updateDataList = null;
				}
				updatedRows = null;
				updatedRowsTokens = null;
			}
			
		}catch (Exception e) {
			// Whatever the step that failed, the exception is only logged; rows already written by
			// the DAO stay written, and the page shows the bean in its current state.
			Utilities.printStackTraceToLogs(TransmissionType.class.getName(), "updateTypeDetails()",e);
		}
	}
}
