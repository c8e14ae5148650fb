/*
 * Serves a page for maintaining transmission book records that belong to a country locale and a
 * manual language, keeping all page state in a MissionBookBean stored in the HTTP session. A GET
 * clears that bean, loads the country and flag option lists, then forwards to the JSP. A POST
 * copies the form fields into the bean and runs whichever actions the request names, in a fixed
 * order, before forwarding to the same JSP. Helpers call the DAO classes for lookups, inserts,
 * updates and deletes, and report outcomes through the bean's success and error messages.
 * Localized text comes from a per-thread MessageProperties that each request handler sets before
 * any helper runs.
 */
package com.tallenia.gms3.mdm.servlet;

import com.tallenia.gms3.mdm.bean.MissionBookBean;
import com.tallenia.gms3.mdm.dao.CountryLocaleDAO;
import com.tallenia.gms3.mdm.dao.ManualLanguageDAO;
import com.tallenia.gms3.mdm.dao.MissionBookDAO;
import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.MessageProperties;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.CountryLocaleDetails;
import com.tallenia.gms3.mdm.vo.ManualLanguageDetails;
import com.tallenia.gms3.mdm.vo.MissionBookDetails;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * No instance fields are used; per-request data lives in the session bean and in the thread-local
 * message source.
 */
public class TransmissionBook extends HttpServlet {

	private static final long serialVersionUID = 1L;
	static Logger logger = LogManager.getLogger(TransmissionBook.class);
	/**
	 * Holds the MessageProperties for the request running on the current thread. doGet and doPost
	 * set it from the session locale before calling any helper, and every helper that builds text
	 * reads it with get(). A helper called before set would see whatever the thread last held, or
	 * null on a fresh thread.
	 */
	static ThreadLocal<MessageProperties> msgProps = new ThreadLocal<MessageProperties>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// Stays true unless the login check redirects; an exception caught below still leads to
		// the forward.
		boolean useReqDis = true;

