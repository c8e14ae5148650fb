/*
 * Serves one page for maintaining engine book records under a chosen country locale and manual
 * language, and keeps all page state in a single session bean that the JSP reads. GET clears the
 * bean and reloads the country and flag lists. POST reads the paging values and form fields, then
 * runs each action whose request parameter is non-empty, in a fixed order: country selection,
 * language selection, entry, edit, delete, update, reset. The static helpers share the bean and
 * fetch localized text through a per-thread MessageProperties, which doGet or doPost must set
 * before any helper runs. Exceptions are caught and logged, so the page is still forwarded.
 */
package com.tallenia.gms3.mdm.servlet;

import com.tallenia.gms3.mdm.bean.EngineBookBean;
import com.tallenia.gms3.mdm.dao.CountryLocaleDAO;
import com.tallenia.gms3.mdm.dao.EngineBookDAO;
import com.tallenia.gms3.mdm.dao.ManualLanguageDAO;
import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.MessageProperties;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.CountryLocaleDetails;
import com.tallenia.gms3.mdm.vo.EngineBookDetails;
import com.tallenia.gms3.mdm.vo.ManualLanguageDetails;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class EngineBook
 */
public class EngineBook extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Used for info-level tracing by the save, edit, delete and update helpers.
	 */
	static Logger logger = LogManager.getLogger(EngineBook.class);
	/**
	 * Holds the current request's message properties because the static helpers get no request.
	 * doGet and doPost set it from the session locale before any helper runs. Helpers call
	 * msgProps.get() directly, so a helper called before that set would dereference null.
	 */
	static ThreadLocal<MessageProperties> msgProps= new ThreadLocal<MessageProperties>();
	
    /**
     * @see HttpServlet#HttpServlet()
     */
    public EngineBook() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Cleared only on the redirect path. If sendRedirect itself throws, the catch leaves this
		// true and the page is still forwarded.
		boolean useReqDis = true;
		try {
			
			// The check runs only when the wsl.check property equals "TRUE" exactly, so the case
			// must match. When it runs, a missing or empty iv-user header sends the client to
			// contextPath + "/error" instead of the page.
			if(ApplicationProperties.getProperty("wsl.check").equals("TRUE")) {
				String wslId=request.getHeader("iv-user");
				if(wslId==null || "".equals(wslId)) {
					response.sendRedirect(request.getContextPath() + "/error");
					useReqDis = false;
					return;
				}
			}
			
			// Reset on every request from the session attribute MDM_LS_Locale, because a pooled
			// thread may serve sessions with different locales.
			msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));
			EngineBookBean sessionBean = getSessionBean(request);

			// To clear Book data list and flag related data.
			sessionBean.setCountryLocaleList(null);
			// GET returns the bean to its starting state. Only the country combo and the flag list
			// are filled afterwards; the language and book lists stay empty until a country and a
			// language are posted.
			sessionBean.setCountryLocaleId(null);
			sessionBean.setLanguageList(null);
			sessionBean.setBookList(null);
			sessionBean.setManualLanguageId(null);
			sessionBean.setFlagList(null);
			sessionBean.setFieldDetails(null);
			sessionBean.setErrorMessage(null);
			sessionBean.setSuccessMessage(null);
			sessionBean.setSelectedRows(null);
			sessionBean.setShowUpdate(false);
			sessionBean.setDisplayPageLength(null);
			sessionBean.setDisplayPageNo(null);

			// To Get Country Locale List Data.
			getCountryLocaleList(sessionBean);
			
			//To Get Flag List Data.
			getFlagList(sessionBean);

		} catch (Exception e) {
			// The stack trace goes to standard error, and the JSP is still forwarded with whatever
			// bean state was set before the failure.
			e.printStackTrace();
		}
		if(useReqDis) {
		// GET and POST both render this one JSP.
		RequestDispatcher rs = request.getRequestDispatcher("/jsps/engineBook.jsp");
		rs.forward(request, response);
		}
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		boolean useReqDis = true;
		try {
			
			if(ApplicationProperties.getProperty("wsl.check").equals("TRUE")) {
				String wslId=request.getHeader("iv-user");
				if(wslId==null || "".equals(wslId)) {
					response.sendRedirect(request.getContextPath() + "/error");
					useReqDis = false;
					return;
				}
			}
			
			msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));
			EngineBookBean sessionBean = getSessionBean(request);
			
			// To Reset the Error Message & SuccessMessage
			sessionBean.setErrorMessage("");
			// POST blanks the messages to empty strings where GET uses null. Paging values are
			// cleared so they survive only when the form resubmits them.
			sessionBean.setSuccessMessage("");
			sessionBean.setDisplayPageLength(null);
			sessionBean.setDisplayPageNo(null);

			// To get Page Display No
			if(request.getParameter("EB_DataTabel_displayPageNo") != null && !"".equals(request.getParameter("EB_DataTabel_displayPageNo"))) {
				// Kept as raw strings; no numeric check is made here.
				sessionBean.setDisplayPageNo(request.getParameter("EB_DataTabel_displayPageNo"));
			}

			// To get Page Display Length
			if(request.getParameter("EB_DataTabel_displayPageLen") != null && !"".equals(request.getParameter("EB_DataTabel_displayPageLen"))) {
				sessionBean.setDisplayPageLength(request.getParameter("EB_DataTabel_displayPageLen"));
			}

			// To Prepare Flag List
			getFlagList(sessionBean);
			
			// To Read request params.
			readParamsFromRequest(sessionBean,request);

			// Country Code Selection
			if(request.getParameter("EB_CountrySelection") != null && !"".equals(request.getParameter("EB_CountrySelection"))) {
				// A new country invalidates the language, so the language id that
				// readParamsFromRequest just read is dropped. getEngineBookList then sees a null
				// language id and leaves an empty book list, while getLanguageList fills the combo
				// for the new country.
				sessionBean.setManualLanguageId(null);
				getLanguageList(sessionBean);
				sessionBean.setShowUpdate(false);
				sessionBean.setSelectedRows(null);
				getEngineBookList(sessionBean);
			}
			
			// Language Code Selection
			if(request.getParameter("EB_LanguageSelection") != null && !"".equals(request.getParameter("EB_LanguageSelection"))) {
				// The country is kept and the books are reloaded for the language id read from
				// this request. Edit mode and any row selection are dropped.
				sessionBean.setShowUpdate(false);
				sessionBean.setSelectedRows(null);
				getEngineBookList(sessionBean);
			}

			// Entry Click Event.
			if(request.getParameter("EB_Entry") != null && !"".equals(request.getParameter("EB_Entry"))) {
				// Every action test below is an independent if. A request carrying several action
				// parameters runs all of them, in this order, on the same bean.
				saveBookDetails(sessionBean);
			}
			
			// Edit Selected Rows.
			if(request.getParameter("EB_EditAction") != null && !"".equals(request.getParameter("EB_EditAction"))) {
				editBookDetails(request,sessionBean);
			}
			
			// Delete Selected Rows.
			if(request.getParameter("EB_DeleteAction") != null && !"".equals(request.getParameter("EB_DeleteAction"))) {
				deleteBookDetails(request,sessionBean);
			}

			// Update All Selected Rows
			if(request.getParameter("EB_Update") != null && !"".equals(request.getParameter("EB_Update"))) {
				updateBookDetails(request,sessionBean);
			}

			// Reset All Updated Rows
			if(request.getParameter("EB_ResetAction") != null && !"".equals(request.getParameter("EB_ResetAction"))) {
				// Discards the edited values held in the session rows by reloading the list from
				// the DAO for the current language.
				sessionBean.setBookList(null);
				sessionBean.setFlagList(null);
				sessionBean.setErrorMessage(null);
				sessionBean.setSuccessMessage(null);
				sessionBean.setSelectedRows(null);
				sessionBean.setShowUpdate(false);
				sessionBean.setDisplayPageLength(null);
				sessionBean.setDisplayPageNo(null);
				getEngineBookList(sessionBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if(useReqDis) {
		RequestDispatcher rs = request.getRequestDispatcher("/jsps/engineBook.jsp");
		rs.forward(request, response);
		}
	}

	/**
	 * Used to get the Session Bean Object
	 * Parameters:- HttpServletRequest
	 * Return Type:- EngineBookBean
	 **/	
	private EngineBookBean getSessionBean(HttpServletRequest request) {
		EngineBookBean sessionBean = null;
		// Reuses the bean stored under "engineBookBean", so lists, selections and edited rows
		// carry over between requests in the session. Otherwise a new bean is created and stored.
		if(request.getSession().getAttribute("engineBookBean") != null && !"".equals(request.getSession().getAttribute("engineBookBean"))) {
			sessionBean = (EngineBookBean)request.getSession().getAttribute("engineBookBean");
		} else {
			sessionBean= new EngineBookBean();
			request.getSession().setAttribute("engineBookBean", sessionBean);
		}
		return sessionBean;
	}
	
	/**
	 * Used to get the Country Code List 
	 * Return Type:-void
	 **/	
	private static void getCountryLocaleList(EngineBookBean sessionBean) {
		try {
			// Starts from an empty list, so the combo holds no entries, rather than null, when the
			// DAO returns null or an empty list, or throws.
			sessionBean.setCountryLocaleList(new ArrayList<CountryLocaleDetails>());
			ArrayList<CountryLocaleDetails> list = CountryLocaleDAO.getCountryLocaleDetailsListForCombo();
			if(list != null && list.size() > 0) {
				sessionBean.setCountryLocaleList(list);
			}
			list = null;
		} catch (Exception e) {
			Utilities.printStackTraceToLogs(EngineBook.class.getName(), "getCountryLocaleList()",e);
		}
	}

	/**
	 * Used to get the Language List 
	 * Parameters:- EngineBookBean
	 * Return Type:-void
	 **/	
	private static void getLanguageList(EngineBookBean sessionBean) {
		try {
			// Languages are looked up only for a set country locale id. Without one, the combo
			// stays empty.
			sessionBean.setLanguageList(new ArrayList<ManualLanguageDetails>());
			if(sessionBean.getCountryLocaleId() != null && !"".equals(sessionBean.getCountryLocaleId())) {
				ArrayList<ManualLanguageDetails> list = ManualLanguageDAO.getManualLanguageDetailsListForCombo(sessionBean.getCountryLocaleId());
				if(list != null && list.size() > 0) {
					sessionBean.setLanguageList(list);
				}
				list = null;
			}
		} catch (Exception e) {
			Utilities.printStackTraceToLogs(EngineBook.class.getName(), "getLanguageList()",e);
		}
	}
	
	/**
	 * Used to get the Flag List 
	 * Parameters:- EngineBookBean
	 * Return Type:-void
	 **/	
	private static void getFlagList(EngineBookBean sessionBean) {
		// Rebuilt from this thread's message properties, so the flag labels follow the session
		// locale.
		sessionBean.setFlagList(Utilities.prepareFlagsList(msgProps.get()));
	}

	
	/**
	 * Used to get the Book List 
	 * Parameters:- EngineBookBean
	 * Return Type:-void
	 **/	
	private static void getEngineBookList(EngineBookBean sessionBean) {
		try {
			// The default is an empty list. The DAO is queried only when a language id is set, and
			// its result replaces the default only when it is non-empty.
			sessionBean.setBookList(new ArrayList<EngineBookDetails>());
			if(sessionBean.getManualLanguageId() != null && !"".equals(sessionBean.getManualLanguageId())) {
				ArrayList<EngineBookDetails> list = EngineBookDAO.getEngineBookDetailsList(sessionBean.getManualLanguageId());
				if(list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						EngineBookDetails bookDetails = list.get(i);
						if(bookDetails.getFlag() != null && !"".equals(bookDetails.getFlag())) {
							// Maps the stored flag code to a localized label by comparing it with
							// the configured values for active, sleep, draft and deprecated, in
							// that order. For example, a flag equal to the flag.value.draft
							// setting gets the flag.label.draft text. A flag matching none keeps
							// its existing label.
							if(bookDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.active"))) {
								bookDetails.setFlagLabel(msgProps.get().getProperty("flag.label.active"));
							} else if(bookDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.sleep"))) {
								bookDetails.setFlagLabel(msgProps.get().getProperty("flag.label.sleep"));
							} else if(bookDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.draft"))) {
								bookDetails.setFlagLabel(msgProps.get().getProperty("flag.label.draft"));
							} else if(bookDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.deprecated"))) {
								bookDetails.setFlagLabel(msgProps.get().getProperty("flag.label.deprecated"));
							}
						}
						bookDetails = null;
					}
					sessionBean.setBookList(list);
				}
				list = null;
			}
		} catch (Exception e) {
			Utilities.printStackTraceToLogs(EngineBook.class.getName(), "getEngineBookList()",e);
		}
	}

	/**
	 * Used to read the request params into the Session Bean Object 
	 * Parameters:- EngineBookBean,HttpServletRequest
	 * Return Type:- void
	 **/	
	private static void readParamsFromRequest(EngineBookBean sessionBean,HttpServletRequest request) {
		try {
			// A fresh details object on every POST means any field not resubmitted is unset. The
			// country and language ids are cleared, so only this request's values count.
			sessionBean.setFieldDetails(new EngineBookDetails());
			sessionBean.setManualLanguageId(null);
			sessionBean.setCountryLocaleId(null);
			
			if(request.getParameter("EB_CountryLocale_Code") != null && !"".equals(request.getParameter("EB_CountryLocale_Code"))) {
				// The empty test runs before trim, so a whitespace-only parameter is stored as "".
				// Validation then treats it as missing.
				sessionBean.setCountryLocaleId(request.getParameter("EB_CountryLocale_Code").trim());
			}
			
			if(request.getParameter("EB_Lang_Code") != null && !"".equals(request.getParameter("EB_Lang_Code"))) {
				sessionBean.setManualLanguageId(request.getParameter("EB_Lang_Code").trim());
			}
			if(request.getParameter("EB_Book_Code") != null && !"".equals(request.getParameter("EB_Book_Code"))) {
				sessionBean.getFieldDetails().setBookCode(request.getParameter("EB_Book_Code").trim());
			}
			if(request.getParameter("EB_Book_Name_En") != null && !"".equals(request.getParameter("EB_Book_Name_En"))) {
				sessionBean.getFieldDetails().setBookNameEng(request.getParameter("EB_Book_Name_En").trim());
			}
			if(request.getParameter("EB_Book_Name_Reg") != null && !"".equals(request.getParameter("EB_Book_Name_Reg"))) {
				sessionBean.getFieldDetails().setBookNameReg(request.getParameter("EB_Book_Name_Reg").trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used to Validate Model bean Object. 
	 * Parameters:- EngineBookDetails,EngineBookBean
	 * Return Type:- boolean
	 **/	
	private static boolean validate(EngineBookDetails fieldDetails,EngineBookBean sessionBean) {
		// Collects every problem rather than stopping at the first, joining messages with the
		// <MSG_TOKEN> separator.
		StringBuilder errorMessage = new StringBuilder(); 
		String messages= null;
		// One shared message covers any missing value among country, language, code and both
		// names.
		if((sessionBean.getCountryLocaleId() == null || "".equals(sessionBean.getCountryLocaleId()) ) ||
				(sessionBean.getManualLanguageId() == null || "".equals(sessionBean.getManualLanguageId()) ) ||
				(fieldDetails.getBookCode() == null || "".equals(fieldDetails.getBookCode())) ||
				(fieldDetails.getBookNameReg() == null || "".equals(fieldDetails.getBookNameReg()) ) ||
				(fieldDetails.getBookNameEng() == null || "".equals(fieldDetails.getBookNameEng()))) { 
			
			errorMessage.append(msgProps.get().getProperty("error.mandatory.fields"));
		}
		// The limits are 10 characters for the code and 200 for each name. For example,
		// "ABCDEFGHIJK" has 11 characters and adds a length message with the code label and "10".
		if(fieldDetails.getBookCode() != null && !"".equals(fieldDetails.getBookCode()) && fieldDetails.getBookCode().length() > 10) {
			// The separator is added only when text already exists, so the joined string never
			// starts with one.
			if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
				errorMessage.append("<MSG_TOKEN>");
			}
			errorMessage.append(msgProps.get().addMessage("error.length.greater.characters",msgProps.get().getProperty("label.enginebookcode"),"10"));
		}
		if(fieldDetails.getBookNameReg() != null && !"".equals(fieldDetails.getBookNameReg()) && fieldDetails.getBookNameReg().length() > 200) {
			if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
				errorMessage.append("<MSG_TOKEN>");
			}
			errorMessage.append(msgProps.get().addMessage("error.length.greater.characters",msgProps.get().getProperty("label.enginebookname.reg"),"200"));
		}
		if(fieldDetails.getBookNameEng() != null && !"".equals(fieldDetails.getBookNameEng()) && fieldDetails.getBookNameEng().length() > 200) {
			if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
				errorMessage.append("<MSG_TOKEN>");
			}
			errorMessage.append(msgProps.get().addMessage("error.length.greater.characters",msgProps.get().getProperty("label.enginebookname.eng"),"200"));
		}
		// The duplicate test compares trimmed, lower-cased codes against the book list now in the
		// session, which is the list for the selected language. So "ab1 " clashes with "AB1". The
		// loop stops at the first clash, so at most one uniqueness message is added.
		if(fieldDetails.getBookCode() != null && !"".equals(fieldDetails.getBookCode()) && sessionBean.getBookList() != null && sessionBean.getBookList().size() > 0) {
			for (int a = 0; a < sessionBean.getBookList().size(); a++) {
				EngineBookDetails bookDetails = sessionBean.getBookList().get(a);
				if(bookDetails.getBookCode().trim().toLowerCase().equals(fieldDetails.getBookCode().trim().toLowerCase())) {
					if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
						errorMessage.append("<MSG_TOKEN>");
					}
					errorMessage.append(msgProps.get().addMessage("error.unique", msgProps.get().getProperty("label.enginebookcode")));
					break;
				}
				bookDetails = null;
			}
		}
		// Any collected text is stored as the bean's error message and causes a false return.
		messages = errorMessage.toString();
		if(messages != null && !"".equals(messages)) {
			sessionBean.setErrorMessage(messages);
			messages = null;
			errorMessage = null;
			return false;
		} else {
			messages = null;
			errorMessage = null;
			return true;
		}
	}

	
	/**
	 * Used to Validate Updated Book Details. 
	 * Parameters:- EngineBookDetails,EngineBookBean
	 * Return Type:- boolean
	 **/	
	private static boolean validateUpdate(EngineBookDetails fieldDetails,EngineBookBean sessionBean) {
		// Validates one existing row. Each message carries the row's serial number, and country
		// and language are not checked.
		StringBuilder errorMessage = new StringBuilder(); 
		String messages= null;
		if((fieldDetails.getBookCode() == null || "".equals(fieldDetails.getBookCode())) ||
				(fieldDetails.getBookNameReg() == null || "".equals(fieldDetails.getBookNameReg()) ) ||
				(fieldDetails.getBookNameEng() == null || "".equals(fieldDetails.getBookNameEng()))) { 
			
			errorMessage.append(msgProps.get().addMessage("error.mandatory.fields.for.row",String.valueOf(fieldDetails.getSrNo())));
		}

		if(fieldDetails.getBookCode() != null && !"".equals(fieldDetails.getBookCode()) && fieldDetails.getBookCode().length() > 10) {
			if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
				errorMessage.append("<MSG_TOKEN>");
			}
			// Label, limit and serial are joined with commas and split back into the argument
			// array. A label containing a comma would therefore split into extra arguments and
			// shift their positions.
			String data = msgProps.get().getProperty("label.enginebookcode") + ",10," + String.valueOf(fieldDetails.getSrNo());
			String[] id = data.split(",");
			errorMessage.append(msgProps.get().getMessage(id,"error.length.greater.characters.for.row"));
			data = null;
			id = null;
		}
		if(fieldDetails.getBookNameReg() != null && !"".equals(fieldDetails.getBookNameReg()) && fieldDetails.getBookNameReg().length() > 200) {
			if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
				errorMessage.append("<MSG_TOKEN>");
			}
			String data = msgProps.get().getProperty("label.enginebookname.reg") + ",200," + String.valueOf(fieldDetails.getSrNo());
			String[] id = data.split(",");
			errorMessage.append(msgProps.get().getMessage(id,"error.length.greater.characters.for.row"));
			data = null;
			id = null;
		}
		if(fieldDetails.getBookNameEng() != null && !"".equals(fieldDetails.getBookNameEng()) && fieldDetails.getBookNameEng().length() > 200) {
			if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
				errorMessage.append("<MSG_TOKEN>");
			}
			String data = msgProps.get().getProperty("label.enginebookname.eng") + ",200," + String.valueOf(fieldDetails.getSrNo());
			String[] id = data.split(",");
			errorMessage.append(msgProps.get().getMessage(id,"error.length.greater.characters.for.row"));
			data = null;
			id = null;
		}
		if(fieldDetails.getBookCode() != null && !"".equals(fieldDetails.getBookCode()) && sessionBean.getBookList() != null && sessionBean.getBookList().size() > 0) {
			for (int a = 0; a < sessionBean.getBookList().size(); a++) {
				EngineBookDetails bookDetails = sessionBean.getBookList().get(a);
				// The row is skipped when compared with itself by book id, so a row that keeps its
				// code is not reported. The session list already holds the other edited rows' new
				// values, so a clash between two edited rows is also caught.
				if(bookDetails.getBookId() != fieldDetails.getBookId()) {
					if(bookDetails.getBookCode().trim().toLowerCase().equals(fieldDetails.getBookCode().trim().toLowerCase())) {
						if(errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
							errorMessage.append("<MSG_TOKEN>");
						}
						String data = msgProps.get().getProperty("label.enginebookcode") + "," + String.valueOf(fieldDetails.getSrNo());
						String[] id = data.split(",");
						errorMessage.append(msgProps.get().getMessage(id,"error.unique.update"));
						data = null;
						id = null;
						break;
					}
				}
				bookDetails = null;
			}
		}
		messages = errorMessage.toString();
		if(messages != null && !"".equals(messages)) {
			sessionBean.setErrorMessage(messages);
			messages = null;
			errorMessage = null;
			return false;
		} else {
			messages = null;
			errorMessage = null;
			return true;
		}
	}

	/**
	 * Used to Save The Engine Book Details. 
	 * Parameters:- EngineBookBean
	 * Return Type:- void
	 **/	
	private static void saveBookDetails(EngineBookBean sessionBean) {
		try {
			if(validate(sessionBean.getFieldDetails(),sessionBean)) {
				// Both ids are parsed as longs. A non-numeric value throws NumberFormatException,
				// which the catch below logs without setting any page message.
				sessionBean.getFieldDetails().setCountryLocaleId(new Long(sessionBean.getCountryLocaleId()).longValue());
				sessionBean.getFieldDetails().setManualLanguageId(new Long(sessionBean.getManualLanguageId()).longValue());
				// New entries are always saved with the configured draft flag.
				sessionBean.getFieldDetails().setFlag(ApplicationProperties.getProperty("flag.value.draft"));
				boolean bool = EngineBookDAO.saveEngineBookDetails(sessionBean.getFieldDetails());
				if(bool) {
					logger.info("saveBookDetails :: Engine Book Details inserted successfully.");
					sessionBean.setSuccessMessage(msgProps.get().addMessage("entry.success",msgProps.get().getProperty("label.enginebook")));
					sessionBean.setErrorMessage(null);
					// After a successful insert, the form fields and edit state are cleared and
					// the list is reloaded, so the new book appears and the form starts empty.
					sessionBean.setFieldDetails(null);
					sessionBean.setBookList(null);
					sessionBean.setSelectedRows(null);
					sessionBean.setShowUpdate(false);
					getEngineBookList(sessionBean);
				} else {
					logger.info("saveBookDetails :: Insertion Fails. ");
					sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.save",msgProps.get().getProperty("label.enginebook")));
				}
			} else {
				logger.info("saveBookDetails :: Validation Fails :: Error Messages :: > " + sessionBean.getErrorMessage());
			}
		} catch (Exception e) {
			Utilities.printStackTraceToLogs(EngineBook.class.getName(), "saveBookDetails()",e);
		}
	}

	/**
	 * Used to Edit Row Data. 
	 * Parameters:- HttpServletRequest,EngineBookBean
	 * Return Type:- void
	 **/	
	private static void editBookDetails(HttpServletRequest request,EngineBookBean sessionBean) {
		try {
			// All rows leave edit mode first, so only rows named in this request become editable.
			sessionBean.setShowUpdate(false);
			sessionBean.setSelectedRows(null);
			if(sessionBean.getBookList() != null && !"".equals(sessionBean.getBookList().size() > 0)) {
				for (int a = 0; a < sessionBean.getBookList().size(); a++) {
					EngineBookDetails bookDetails = sessionBean.getBookList().get(a);
					bookDetails.setEditableFlag(false);
				}
			}
			
			if(request.getParameter("EB_SelectedRows") != null && !"".equals(request.getParameter("EB_SelectedRows"))) {
				sessionBean.setSelectedRows(request.getParameter("EB_SelectedRows"));
				
				if(sessionBean.getBookList() != null && !"".equals(sessionBean.getBookList().size() > 0)) {
					// EB_SelectedRows is a comma-separated list of book ids, each matched against
					// the row's book id as text. For example, "12,15" makes the rows with ids 12
					// and 15 editable; ids not in the list are ignored. showUpdate is set even if
					// nothing matched.
					String[] rows = sessionBean.getSelectedRows().split(",");
					if(rows != null && rows.length > 0) {
						for (int i = 0; i < rows.length; i++) {
							String rowId = rows[i];
							for (int a = 0; a < sessionBean.getBookList().size(); a++) {
								EngineBookDetails bookDetails = sessionBean.getBookList().get(a);
								if(rowId.equals(String.valueOf(bookDetails.getBookId()))) {
									logger.info("editBookDetails :: Making Row No {" + bookDetails.getSrNo() + "} Editable.");
									bookDetails.setEditableFlag(true);
									break;
								}
							}
							rowId = null;							
						}
					}
					rows = null;
				}
				sessionBean.setShowUpdate(true);
			} else {
				logger.info("editBookDetails :: No Row selected for Edit, throwing message.");
				String errorMessage = msgProps.get().getProperty("error.select.onerow.edit");
				sessionBean.setErrorMessage(errorMessage);
				errorMessage = null;
			}
		} catch (Exception e) {
			Utilities.printStackTraceToLogs(EngineBook.class.getName(), "editBookDetails()",e);
		}
	}

	/**
	 * Used to Delete Row Data. 
	 * Parameters:- HttpServletRequest,EngineBookBean
	 * Return Type:- void
	 **/	
	private static void deleteBookDetails(HttpServletRequest request,EngineBookBean sessionBean) {
		try {
			if(request.getParameter("EB_SelectedRows") != null && !"".equals(request.getParameter("EB_SelectedRows"))) {
				String deleteIds = request.getParameter("EB_SelectedRows");
				if(deleteIds != null && !"".equals(deleteIds)) {
					// A trailing comma is dropped, so "12,15," reaches the DAO as the single
					// string "12,15". On success the book list is reloaded from the DAO.
					if(deleteIds.endsWith(",")) {
						deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
					}
					boolean bool = EngineBookDAO.deleteEngineBookDetails(deleteIds);
					if(bool) {
						sessionBean.setSuccessMessage(msgProps.get().addMessage("delete.success",msgProps.get().getProperty("label.enginebook")));
						getEngineBookList(sessionBean);
					} else {
						sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.delete",msgProps.get().getProperty("label.enginebook")));
					}
				}
			} else {
				logger.info("deleteBookDetails :: No Row selected for Edit, throwing message.");
				String errorMessage = msgProps.get().getProperty("error.select.onerow.delete");
				sessionBean.setErrorMessage(errorMessage);
				errorMessage = null;
			}
		} catch (Exception e) {
			Utilities.printStackTraceToLogs(EngineBook.class.getName(), "deleteBookDetails()",e);
		}
	}

	
	/**
	 * Used to Update Row Data. 
	 * Parameters:- HttpServletRequest,EngineBookBean
	 * Return Type:- void
	 **/	
	private static void updateBookDetails(HttpServletRequest request,EngineBookBean sessionBean) {
		try {
			if(request.getParameter("EB_UpdatedRows") != null && !"".equals(request.getParameter("EB_UpdatedRows"))) {
				ArrayList<EngineBookDetails> updateDataList = new ArrayList<EngineBookDetails>();
				String updatedRows = request.getParameter("EB_UpdatedRows");
				// The payload is tokens separated by <MDM_FS>, each shaped key<MDM_TS>value with
				// keys such as "EB_BookList_Code_12". The +8 below skips the 8 characters of
				// "<MDM_TS>".
				String[] updatedRowsTokens = updatedRows.split("<MDM_FS>");
				if(updatedRowsTokens != null && updatedRowsTokens.length > 0 && sessionBean.getBookList() != null && sessionBean.getBookList().size() > 0) {
					for (int i = 0; i < sessionBean.getBookList().size(); i++) {
						EngineBookDetails bookDetails = sessionBean.getBookList().get(i);
						if(bookDetails.isEditableFlag()) {
							// Fields of editable rows are blanked before tokens are applied. Any
							// field without a token stays empty and then fails the mandatory check
							// in validateUpdate.
							bookDetails.setBookNameEng("");
							bookDetails.setBookNameReg("");
							bookDetails.setFlag("");
							bookDetails.setBookCode("");
							String bookCodeId = "EB_BookList_Code_" + String.valueOf(bookDetails.getBookId());
							String bookNameRegId = "EB_BookList_Name_Reg_" + String.valueOf(bookDetails.getBookId());
							String bookNameEnId = "EB_BookList_Name_En_" + String.valueOf(bookDetails.getBookId());
							// The flag key uses the EB_LangList_Flag_ prefix, unlike the three
							// book fields.
							String flag = "EB_LangList_Flag_" + String.valueOf(bookDetails.getBookId());
							if(updatedRowsTokens != null && updatedRowsTokens.length > 0) {
								for (int t = 0; t < updatedRowsTokens.length; t++) {
									String token = updatedRowsTokens[t];
									// A token without <MDM_TS> makes indexOf return -1, so
									// substring throws. The outer catch logs it, and rows already
									// overwritten keep their new values in the session.
									String key = token.substring(0, token.indexOf("<MDM_TS>"));
									if(key.equals(bookCodeId)) {
										bookDetails.setBookCode(token.substring(token.indexOf("<MDM_TS>") + 8, token.length()));
									} else if(key.equals(bookNameRegId)) {
										bookDetails.setBookNameReg(token.substring(token.indexOf("<MDM_TS>") + 8, token.length()));
									} else if (key.equals(bookNameEnId)) {
										bookDetails.setBookNameEng(token.substring(token.indexOf("<MDM_TS>") + 8, token.length()));
									} else if (key.equals(flag)) {
										bookDetails.setFlag(token.substring(token.indexOf("<MDM_TS>") + 8, token.length()));
									}
									key = null;
									token = null;
								}
							}
							bookCodeId = null;
							bookNameEnId = null;
							bookNameRegId = null;
							flag = null;
						}
					}
					for (int i = 0; i < sessionBean.getBookList().size(); i++) {
						EngineBookDetails bookDetails = sessionBean.getBookList().get(i);
						if(bookDetails.isEditableFlag()) {
							// Validation stops at the first invalid row and nulls the list, so
							// nothing reaches the DAO and only that row's messages are shown. The
							// edited values stay in the session rows so the page redisplays them.
							boolean isValid = validateUpdate(bookDetails,sessionBean);
							if(!isValid) {
								updateDataList = null;
								break;
							} else {
								updateDataList.add(bookDetails);
							}
						}
					}

					if(updateDataList != null && updateDataList.size() > 0) {
						logger.info("updateBookDetails :: Selected Rows Size for Update are :: >  " + updateDataList.size());
						String errorMessage = "";
						String successMessage = "";
						for (int a = 0; a < updateDataList.size(); a++) {
							EngineBookDetails bookDetails = updateDataList.get(a);
							// Rows are updated one at a time, and their serial numbers are
							// collected into success and failure lists. For example, if rows 2 and
							// 5 succeed and row 7 fails, the messages get "(2,5)" and "(7)".
							boolean updateFlag = EngineBookDAO.updateEngineBookDetails(bookDetails);
							if(updateFlag) {
								logger.info("updateBookDetails :: Book Details updated successfully for Row No :: > " + bookDetails.getSrNo());
								successMessage = successMessage + String.valueOf(bookDetails.getSrNo()) + ",";
							} else {
								logger.info("updateBookDetails :: Failed to Update Book Details for Row No :: >  " + bookDetails.getSrNo());
								errorMessage = errorMessage + String.valueOf(bookDetails.getSrNo()) + ",";
							}
							bookDetails = null;
						}

						if(successMessage != null && !"".equals(successMessage)) {
							if(successMessage.endsWith(",")) {
								successMessage = successMessage.substring(0, successMessage.length() - 1);
							}
							successMessage = "(" + successMessage + ")";
							sessionBean.setSuccessMessage(msgProps.get().addMessage("update.success",msgProps.get().getProperty("label.enginebook"),successMessage));
						}
						if(errorMessage != null && !"".equals(errorMessage)) {
							if(errorMessage.endsWith(",")) {
								errorMessage = errorMessage.substring(0, errorMessage.length() - 1);
							}
							errorMessage = "(" + errorMessage + ")";
							sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.update",msgProps.get().getProperty("label.enginebook"),errorMessage));
						}
						if(errorMessage != null && !"".equals(errorMessage)) {
							if(errorMessage != null && !"".equals(errorMessage)) {
								logger.info("updateBookDetails :: Error found in rows :: > " + errorMessage);
								if(sessionBean.getBookList() != null && sessionBean.getBookList().size() > 0) {
									// After a partial failure, only the failed rows stay editable.
									// "(7)" is stripped to "7", split, and matched against each
									// row's serial number.
									String[] tokens = errorMessage.replace("(", "").replace(")", "").split(",");
									if(tokens != null && tokens.length > 0) {
										for (int a = 0; a < sessionBean.getBookList().size(); a++) {
											EngineBookDetails bookDetails = sessionBean.getBookList().get(a);
											bookDetails.setEditableFlag(false);
											for (int b = 0; b < tokens.length; b++) {
												if(tokens[b].equals(String.valueOf(bookDetails.getSrNo()))) {
													bookDetails.setEditableFlag(true);
													break;
												}
											}
										}
									}
									tokens = null;
								}
							}
						} else {
							logger.info("updateBookDetails :: No errors reported resetting the form.");
							// With no failures, edit state is cleared and the list is reloaded so
							// the page shows stored values.
							sessionBean.setErrorMessage(null);
							sessionBean.setBookList(null);
							sessionBean.setSelectedRows(null);
							sessionBean.setShowUpdate(false);
							getEngineBookList(sessionBean);
						}
						successMessage = null;
						errorMessage = null;
					}
					updateDataList = null;
				}
				updatedRows = null;
				updatedRowsTokens = null;
			}
		} catch (Exception e) {
			Utilities.printStackTraceToLogs(EngineBook.class.getName(), "updateBookDetails()",e);
		}
	}

}