		try {
			// When the wsl.check property is TRUE, a request without a non-empty iv-user header is
			// redirected to the context's /error path. The method then returns before any session
			// state is touched.
			if (ApplicationProperties.getProperty("wsl.check").equals("TRUE")) {
				String wslId = request.getHeader("iv-user");
				if ((wslId == null) || ("").equals(wslId)) {
					response.sendRedirect(request.getContextPath() + "/error");
					useReqDis = false;
					return;
				}
			}

			// Builds the message source from the locale stored in the session under MDM_LS_Locale.
			// This must come before getFlagList and any other helper that calls msgProps.get().
			msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));

			// A GET starts the page over: every list, selection, message and paging value in the
			// session bean is cleared, and only the country list and flag list are reloaded. The
			// language and book lists stay null until a country is chosen through a POST.
			MissionBookBean sessionBean = getSessionBean(request);
			sessionBean.setCountryLocaleList(null);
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
			getCountryLocaleList(sessionBean);
			getFlagList(sessionBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (useReqDis) {
			RequestDispatcher rs = request.getRequestDispatcher("/jsps/transmissionBook.jsp");
			rs.forward(request, response);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		boolean useReqDis = true;

		try {
			// Same login header check as doGet.
			if (ApplicationProperties.getProperty("wsl.check").equals("TRUE")) {
				String wslId = request.getHeader("iv-user");
				if ((wslId == null) || ("").equals(wslId)) {
					response.sendRedirect(request.getContextPath() + "/error");
					useReqDis = false;
					return;
				}
			}

			msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));
			MissionBookBean sessionBean = getSessionBean(request);
			// Messages are reset to empty strings at the start of each POST so only this request's
			// actions report anything. Paging is cleared and then refilled only from non-empty
			// TB_DataTabel parameters.
			sessionBean.setErrorMessage("");
			sessionBean.setSuccessMessage("");
			sessionBean.setDisplayPageLength(null);
			sessionBean.setDisplayPageNo(null);

			if ((request.getParameter("TB_DataTabel_displayPageNo") != null)
					&& !("").equals(request.getParameter("TB_DataTabel_displayPageNo"))) {
				sessionBean.setDisplayPageNo(request.getParameter("TB_DataTabel_displayPageNo"));
			}

			if ((request.getParameter("TB_DataTabel_displayPageLen") != null)
					&& !("").equals(request.getParameter("TB_DataTabel_displayPageLen"))) {
				sessionBean.setDisplayPageLength(request.getParameter("TB_DataTabel_displayPageLen"));
			}

			// Rebuilt on every POST from the current thread's messages.
			getFlagList(sessionBean);
			// Replaces the field details and the country and language ids with what this form
			// sent, so the actions below work on the current form's values, not on ids left in the
			// session.
			readParamsFromRequest(sessionBean, request);
			// The action checks are independent ifs, so one request may trigger several, run in
			// this order: country change, language change, entry, edit, delete, update, reset.
			// Changing the country drops the language id and the edit selection, so the language
			// list is reloaded for the new country and the book list comes back empty.
			if ((request.getParameter("TB_CountrySelection") != null)
					&& !("").equals(request.getParameter("TB_CountrySelection"))) {
				sessionBean.setShowUpdate(false);
				sessionBean.setSelectedRows(null);
				sessionBean.setManualLanguageId(null);
				getLanguageList(sessionBean);
				getMissionBookList(sessionBean);
			}
			// A language change keeps the country and reloads the books for the language id read
			// from the form, dropping any rows selected for editing.
			if ((request.getParameter("TB_LanguageSelection") != null)
					&& !("").equals(request.getParameter("TB_LanguageSelection"))) {
				sessionBean.setShowUpdate(false);
				sessionBean.setSelectedRows(null);
				getMissionBookList(sessionBean);
			}
			// An entry is saved from the field details just read and is checked for uniqueness
			// against the book list already held in the session.
			if ((request.getParameter("TB_Entry") != null) && !("").equals(request.getParameter("TB_Entry"))) {
				saveBookDetails(sessionBean);
			}
			if ((request.getParameter("TB_EditAction") != null)
					&& !("").equals(request.getParameter("TB_EditAction"))) {
				editBookDetails(request, sessionBean);
			}
			// Delete and update take the row selection or the edited values from their own request
			// parameters.
			if ((request.getParameter("TB_DeleteAction") != null)
					&& !("").equals(request.getParameter("TB_DeleteAction"))) {
				deleteBookDetails(request, sessionBean);
			}
			if ((request.getParameter("TB_Update") != null) && !("").equals(request.getParameter("TB_Update"))) {
				updateBookDetails(request, sessionBean);
			}
			// Reset clears messages, selection, edit mode and paging, then reloads the book list
			// for the language id just read from the form.
			if ((request.getParameter("TB_ResetAction") != null)
					&& !("").equals(request.getParameter("TB_ResetAction"))) {
				sessionBean.setBookList(null);
				sessionBean.setFlagList(null);
				sessionBean.setErrorMessage(null);
				sessionBean.setSuccessMessage(null);
				sessionBean.setSelectedRows(null);
				sessionBean.setShowUpdate(false);
				sessionBean.setDisplayPageLength(null);
				sessionBean.setDisplayPageNo(null);
				getMissionBookList(sessionBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (useReqDis) {
			RequestDispatcher rs = request.getRequestDispatcher("/jsps/transmissionBook.jsp");
			rs.forward(request, response);
		}

	}

	/**
	 * Returns the bean stored in the session under missionBookBean, creating and storing a new one
	 * on first use so later requests in the same session share it.
	 */
	private MissionBookBean getSessionBean(HttpServletRequest request) {
		MissionBookBean sessionBean = null;
		if ((request.getSession().getAttribute("missionBookBean") != null)
				&& !("").equals(request.getSession().getAttribute("missionBookBean"))) {
			sessionBean = (MissionBookBean) request.getSession().getAttribute("missionBookBean");
		} else {
			sessionBean = new MissionBookBean();
			request.getSession().setAttribute("missionBookBean", sessionBean);
		}
		return sessionBean;
	}

	/**
	 * Starts from an empty list so the page shows no countries, rather than a stale or null list,
	 * when the DAO returns null, returns an empty list or throws. The DAO result replaces it only
	 * when it has at least one entry.
	 */
	private static void getCountryLocaleList(MissionBookBean sessionBean) {
		try {
			sessionBean.setCountryLocaleList(new ArrayList<CountryLocaleDetails>());
			ArrayList<CountryLocaleDetails> list = CountryLocaleDAO.getCountryLocaleDetailsListForCombo();
			if ((list != null) && (list.size() > 0)) {
				sessionBean.setCountryLocaleList(list);
			}
			list = null;
		} catch (Exception e) {
			Utilities.printStackTraceToLogs(TransmissionBook.class.getName(), "getCountryLocaleList()", e);
		}
	}

	/**
	 * Languages are looked up only for a non-empty country locale id. Otherwise, or on any DAO
	 * failure, the language list is left empty.
	 */
	private static void getLanguageList(MissionBookBean sessionBean) {
		try {
			sessionBean.setLanguageList(new ArrayList<ManualLanguageDetails>());
			if ((sessionBean.getCountryLocaleId() != null) && !("").equals(sessionBean.getCountryLocaleId())) {
				ArrayList<ManualLanguageDetails> list = ManualLanguageDAO.getManualLanguageDetailsListForCombo(sessionBean.getCountryLocaleId());
				if ((list != null) && (list.size() > 0)) {
					sessionBean.setLanguageList(list);
				}
				list = null;
			}
		} catch (Exception e) {
			Utilities.printStackTraceToLogs(TransmissionBook.class.getName(), "getLanguageList()", e);
		}
	}

	/**
	 * Builds the flag choices from the current thread's messages, so msgProps must already be set.
	 */
	private static void getFlagList(MissionBookBean sessionBean) {
		sessionBean.setFlagList(Utilities.prepareFlagsList(msgProps.get()));
	}

	/**
	 * Loads the books for the selected manual language id and gives each one a display label by
	 * comparing its flag with the active, sleep, draft and deprecated values from
	 * ApplicationProperties. A flag that is empty or matches none of them gets no label here. The
	 * list is emptied first, so with no language id, an empty result or an exception the table
	 * shows no rows. The result becomes the session's book list, which validation, edit and update
	 * later search by code, book id and row number.
	 */
	private static void getMissionBookList(MissionBookBean sessionBean) {
		try {
			sessionBean.setBookList(new ArrayList<MissionBookDetails>());
			if ((sessionBean.getManualLanguageId() != null) && !("").equals(sessionBean.getManualLanguageId())) {
				ArrayList<MissionBookDetails> list = MissionBookDAO.getMissionBookDetailsList(sessionBean.getManualLanguageId());
				if ((list != null) && (list.size() > 0)) {
					for (int i = 0; i < list.size(); i++) {
						MissionBookDetails bookDetails = list.get(i);
						if ((bookDetails.getFlag() != null) && !("").equals(bookDetails.getFlag())) {
							if (bookDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.active"))) {
								bookDetails.setFlagLabel(msgProps.get().getProperty("flag.label.active"));
							} else if (bookDetails.getFlag()
									.equals(ApplicationProperties.getProperty("flag.value.sleep"))) {
								bookDetails.setFlagLabel(msgProps.get().getProperty("flag.label.sleep"));
							} else if (bookDetails.getFlag()
									.equals(ApplicationProperties.getProperty("flag.value.draft"))) {
								bookDetails.setFlagLabel(msgProps.get().getProperty("flag.label.draft"));
							} else if (bookDetails.getFlag()
									.equals(ApplicationProperties.getProperty("flag.value.deprecated"))) {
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
			Utilities.printStackTraceToLogs(TransmissionBook.class.getName(), "getMissionBookList()", e);
		}
	}

	/**
	 * Runs on every POST. It always starts a new empty field-details object and nulls both ids,
	 * then fills only the parameters that are present and not empty, trimming each one. A value of
	 * only spaces passes the empty check and becomes an empty string after trimming, which
	 * validate then reports as a missing mandatory field.
	 */
	private static void readParamsFromRequest(MissionBookBean sessionBean, HttpServletRequest request) {

		try {
			sessionBean.setFieldDetails(new MissionBookDetails());
			sessionBean.setManualLanguageId(null);
			sessionBean.setCountryLocaleId(null);
			if ((request.getParameter("TB_CountryLocale_Code") != null)
					&& !("").equals(request.getParameter("TB_CountryLocale_Code"))) {
				sessionBean.setCountryLocaleId(request.getParameter("TB_CountryLocale_Code").trim());
			}
			if ((request.getParameter("TB_Lang_Code") != null)
					&& !("").equals(request.getParameter("TB_Lang_Code"))) {
				sessionBean.setManualLanguageId(request.getParameter("TB_Lang_Code").trim());
			}
			if ((request.getParameter("TB_Book_Code") != null)
					&& !("").equals(request.getParameter("TB_Book_Code"))) {
				sessionBean.getFieldDetails().setBookCode(request.getParameter("TB_Book_Code").trim());
			}
			if ((request.getParameter("TB_Book_Name_En") != null)
					&& !("").equals(request.getParameter("TB_Book_Name_En"))) {
				sessionBean.getFieldDetails().setBookNameEng(request.getParameter("TB_Book_Name_En").trim());
			}
			if ((request.getParameter("TB_Book_Name_Reg") != null)
					&& !("").equals(request.getParameter("TB_Book_Name_Reg"))) {
				sessionBean.getFieldDetails().setBookNameReg(request.getParameter("TB_Book_Name_Reg").trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks a new entry before it is saved. On failure it stores every problem found in the
	 * session error message, joined by the <MSG_TOKEN> separator, and returns false. A true result
	 * means nothing was found, and the error message is left as it was.
	 */
	private static boolean validate(MissionBookDetails fieldDetails, MissionBookBean sessionBean) {
		StringBuilder errorMessage = new StringBuilder();

		// All five inputs share one mandatory-fields message, so several missing values still
		// produce a single entry.
		if ((sessionBean.getCountryLocaleId() == null) || ("").equals(sessionBean.getCountryLocaleId())
				|| (sessionBean.getManualLanguageId() == null) || ("").equals(sessionBean.getManualLanguageId())
				|| (fieldDetails.getBookCode() == null) || ("").equals(fieldDetails.getBookCode())
				|| (fieldDetails.getBookNameReg() == null) || ("").equals(fieldDetails.getBookNameReg())
				|| (fieldDetails.getBookNameEng() == null) || ("").equals(fieldDetails.getBookNameEng())) {
			errorMessage.append(msgProps.get().getProperty("error.mandatory.fields"));
		}

		// Lengths are measured on the trimmed values from readParamsFromRequest: the code may have
		// at most 10 characters and each name at most 200. The separator is added only when the
		// buffer already holds something, so a lone error has no leading <MSG_TOKEN>. An
		// 11-character code that is also a duplicate gives the length message, the separator, then
		// the unique message.
		if ((fieldDetails.getBookCode() != null) && !("").equals(fieldDetails.getBookCode())) {
			if (fieldDetails.getBookCode().length() > 10) {
				if ((errorMessage != null) && (errorMessage.toString() != null)
						&& !"".equals(errorMessage.toString())) {
					errorMessage.append("<MSG_TOKEN>");
				}
				errorMessage.append(msgProps.get().addMessage("error.length.greater.characters",
						msgProps.get().getProperty("label.missionbookcode"), "10"));
			}
		}

		if ((fieldDetails.getBookNameReg() != null) && !("").equals(fieldDetails.getBookNameReg())) {
			if (fieldDetails.getBookNameReg().length() > 200) {
				if ((errorMessage != null) && (errorMessage.toString() != null)
						&& !"".equals(errorMessage.toString())) {
					errorMessage.append("<MSG_TOKEN>");
				}
				errorMessage.append(msgProps.get().addMessage("error.length.greater.characters",
						msgProps.get().getProperty("label.missionbookname.reg"), "200"));
			}
		}

		if ((fieldDetails.getBookNameEng() != null) && !("").equals(fieldDetails.getBookNameEng())) {
			if (fieldDetails.getBookNameEng().length() > 200) {
				if ((errorMessage != null) && (errorMessage.toString() != null)
						&& !"".equals(errorMessage.toString())) {
					errorMessage.append("<MSG_TOKEN>");
				}
				errorMessage.append(msgProps.get().addMessage("error.length.greater.characters",
						msgProps.get().getProperty("label.missionbookname.eng"), "200"));
			}
		}

		// Unique validation
		if ((fieldDetails.getBookCode() != null) && !("").equals(fieldDetails.getBookCode())
				&& (sessionBean.getBookList() != null) && (sessionBean.getBookList().size() > 0)) {
			// Compares trimmed, lower-cased codes against the books already loaded for the
			// language, so an existing AB1 and a new ab1 clash. The loop stops at the first match,
			// giving at most one unique error. An empty or unloaded book list skips this check.
			for (int i = 0; i < sessionBean.getBookList().size(); i++) {
				MissionBookDetails bookDetails = sessionBean.getBookList().get(i);
				if (bookDetails.getBookCode().trim().toLowerCase()
						.equals(fieldDetails.getBookCode().trim().toLowerCase())) {
					if ((errorMessage != null) && (errorMessage.toString() != null)
							&& !"".equals(errorMessage.toString())) {
						errorMessage.append("<MSG_TOKEN>");
					}
					errorMessage.append(msgProps.get().addMessage("error.unique",
							msgProps.get().getProperty("label.missionbookcode")));
					break;
				}
				bookDetails = null;
			}
		}
		// Validation Ends Here

		String messages = errorMessage.toString();
		if ((messages != null) && !"".equals(messages)) {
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
	 * Checks one edited row of the book list. Every message carries the row's SrNo so the user can
	 * tell which row failed, and failures are joined with <MSG_TOKEN> and stored as the session
	 * error message, as in validate. Unlike validate, the country and language ids are not
	 * checked.
	 */
	private static boolean validateUpdate(MissionBookDetails fieldDetails, MissionBookBean sessionBean) {
		StringBuilder errorMessage = new StringBuilder();

		if ((fieldDetails.getBookCode() == null) || ("").equals(fieldDetails.getBookCode())
				|| (fieldDetails.getBookNameReg() == null) || ("").equals(fieldDetails.getBookNameReg())
				|| (fieldDetails.getBookNameEng() == null) || ("").equals(fieldDetails.getBookNameEng())) {
			errorMessage.append(msgProps.get().addMessage("error.mandatory.fields.for.row",
					String.valueOf(fieldDetails.getSrNo())));
		}

		if ((fieldDetails.getBookCode() != null) && !("").equals(fieldDetails.getBookCode())) {
			if (fieldDetails.getBookCode().length() > 10) {
				if ((errorMessage != null) && (errorMessage.toString() != null)
						&& !"".equals(errorMessage.toString())) {
					errorMessage.append("<MSG_TOKEN>");
				}
				// The message arguments are passed as an array made by splitting a comma-joined
				// string. For row 3 with a code label L this gives {L, 10, 3}: the label, the
				// limit and the row number, in that order.
				String data = (msgProps.get().getProperty("label.missionbookcode") + ",10"
						+ "," + String.valueOf(fieldDetails.getSrNo()));
				String[] id = data.split(",");
				errorMessage.append(msgProps.get().getMessage(id, "error.length.greater.characters.for.row"));
				data = null;
				id = null;
			}
		}

		if ((fieldDetails.getBookNameReg() != null) && !("").equals(fieldDetails.getBookNameReg())) {
			if (fieldDetails.getBookNameReg().length() > 200) {
				if ((errorMessage != null) && (errorMessage.toString() != null)
						&& !"".equals(errorMessage.toString())) {
					errorMessage.append("<MSG_TOKEN>");
				}
				String data = (msgProps.get().getProperty("label.missionbookname.reg") + ",200"
						+ "," + String.valueOf(fieldDetails.getSrNo()));
				String[] id = data.split(",");
				errorMessage.append(msgProps.get().getMessage(id, "error.length.greater.characters.for.row"));
				data = null;
				id = null;
			}
		}

		if ((fieldDetails.getBookNameEng() != null) && !("").equals(fieldDetails.getBookNameEng())) {
			if (fieldDetails.getBookNameEng().length() > 200) {
				if ((errorMessage != null) && (errorMessage.toString() != null)
						&& !"".equals(errorMessage.toString())) {
					errorMessage.append("<MSG_TOKEN>");
				}
				String data = (msgProps.get().getProperty("label.missionbookname.eng") + ",200" 
						+ "," + String.valueOf(fieldDetails.getSrNo()));
				String[] id = data.split(",");
				errorMessage.append(msgProps.get().getMessage(id, "error.length.greater.characters.for.row"));
				data = null;
				id = null;
			}
		}

		// Unique validation starts here
		if ((fieldDetails.getBookCode() != null) && !("").equals(fieldDetails.getBookCode())
				&& (sessionBean.getBookList() != null) && (sessionBean.getBookList().size() > 0)) {
			// The row's own book id is skipped, so keeping an unchanged code is not a duplicate.
			// Other rows are compared with the values currently held in the session list, which
			// updateBookDetails has already overwritten for every editable row, so two edited rows
			// given the same code also clash.
			for (int i = 0; i < sessionBean.getBookList().size(); i++) {
				MissionBookDetails bookDetails = sessionBean.getBookList().get(i);
				if (bookDetails.getBookId() != fieldDetails.getBookId()) {
					if (bookDetails.getBookCode().trim().toLowerCase()
							.equals(fieldDetails.getBookCode().trim().toLowerCase())) {
						if ((errorMessage != null) && (errorMessage.toString() != null)
								&& !"".equals(errorMessage.toString())) {
							errorMessage.append("<MSG_TOKEN>");
						}

						// Arguments here are only the label and the row's SrNo, split from one
						// comma-joined string.
						String data1 = (msgProps.get().getProperty("label.missionbookcode") + ","
								+ String.valueOf(fieldDetails.getSrNo()));
						String[] id = data1.split(",");

						errorMessage.append(msgProps.get().getMessage(id, "error.unique.update"));
						data1 = null;
						id = null;
						break;
					}
				}
				bookDetails = null;
			}
		}
		// Unique validation ends here

		String messages = errorMessage.toString();
		if ((messages != null) && !"".equals(messages)) {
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
	 * Validates the form entry and, only if it passes, converts the two ids from strings to long,
	 * marks the new book with the draft flag value and inserts it. A non-numeric id throws from
	 * the Long conversion and is only logged, leaving both messages empty. On success the form
	 * fields, selection and edit mode are cleared and the list is reloaded so the new book
	 * appears. On a failed insert the field details are kept in the bean.
	 */
	private static void saveBookDetails(MissionBookBean sessionBean) {
		try {
			if (validate(sessionBean.getFieldDetails(), sessionBean)) {
				sessionBean.getFieldDetails().setCountryLocaleId(new Long(sessionBean.getCountryLocaleId())
						.longValue());
				sessionBean.getFieldDetails().setManualLanguageId(new Long(sessionBean.getManualLanguageId())
						.longValue());
				sessionBean.getFieldDetails().setFlag(ApplicationProperties.getProperty("flag.value.draft"));
				boolean bool = MissionBookDAO.saveMissionBookDetails(sessionBean.getFieldDetails());
				if (bool) {
					logger.info("saveBookDetails :: Transmission Book Details inserted successfully.");
					sessionBean.setSuccessMessage(msgProps.get().addMessage(
							"entry.success",
							msgProps.get().getProperty("label.transmissionbook")));
					sessionBean.setErrorMessage(null);
					sessionBean.setFieldDetails(null);
					sessionBean.setBookList(null);
					sessionBean.setSelectedRows(null);
					sessionBean.setShowUpdate(false);
					getMissionBookList(sessionBean);
				} else {
					logger.info("saveBookDetails :: Insertion Fails. ");
					sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.save",
							msgProps.get().getProperty("label.transmissionbook")));
				}
			} else {
				logger.info("saveBookDetails :: Validation Fails :: Error Messages :: > "
						+ sessionBean.getErrorMessage());
			}

		} catch (Exception e) {
			Utilities.printStackTraceToLogs(TransmissionBook.class.getName(), "saveBookDetails()", e);
		}
	}

	/**
	 * Turns edit mode on for the rows named in TB_SelectedRows, a comma-separated list of book ids
	 * such as 12,15. Every loaded row is first marked read-only so rows selected earlier do not
	 * stay editable. Ids that match no loaded book are ignored, and edit mode is shown whenever
	 * the parameter is non-empty, even if no id matched. Without a selection, the session error
	 * message asks for a row to be chosen.
	 */
	private static void editBookDetails(HttpServletRequest request, MissionBookBean sessionBean) {
		try {
			sessionBean.setShowUpdate(false);
			sessionBean.setSelectedRows(null);
			if ((sessionBean.getBookList() != null) && !("").equals(sessionBean.getBookList().size() > 0)) {
				for (int i = 0; i < sessionBean.getBookList().size(); i++) {
					MissionBookDetails bookDetails = sessionBean.getBookList().get(i);
					bookDetails.setEditableFlag(false);
				}
			}
			if ((request.getParameter("TB_SelectedRows") != null)
					&& !("").equals(request.getParameter("TB_SelectedRows"))) {
				sessionBean.setSelectedRows(request.getParameter("TB_SelectedRows"));
				if ((sessionBean.getBookList() != null) && !("").equals(sessionBean.getBookList().size() > 0)) {
					// String.split drops trailing empty strings, so 12,15, yields just 12 and 15.
					String[] rows = sessionBean.getSelectedRows().split(",");
					if ((rows != null) && (rows.length > 0)) {
						for (int i = 0; i < rows.length; i++) {
							String rowId = rows[i];

							for (int j = 0; j < sessionBean.getBookList().size(); j++) {
								MissionBookDetails bookDetails = sessionBean.getBookList().get(j);
								// Row ids are compared as strings against String.valueOf of the
								// book id, so 012 does not match book 12.
								if (rowId.equals(String.valueOf(bookDetails.getBookId()))) {
									logger
											.info("editBookDetails :: Making Row No {"
													+ bookDetails.getSrNo()
													+ "} Editable.");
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
			Utilities.printStackTraceToLogs(TransmissionBook.class.getName(), "editBookDetails()", e);
		}
	}

	/**
	 * Deletes the books whose ids are listed in TB_SelectedRows, removing one trailing comma so
	 * 12,15, reaches the DAO as 12,15. A successful delete reloads the book list; a failed one
	 * sets the delete error message and leaves the list as loaded. Without a selection, the
	 * session error message asks for a row.
	 */
	private static void deleteBookDetails(HttpServletRequest request, MissionBookBean sessionBean) {
		try {
			if ((request.getParameter("TB_SelectedRows") != null)
					&& !("").equals(request.getParameter("TB_SelectedRows"))) {
				String deleteIds = request.getParameter("TB_SelectedRows");
				if ((deleteIds != null) && !("").equals(deleteIds)) {
					if (deleteIds.endsWith(",")) {
						deleteIds = deleteIds.substring(0, (deleteIds.length() - 1));
					}
					boolean bool = MissionBookDAO.deleteMissionBookDetails(deleteIds);
					if (bool) {
						sessionBean.setSuccessMessage(msgProps.get().addMessage(
								"delete.success",
								msgProps.get().getProperty("label.transmissionbook")));
						getMissionBookList(sessionBean);
					} else {
						sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.delete",
								msgProps.get().getProperty("label.transmissionbook")));
					}
				}
			} else {
				logger.info("deleteBookDetails :: No Row selected for Edit, throwing message.");
				String errorMessage = msgProps.get().getProperty("error.select.onerow.delete");
				sessionBean.setErrorMessage(errorMessage);
				errorMessage = null;
			}
		} catch (Exception e) {
			Utilities.printStackTraceToLogs(TransmissionBook.class.getName(), "deleteBookDetails()", e);
		}
	}

	/**
	 * Applies inline edits to the rows currently marked editable. TB_UpdatedRows carries fields
	 * separated by <MDM_FS>, each written as a key, then <MDM_TS>, then the value. The key is a
	 * field prefix plus the book id, for example TB_BookList_Code_42. The rows are first rewritten
	 * in the session list, then all validated, then saved one at a time.
	 */
	private static void updateBookDetails(HttpServletRequest request, MissionBookBean sessionBean) {
		try {
			if ((request.getParameter("TB_UpdatedRows") != null)
					&& !("").equals(request.getParameter("TB_UpdatedRows"))) {
				ArrayList<MissionBookDetails> updateDataList = new ArrayList<MissionBookDetails>();
				String updatedRows = request.getParameter("TB_UpdatedRows");
				String[] updatedRowsTokens = updatedRows.split("<MDM_FS>");
				if ((updatedRowsTokens != null) && (updatedRowsTokens.length > 0)
						&& (sessionBean.getBookList() != null) && (sessionBean.getBookList().size() > 0)) {
					for (int i = 0; i < sessionBean.getBookList().size(); i++) {
						MissionBookDetails bookDetails = sessionBean.getBookList().get(i);
						// Each editable row's code, names and flag are blanked before the tokens
						// are applied, so a field absent from the request stays empty and then
						// fails the mandatory check in validateUpdate.
						if (bookDetails.isEditableFlag()) {
							bookDetails.setBookCode("");
							bookDetails.setBookNameEng("");
							bookDetails.setBookNameReg("");
							bookDetails.setFlag("");
							String bookCodeId = ("TB_BookList_Code_" + String.valueOf(bookDetails
									.getBookId()));
							String bookNameRegId = ("TB_BookList_Name_Reg_" + String.valueOf(bookDetails
									.getBookId()));
							String bookNameEnId = ("TB_BookList_Name_En_" + String.valueOf(bookDetails
									.getBookId()));
							String flag = ("TB_LangList_Flag_" + String.valueOf(bookDetails.getBookId()));
							if ((updatedRowsTokens != null) && (updatedRowsTokens.length > 0)) {
								// Every token is scanned for every editable row, and a token whose
								// key matches none of this row's four keys is ignored. The value
								// starts 8 characters after the separator's index, that being its
								// length, so TB_BookList_Code_42<MDM_TS>AB1 sets the code to AB1.
								// A token without <MDM_TS> makes indexOf return -1 and substring
								// throw, which ends the whole update in the outer catch.
								for (int t = 0; t < updatedRowsTokens.length; t++) {
									String token = updatedRowsTokens[t];
									String key = token.substring(0, token.indexOf("<MDM_TS>"));
									if (key.equals(bookCodeId)) {
										bookDetails.setBookCode(token.substring(token.indexOf("<MDM_TS>") + 8,
												token.length()));
									} else if (key.equals(bookNameRegId)) {
										bookDetails
												.setBookNameReg(token.substring(
														(token.indexOf("<MDM_TS>") + 8), token
																.length()));
									} else if (key.equals(bookNameEnId)) {
										bookDetails
												.setBookNameEng(token.substring(
														(token.indexOf("<MDM_TS>") + 8), token.length()));
									} else if (key.equals(flag)) {
										bookDetails.setFlag(token.substring((token.indexOf("<MDM_TS>") + 8),
												token.length()));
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

					// Rows are validated in list order, and the first failure discards the whole
					// update list, so nothing is saved even for rows that passed. The edited
					// values stay in the session list and the rows stay editable, with
					// validateUpdate's message shown.
					for (int i = 0; i < sessionBean.getBookList().size(); i++) {
						MissionBookDetails bookDetails = sessionBean.getBookList().get(i);
						if (bookDetails.isEditableFlag()) {
							if (!validateUpdate(bookDetails, sessionBean)) {
								updateDataList = null;
								break;
							}
							updateDataList.add(bookDetails);
						}
					}

					if ((updateDataList != null) && (updateDataList.size() > 0)) {
						logger.info("updateBookDetails :: Selected Rows Size for Update are :: >  "
								+ updateDataList.size());
						String errorMessage = "";
						String successMessage = "";
						// Each row is saved with its own DAO call, so some rows can succeed while
						// others fail. Their SrNo values collect as comma lists: rows 2 and 5
						// saved and row 7 failed give (2,5) in the success message and (7) in the
						// error message, and both are shown together.
						for (int i = 0; i < updateDataList.size(); i++) {
							MissionBookDetails bookDetails = updateDataList.get(i);
							boolean updateFlag = MissionBookDAO.updateMissionBookDetails(bookDetails);
							if (updateFlag) {
								logger.info("updateBookDetails :: Book Details updated successfully for Row No :: > "
										+ bookDetails.getSrNo());
								successMessage = successMessage + (String.valueOf(bookDetails.getSrNo()))
										+ ",";
							} else {
								logger.info("updateBookDetails :: Failed to Update Book Details for Row No :: >  "
										+ bookDetails.getSrNo());
								errorMessage = errorMessage + (String.valueOf(bookDetails.getSrNo())) + ",";
							}
							bookDetails = null;
						}

						if ((successMessage != null) && !"".equals(successMessage)) {
							if (successMessage.endsWith(",")) {
								successMessage = successMessage.substring(0, (successMessage.length() - 1));
							}
							successMessage = "(" + successMessage + ")";
							sessionBean.setSuccessMessage(msgProps.get().addMessage(
									"update.success",
									msgProps.get().getProperty("label.transmissionbook"),
									successMessage));
						}

						if ((errorMessage != null) && !"".equals(errorMessage)) {
							if (errorMessage.endsWith(",")) {
								errorMessage = errorMessage.substring(0, (errorMessage.length() - 1));
							}
							errorMessage = "(" + errorMessage + ")";
							sessionBean.setErrorMessage(msgProps.get().addMessage(
									"error.message.operation.update",
									msgProps.get().getProperty("label.transmissionbook"),
									errorMessage));
						}

						// Only when no row failed is the form reset and the list reloaded from the
						// database. Otherwise the list is kept and edit mode is narrowed to the
						// failed rows, matched by SrNo after the parentheses are stripped, so only
						// those rows open again.
						if ((errorMessage == null) || "".equals(errorMessage)) {
							logger.info("updateBookDetails :: No errors reported resetting the form.");
							sessionBean.setErrorMessage(null);
							sessionBean.setBookList(null);
							sessionBean.setSelectedRows(null);
							sessionBean.setShowUpdate(false);
							getMissionBookList(sessionBean);
						} else {
							if ((errorMessage != null) && !"".equals(errorMessage)) {
								logger.info("updateBookDetails :: Error found in rows :: > " + errorMessage);
								if ((sessionBean.getBookList() != null) && (sessionBean.getBookList().size() > 0)) {
									String[] tokens = errorMessage.replace("(", "").replace(")", "").split(",");
									if ((tokens != null) && (tokens.length > 0)) {
										for (int i = 0; i < sessionBean.getBookList().size(); i++) {
											MissionBookDetails bookDetails = sessionBean.getBookList().get(i);
											bookDetails.setEditableFlag(false);
											for (int k = 0; k < tokens.length; k++) {
												if (tokens[k].equals(String.valueOf(bookDetails
														.getSrNo()))) {
													bookDetails.setEditableFlag(true);
													break;
												}
											}
										}
									}
									tokens = null;
								}
							}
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
			Utilities.printStackTraceToLogs(TransmissionBook.class.getName(), "updateBookDetails()", e);
		}
	}

}
