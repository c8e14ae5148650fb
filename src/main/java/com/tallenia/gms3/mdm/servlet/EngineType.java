/*
 * Handles the engine type maintenance page, where a user picks a country locale, then a manual
 * language, then a book, and then adds, edits, deletes or updates engine type rows. The page state
 * lives in an EngineTypeBean stored in the HTTP session. doGet clears that state and loads the
 * first combo. doPost reads the form into the bean, reloads the lists that depend on the chosen
 * selection, and runs whichever action parameters are present, in a fixed order. Every path ends
 * by forwarding to the same JSP, which renders from the bean. The static helpers read the locale
 * messages from a per-thread holder that each request fills first.
 */
package com.tallenia.gms3.mdm.servlet;

import com.tallenia.gms3.mdm.bean.EngineTypeBean;
import com.tallenia.gms3.mdm.dao.CountryLocaleDAO;
import com.tallenia.gms3.mdm.dao.EngineBookDAO;
import com.tallenia.gms3.mdm.dao.EngineTypeDAO;
import com.tallenia.gms3.mdm.dao.ManualLanguageDAO;
import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.MessageProperties;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.CountryLocaleDetails;
import com.tallenia.gms3.mdm.vo.EngineBookDetails;
import com.tallenia.gms3.mdm.vo.EngineTypeDetails;
import com.tallenia.gms3.mdm.vo.ManualLanguageDetails;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class EngineType
 */
public class EngineType extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared by all requests, and used only for info-level trace lines about saves, edits, deletes
	 * and updates.
	 */
	static Logger logger = LogManager.getLogger(EngineType.class);
	
	/**
	 * Holds the message bundle for the locale of the current request thread. It is set at the
	 * start of doGet and doPost, before any static helper calls get() on it, so the helpers never
	 * need the request itself.
	 */
	static ThreadLocal<MessageProperties> msgProps = new ThreadLocal<MessageProperties>();

    /**
     * Opens the page fresh: it clears every selection, list and message in the session bean, then
     * loads only the country list and the flag list, because the language, book and type lists
     * depend on selections the user has not yet made.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	// The flag is cleared only on the redirect path, so the JSP forward after the try is
    	// skipped once a redirect has been sent.
    	boolean useReqDis = true;
    	try
    	{
    		//Check WSL Property
    		if(ApplicationProperties.getProperty("wsl.check").equals("TRUE"))
    		{
    			// When the wsl.check property is TRUE, a request that lacks a non-empty iv-user
    			// header is redirected to the context's /error path instead of being shown the
    			// page.
    			String wslId = request.getHeader("iv-user");
    			if(wslId == null || "".equals(wslId))
    			{
    				response.sendRedirect(request.getContextPath() + "/error");
    				useReqDis = false;
    				return;
    			}
    		}
    		// The locale is taken from the session attribute MDM_LS_Locale and must be set here,
    		// before getFlagList and the other helpers read msgProps.
    		msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));
    		EngineTypeBean sessionBean = getSessionBean(request);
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
    		getCountryLocaleList(sessionBean);
    		getFlagList(sessionBean);
    	}catch(Exception e)
    	{
    		// Any exception is only printed, so the page is still forwarded and shows whatever the
    		// bean held at that point.
    		e.printStackTrace();
    	}
    	if(useReqDis){
    		RequestDispatcher rs = request.getRequestDispatcher("/jsps/engineType.jsp");
    		rs.forward(request, response);
    	}
    }
    
    /**
     * Serves every form submission. It resets the messages, stores the paging values, rebuilds the
     * flag list, and copies the form fields into the bean. It then tests each action parameter in
     * turn, so one request could trigger several actions in the order written below.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	boolean useReqDis = true;
    	try
    	{
    		//Check WSL Property
    		if(ApplicationProperties.getProperty("wsl.check").equals("TRUE"))
    		{
    			String wslId = request.getHeader("iv-user");
    			if(wslId == null || "".equals(wslId))
    			{
    				response.sendRedirect(request.getContextPath() + "/error");
    				useReqDis = false;
    				return;
    			}
    		}
    		msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));
    		EngineTypeBean sessionBean = getSessionBean(request);
    		// Messages are reset to empty strings here, not to null as in doGet, so each post
    		// starts without the previous outcome's text.
    		sessionBean.setErrorMessage("");
    		sessionBean.setSuccessMessage("");
    		sessionBean.setDisplayPageLength(null);
    		sessionBean.setDisplayPageNo(null);
    		// Paging values are kept only when sent, so the JSP can restore the data table's page
    		// number and page length after the round trip.
    		if(request.getParameter("ET_DataTabel_displayPageNo")!=null && !"".equals(request.getParameter("ET_DataTabel_displayPageNo")))
    		{
    			sessionBean.setDisplayPageNo(request.getParameter("ET_DataTabel_displayPageNo"));
    		}
    		if(request.getParameter("ET_DataTabel_displayPageLen")!=null && !"".equals(request.getParameter("ET_DataTabel_displayPageLen")))
    		{
    			sessionBean.setDisplayPageLength(request.getParameter("ET_DataTabel_displayPageLen"));
    		}
    		getFlagList(sessionBean);
    		// The form is read before the selection branches run, because those branches load
    		// lists from the ids this call stores in the bean.
    		readParamsFromRequest(sessionBean, request);
    		// A country change clears the language and book ids just read from the form. As a
    		// result getLanguageList loads the languages for the new country, while getBookList
    		// and getEngineTypeList, which need a language id, leave empty lists.
    		if(request.getParameter("ET_CountrySelection")!=null && !"".equals(request.getParameter("ET_CountrySelection")))
    		{
    			sessionBean.setShowUpdate(false);
    			sessionBean.setSelectedRows(null);
    			sessionBean.setBookId(null);
    			sessionBean.setManualLanguageId(null);
    			getLanguageList(sessionBean);
    			getBookList(sessionBean);
    			getEngineTypeList(sessionBean);
    		}
    		// A language change loads the books for that language before clearing the book id. The
    		// type list is then loaded for the language with no book selected.
    		if(request.getParameter("ET_LanguageSelection")!=null && !"".equals(request.getParameter("ET_LanguageSelection")))
    		{
    			sessionBean.setShowUpdate(false);
    			sessionBean.setSelectedRows(null);
    			getBookList(sessionBean);
    			sessionBean.setBookId(null);
    			getEngineTypeList(sessionBean);
    		}
    		if(request.getParameter("ET_BookSelection")!=null && !"".equals(request.getParameter("ET_BookSelection")))
    		{
    			sessionBean.setShowUpdate(false);
    			sessionBean.setSelectedRows(null);
    			getEngineTypeList(sessionBean);
    		}
    		if(request.getParameter("ET_Entry")!=null && !"".equals(request.getParameter("ET_Entry")))
    		{
    			// The save works on the fieldDetails and ids that readParamsFromRequest filled in
    			// earlier in this request.
    			saveTypeDetails(sessionBean);
    		}
    		if(request.getParameter("ET_EditAction")!=null && !"".equals(request.getParameter("ET_EditAction")))
    		{
    			editTypeDetails(request, sessionBean);
    		}
    		if(request.getParameter("ET_DeleteAction")!=null && !"".equals(request.getParameter("ET_DeleteAction")))
    		{
    			deleteTypeDetails(request, sessionBean);
    		}
    		if(request.getParameter("ET_Update")!=null && !"".equals(request.getParameter("ET_Update")))
    		{
    			updateTypeDetails(request, sessionBean);
    		}
    		// Reset clears the messages, the selection of rows and the edit mode, then reloads the
    		// type list for the language and book still held in the bean. The flag list built at
    		// the top of this method is also set to null here.
    		if(request.getParameter("ET_ResetAction")!=null && !"".equals(request.getParameter("ET_ResetAction")))
    		{
    			sessionBean.setTypeList(null);
    			sessionBean.setFlagList(null);
    			sessionBean.setErrorMessage(null);
    			sessionBean.setSuccessMessage(null);
    			sessionBean.setSelectedRows(null);
    			sessionBean.setShowUpdate(false);
    			sessionBean.setDisplayPageLength(null);
    			sessionBean.setDisplayPageNo(null);
    			getEngineTypeList(sessionBean);
    		}
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	if(useReqDis){
    		RequestDispatcher rs = request.getRequestDispatcher("/jsps/engineType.jsp");
    		rs.forward(request, response);
    	}
    }
    
    /**
     * Returns the bean from the engineTypeBean session attribute, creating and storing a new one
     * on the first request of a session, so all later calls in the session share and change the
     * same object.
     */
    private EngineTypeBean getSessionBean(HttpServletRequest request)
    {
    	EngineTypeBean sessionBean = null;
    	if(request.getSession().getAttribute("engineTypeBean")!=null && !"".equals(request.getSession().getAttribute("engineTypeBean")))
    	{
    		sessionBean = (EngineTypeBean)request.getSession().getAttribute("engineTypeBean");
    	}else
    	{
    		sessionBean = new EngineTypeBean();
    		request.getSession().setAttribute("engineTypeBean", sessionBean);
    	}
    	return sessionBean;
    }
    
    /**
     * An empty list is stored first, so the JSP gets an empty combo rather than null when the DAO
     * returns nothing or throws.
     */
    private static void getCountryLocaleList(EngineTypeBean sessionBean)
	{
		try
		{
			sessionBean.setCountryLocaleList(new ArrayList<CountryLocaleDetails>());
			ArrayList<CountryLocaleDetails> list = CountryLocaleDAO.getCountryLocaleDetailsListForCombo();
			if(list!=null && list.size()>0)
			{
				sessionBean.setCountryLocaleList(list);
			}
			list = null;
		}catch(Exception e)
		{
			Utilities.printStackTraceToLogs(EngineType.class.getName(), "getCountryLocaleList()", e);
		}
	}
	
	/**
	 * Loads the manual languages for the selected country locale id. If no country is selected, or
	 * the lookup fails, the empty list set first is what remains.
	 */
	private static void getLanguageList(EngineTypeBean sessionBean)
	{
		try
		{
			sessionBean.setLanguageList(new ArrayList<ManualLanguageDetails>());
			if(sessionBean.getCountryLocaleId()!=null && !"".equals(sessionBean.getCountryLocaleId()))
			{
				ArrayList<ManualLanguageDetails> list = ManualLanguageDAO.getManualLanguageDetailsListForCombo(sessionBean.getCountryLocaleId());
				if(list!=null && list.size()>0)
				{
					sessionBean.setLanguageList(list);
				}
				list = null;
			}

		}catch(Exception e)
		{
			Utilities.printStackTraceToLogs(EngineType.class.getName(), "getLanguageList()", e);
		}
	}
	
	/**
	 * Loads the books for the selected manual language id. The list stays empty when no language
	 * is chosen, which is why getBookList runs after the language id has been set.
	 */
	private static void getBookList(EngineTypeBean sessionBean)
	{
		try
		{
			sessionBean.setBookList(new ArrayList<EngineBookDetails>());
			if(sessionBean.getManualLanguageId()!=null && !"".equals(sessionBean.getManualLanguageId()))
			{
				ArrayList<EngineBookDetails> list = EngineBookDAO.getEngineBookDetailsListForCombo(sessionBean.getManualLanguageId());
				if(list!=null && list.size()>0)
				{
					sessionBean.setBookList(list);
				}
				list = null;
			}

		}catch(Exception e)
		{
			Utilities.printStackTraceToLogs(EngineType.class.getName(), "getBookList()", e);
		}
	}
	
	/**
	 * Builds the flag options from the current thread's message bundle, so msgProps must already
	 * be set for this request.
	 */
	private static void getFlagList(EngineTypeBean sessionBean)
	{
		sessionBean.setFlagList(Utilities.prepareFlagsList(msgProps.get()));
	}
	
	/**
	 * Rebuilds the type list for the selected manual language, with the book id passed as it
	 * stands, possibly null. Before storing the list, it gives each row a display label for its
	 * flag code. For example, a row whose flag equals the flag.value.sleep property gets the
	 * localised flag.label.sleep text. A flag matching none of the four configured values keeps
	 * whatever label it already had.
	 */
	private static void getEngineTypeList(EngineTypeBean sessionBean)
	{
		try
		{
			sessionBean.setTypeList(new ArrayList<EngineTypeDetails>());
			if((sessionBean.getManualLanguageId()!=null && !"".equals(sessionBean.getManualLanguageId())))
			{
				ArrayList<EngineTypeDetails> list = EngineTypeDAO.getEngineTypeDetailsList(sessionBean.getManualLanguageId(), sessionBean.getBookId());
				if(list!=null && list.size()>0)
				{
					for(int i=0;i<list.size();i++)
					{
						EngineTypeDetails typeDetails = list.get(i);
						if(typeDetails.getFlag()!=null && !"".equals(typeDetails.getFlag()))
						{
							if(typeDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.active")))
							{
								typeDetails.setFlagLabel(msgProps.get().getProperty("flag.label.active"));
							}else if(typeDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.sleep")))
							{
								typeDetails.setFlagLabel(msgProps.get().getProperty("flag.label.sleep"));
							}else if(typeDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.draft")))
							{
								typeDetails.setFlagLabel(msgProps.get().getProperty("flag.label.draft"));
							}else if(typeDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.deprecated")))
							{
								typeDetails.setFlagLabel(msgProps.get().getProperty("flag.label.deprecated"));
							}
						}
						typeDetails = null;
					}
					// The list is stored only when it is non-empty. Otherwise the empty list set
					// at the start stays in place, so stale rows from an earlier selection never
					// remain.
					sessionBean.setTypeList(list);
				}
				list = null;
			}

		}catch(Exception e)
		{
			Utilities.printStackTraceToLogs(EngineType.class.getName(), "getEngineTypeList()", e);
		}
	}
	
	/**
	 * Starts from a new fieldDetails and null ids, so any parameter missing from the form clears
	 * the earlier selection instead of keeping it. Present values are trimmed before they are
	 * stored.
	 */
	private static void readParamsFromRequest(EngineTypeBean sessionBean,HttpServletRequest request) {
		try
		{
			sessionBean.setFieldDetails(new EngineTypeDetails());
			sessionBean.setManualLanguageId(null);
			sessionBean.setCountryLocaleId(null);
			if(request.getParameter("ET_CountryLocale_Code")!=null && !"".equals(request.getParameter("ET_CountryLocale_Code")))
			{
				sessionBean.setCountryLocaleId(request.getParameter("ET_CountryLocale_Code").trim());
			}
			if(request.getParameter("ET_Lang_Code")!=null && !"".equals(request.getParameter("ET_Lang_Code")))
			{
				sessionBean.setManualLanguageId(request.getParameter("ET_Lang_Code").trim());
			}
			sessionBean.setBookId(null);
			if(request.getParameter("ET_Book_Code")!=null && !"".equals(request.getParameter("ET_Book_Code")))
			{
				sessionBean.setBookId(request.getParameter("ET_Book_Code").trim());
			}
			if(request.getParameter("ET_Type_Code")!=null && !"".equals(request.getParameter("ET_Type_Code")))
			{
				sessionBean.getFieldDetails().setTypeCode(request.getParameter("ET_Type_Code").trim());
			}
			if(request.getParameter("ET_Type_Name")!=null && !"".equals(request.getParameter("ET_Type_Name")))
			{
				sessionBean.getFieldDetails().setTypeName(request.getParameter("ET_Type_Name").trim());
			}
			if(request.getParameter("ET_Group_Type")!=null && !"".equals(request.getParameter("ET_Group_Type")))
			{
				sessionBean.getFieldDetails().setGroupCode(request.getParameter("ET_Group_Type").trim());
			}
		}catch (Exception e) {
           e.printStackTrace();
    }
	}
	
	/**
	 * Checks a new entry and reports whether it may be saved. Each failure appends a localised
	 * message, and "<MSG_TOKEN>" is placed between messages so the page can split them. For
	 * example, a 12-character code that already exists produces the length message, then
	 * "<MSG_TOKEN>", then the uniqueness message. Any text at all means a false result, with the
	 * joined text stored as the bean's error message.
	 */
	private static boolean validate(EngineTypeDetails fieldDetails, EngineTypeBean sessionBean)
	{
		StringBuilder errorMessage = new StringBuilder();
		//Mandatory Field Validation
		if((sessionBean.getCountryLocaleId()==null || "".equals(sessionBean.getCountryLocaleId())) ||
				(sessionBean.getManualLanguageId()==null || "".equals(sessionBean.getManualLanguageId())) ||
				(sessionBean.getBookId()==null || "".equals(sessionBean.getBookId())) ||
				(fieldDetails.getTypeCode()==null || "".equals(fieldDetails.getTypeCode())) ||
				(fieldDetails.getTypeName()==null || "".equals(fieldDetails.getTypeName())))

		{
			errorMessage.append(msgProps.get().getProperty("error.mandatory.fields"));
		}
		
		//Length Validation
		if(fieldDetails.getTypeCode()!=null && !"".equals(fieldDetails.getTypeCode()) && (fieldDetails.getTypeCode().length()>10))
		{
			if(errorMessage!=null && errorMessage.toString()!=null && !"".equals(errorMessage.toString()))
			{
				errorMessage.append("<MSG_TOKEN>");
			}
			errorMessage.append(msgProps.get().addMessage("error.length.greater.characters", msgProps.get().getProperty("label.enginetypecode"), "10"));
		}
		if(fieldDetails.getTypeName()!=null && !"".equals(fieldDetails.getTypeName()) && (fieldDetails.getTypeName().length()>200))
		{
			if(errorMessage!=null && errorMessage.toString()!=null && !"".equals(errorMessage.toString()))
			{
				errorMessage.append("<MSG_TOKEN>");
			}
			errorMessage.append(msgProps.get().addMessage("error.length.greater.characters", msgProps.get().getProperty("label.enginetypename"), "200"));
		}
		if(fieldDetails.getGroupCode()!=null && !"".equals(fieldDetails.getGroupCode()) && (fieldDetails.getGroupCode().length()>200))
		{
			if(errorMessage!=null && errorMessage.toString()!=null && !"".equals(errorMessage.toString()))
			{
				errorMessage.append("<MSG_TOKEN>");
			}
			errorMessage.append(msgProps.get().addMessage("error.length.greater.characters", msgProps.get().getProperty("label.grouptype"), "200"));
		}
		
		//Uniqueness Check for Engine Type Code
		if(fieldDetails.getTypeCode()!=null && !"".equals(fieldDetails.getTypeCode()))
		{
			if(sessionBean.getTypeList()!=null && sessionBean.getTypeList().size()>0)
			{
				for(int a=0;a<sessionBean.getTypeList().size();a++)
				{
					EngineTypeDetails typeDetails = sessionBean.getTypeList().get(a);
					if(typeDetails.getTypeCode().trim().toLowerCase().equals(fieldDetails.getTypeCode().trim().toLowerCase()))
					{
						if(errorMessage!=null && errorMessage.toString()!=null && !"".equals(errorMessage.toString()))
						{
							errorMessage.append("<MSG_TOKEN>");
						}
						errorMessage.append(msgProps.get().addMessage("error.unique", msgProps.get().getProperty("label.enginetypecode")));
						break;
					}
					typeDetails = null;
				}
			}
		}
		
		String messages = errorMessage.toString();
		if(messages!=null && !"".equals(messages))
		{
			sessionBean.setErrorMessage(messages);
			messages = null;
			errorMessage = null;
			return false;
		}else
		{
			messages = null;
			errorMessage = null;
			return true;
		}
	}
	
	/**
	 * Checks one edited row, with the same limits as validate. Each message carries the row's
	 * serial number, so the user can see which row failed. The mandatory rule covers only the code
	 * and the name, because the row already holds its own ids.
	 */
	private static boolean validateUpdate(EngineTypeDetails fieldDetails, EngineTypeBean sessionBean)
	{
		StringBuilder errorMessage = new StringBuilder();
		//Mandatory Field Validation
		if((fieldDetails.getTypeCode()==null || "".equals(fieldDetails.getTypeCode())) ||
				(fieldDetails.getTypeName()==null || "".equals(fieldDetails.getTypeName())))
		{
			errorMessage.append(msgProps.get().addMessage("error.mandatory.fields.for.row",String.valueOf(fieldDetails.getSrNo())));
		}
		
		//Length Validation
		if(fieldDetails.getTypeCode()!=null && !"".equals(fieldDetails.getTypeCode()) && (fieldDetails.getTypeCode().length()>10))
		{
			if(errorMessage!=null && errorMessage.toString()!=null && !"".equals(errorMessage.toString()))
			{
				errorMessage.append("<MSG_TOKEN>");
			}
			// The message arguments are built by joining label, limit and row number with commas
			// and splitting them again. For example, a row with serial number 3 gives the three
			// arguments label, "10" and "3", so a label containing a comma would split into extra
			// arguments.
			String data = msgProps.get().getProperty("label.enginetypecode") + ",10," + String.valueOf(fieldDetails.getSrNo());
			String[] id = data.split(",");
			errorMessage.append(msgProps.get().getMessage(id,"error.length.greater.characters.for.row"));
			data = null;
			id = null;
		}
		if(fieldDetails.getTypeName()!=null && !"".equals(fieldDetails.getTypeName()) && (fieldDetails.getTypeName().length()>200))
		{
			if(errorMessage!=null && errorMessage.toString()!=null && !"".equals(errorMessage.toString()))
			{
				errorMessage.append("<MSG_TOKEN>");
			}
			String data = msgProps.get().getProperty("label.enginetypename") + ",200," + String.valueOf(fieldDetails.getSrNo());
			String[] id = data.split(",");
			errorMessage.append(msgProps.get().getMessage(id,"error.length.greater.characters.for.row"));
			data = null;
			id = null;
		}
		if(fieldDetails.getGroupCode()!=null && !"".equals(fieldDetails.getGroupCode()) && (fieldDetails.getGroupCode().length()>200))
		{
			if(errorMessage!=null && errorMessage.toString()!=null && !"".equals(errorMessage.toString()))
			{
				errorMessage.append("<MSG_TOKEN>");
			}
			String data = msgProps.get().getProperty("label.grouptype") + ",200," + String.valueOf(fieldDetails.getSrNo());
			String[] id = data.split(",");
			errorMessage.append(msgProps.get().getMessage(id,"error.length.greater.characters.for.row"));
			data = null;
			id = null;
		}
		
		//Uniqueness Check for Engine Type Code
		if(fieldDetails.getTypeCode()!=null && !"".equals(fieldDetails.getTypeCode()))
		{
			if(sessionBean.getTypeList()!=null && sessionBean.getTypeList().size()>0)
			{
				for(int a=0;a<sessionBean.getTypeList().size();a++)
				{
					EngineTypeDetails typeDetails = sessionBean.getTypeList().get(a);
					// The row being checked is skipped by comparing type ids. A clash counts only
					// for another row with the same book id whose trimmed, lower-cased code
					// matches.
					if(typeDetails.getTypeId()!=fieldDetails.getTypeId())
					{
						if(typeDetails.getBookId() == fieldDetails.getBookId() 
								&& typeDetails.getTypeCode().trim().toLowerCase().equals(fieldDetails.getTypeCode().trim().toLowerCase()))
						{
							if(errorMessage!=null && errorMessage.toString()!=null && !"".equals(errorMessage.toString()))
							{
								errorMessage.append("<MSG_TOKEN>");
							}
							String data = msgProps.get().getProperty("label.enginetypecode") + "," + String.valueOf(fieldDetails.getSrNo());
							String[] id = data.split(",");
							errorMessage.append(msgProps.get().getMessage(id, "error.unique.update"));
							data = null;
							id = null;
							break;
						}
					}
					typeDetails = null;
				}
			}
		}
		
		String messages = errorMessage.toString();
		if(messages!=null && !"".equals(messages))
		{
			sessionBean.setErrorMessage(messages);
			messages = null;
			errorMessage = null;
			return false;
		}else
		{
			messages = null;
			errorMessage = null;
			return true;
		}
	}
	
	/**
	 * Saves the new entry only if validate passes. The string ids are parsed into longs, so a
	 * non-numeric id throws and is logged by the catch. Every new type is stored with the
	 * configured draft flag value.
	 */
	private static void saveTypeDetails(EngineTypeBean sessionBean)
	{
		try
		{
			if(validate(sessionBean.getFieldDetails(), sessionBean))
			{
				sessionBean.getFieldDetails().setCountryLocaleId(new Long(sessionBean.getCountryLocaleId()).longValue());
				sessionBean.getFieldDetails().setManualLanguageId(new Long(sessionBean.getManualLanguageId()).longValue());
				sessionBean.getFieldDetails().setBookId(new Long(sessionBean.getBookId()).longValue());
				sessionBean.getFieldDetails().setFlag(ApplicationProperties.getProperty("flag.value.draft"));
				boolean bool = EngineTypeDAO.saveEngineTypeDetails(sessionBean.getFieldDetails());
				if(bool)
				{
					logger.info("saveTypeDetails :: Engine Type Details inserted successfully.");
					sessionBean.setSuccessMessage(msgProps.get().addMessage("entry.success", msgProps.get().getProperty("label.enginetype")));
					sessionBean.setErrorMessage(null);
					// After a successful save, the form fields, the selected rows and the edit
					// mode are cleared, and the list is reloaded so the new row appears.
					sessionBean.setFieldDetails(null);
					sessionBean.setTypeList(null);
					sessionBean.setSelectedRows(null);
					sessionBean.setShowUpdate(false);
					getEngineTypeList(sessionBean);
				}else
				{
					// On a failed insert the form values stay in the bean, so the user can correct
					// them and resubmit.
					logger.info("saveTypeDetails :: Insertion Fails. ");
					sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.save", msgProps.get().getProperty("label.enginetype")));
				}
			}else
			{
				logger.info("saveTypeDetails :: Validation Fails :: Error Messages :: > " + sessionBean.getErrorMessage());
			}
		}catch(Exception e)
		{
			Utilities.printStackTraceToLogs(EngineType.class.getName(),"saveTypeDetails()",e);
		}
	}
	
	/**
	 * Switches the page into edit mode for the rows named in ET_SelectedRows. That parameter is a
	 * comma-separated list of type ids. Every row is made read-only first, and then each listed id
	 * that matches a loaded row's type id is made editable. For example, "4,9" unlocks the rows
	 * with type ids 4 and 9, and ids matching no row are ignored. Edit mode is switched on
	 * whenever the parameter is present, even if no id matched.
	 */
	private static void editTypeDetails(HttpServletRequest request,EngineTypeBean sessionBean)
	{
		try
		{
			sessionBean.setShowUpdate(false);
			sessionBean.setSelectedRows(null);
			if(sessionBean.getTypeList()!=null && !"".equals(sessionBean.getTypeList().size()>0))
			{
				for(int a=0;a<sessionBean.getTypeList().size();a++)
				{
					EngineTypeDetails typeDetails = sessionBean.getTypeList().get(a);
					typeDetails.setEditableFlag(false);
				}
			}
			if(request.getParameter("ET_SelectedRows")!=null && !"".equals(request.getParameter("ET_SelectedRows"))){
				sessionBean.setSelectedRows(request.getParameter("ET_SelectedRows"));
				if(sessionBean.getTypeList()!=null && !"".equals(sessionBean.getTypeList().size()>0))
				{
					String[] rows = sessionBean.getSelectedRows().split(",");
					if(rows!=null && rows.length>0)
					{
						for(int i=0;i<rows.length;i++)
						{
							String rowId = rows[i];
							
							for(int a=0;a<sessionBean.getTypeList().size();a++)
							{
								EngineTypeDetails typeDetails = sessionBean.getTypeList().get(a);
								if(rowId.equals(String.valueOf(typeDetails.getTypeId())))
								{
									logger.info("editTypeDetails :: Making Row No {" + typeDetails.getSrNo() + "} Editable.");
									typeDetails.setEditableFlag(true);
									break;
								}
							}
							
							rowId  = null;
						}
					}
					rows = null;
				}
				sessionBean.setShowUpdate(true);
			}else
			{
				// With no rows selected, only an error message is set, and edit mode stays off
				// because it was cleared above.
				logger.info("editTypeDetails :: No Row selected for Edit, throwing message.");
				String errorMessage = msgProps.get().getProperty("error.select.onerow.edit");
				sessionBean.setErrorMessage(errorMessage);
				errorMessage = null;
			}
			
		}catch(Exception e)
		{
			Utilities.printStackTraceToLogs(EngineType.class.getName(),"editTypeDetails()",e);
		}
	}
	
	/**
	 * Deletes the type ids listed in ET_SelectedRows with one DAO call. A trailing comma is
	 * removed first, so "3,7," is sent as "3,7". On success the list is reloaded from the
	 * database, and on failure the current list is left as it is.
	 */
	private static void deleteTypeDetails(HttpServletRequest request,EngineTypeBean sessionBean)
	{
		try
		{
			if(request.getParameter("ET_SelectedRows")!=null && !"".equals(request.getParameter("ET_SelectedRows"))){
				String deleteIds = request.getParameter("ET_SelectedRows");
				if(deleteIds!=null && !"".equals(deleteIds))
				{
					if(deleteIds.endsWith(","))
					{
						deleteIds = deleteIds.substring(0, deleteIds.length()-1);
					}
					boolean bool = EngineTypeDAO.deleteEngineTypeDetails(deleteIds);
					if(bool)
					{
						sessionBean.setSuccessMessage(msgProps.get().addMessage("delete.success", msgProps.get().getProperty("label.enginetype")));
						getEngineTypeList(sessionBean);
					}else
					{
						sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.delete", msgProps.get().getProperty("label.enginetype")));
					}
				}
			}else
			{
				logger.info("deleteTypeDetails :: No Row selected for Edit, throwing message.");
				String errorMessage = msgProps.get().getProperty("error.select.onerow.delete");
				sessionBean.setErrorMessage(errorMessage);
				errorMessage = null;
			}
		}catch(Exception e)
		{
			Utilities.printStackTraceToLogs(EngineType.class.getName(),"deleteTypeDetails()",e);
		}
	}
	
	/**
	 * Applies the edited values of every row marked editable, then saves those rows one by one.
	 * ET_UpdatedRows holds field tokens separated by "<MDM_FS>". Each token is a field id, then
	 * "<MDM_TS>", then a value. The field id is a fixed prefix followed by the row's type id. For
	 * example, "ET_TypeList_Code5<MDM_TS>AB1" sets the code of the row whose type id is 5 to AB1.
	 * The rows in the session list are changed in place, so on failure the page shows the values
	 * the user typed.
	 */
	private static void updateTypeDetails(HttpServletRequest request,EngineTypeBean sessionBean)
	{
		try
		{
			if(request.getParameter("ET_UpdatedRows")!=null && !"".equals(request.getParameter("ET_UpdatedRows"))){
				
				ArrayList<EngineTypeDetails> updateDataList = new ArrayList<EngineTypeDetails>();
				
				String updatedRows = request.getParameter("ET_UpdatedRows");
				String[] updatedRowsTokens = updatedRows.split("<MDM_FS>");
				if(updatedRowsTokens!=null && updatedRowsTokens.length>0 && (sessionBean.getTypeList()!=null && sessionBean.getTypeList().size()>0))
				{
					for(int i=0;i<sessionBean.getTypeList().size();i++)
					{
						EngineTypeDetails typeDetails = sessionBean.getTypeList().get(i);
						if(typeDetails.isEditableFlag())
						{
							// An editable row's fields are blanked before the tokens are read, so
							// a field that the submission leaves out ends up empty and will fail
							// the mandatory check rather than keep its old value.
							typeDetails.setTypeName("");
							typeDetails.setFlag("");
							typeDetails.setTypeCode("");
							typeDetails.setGroupCode("");
							
							String typeCodeId = "ET_TypeList_Code" + String.valueOf(typeDetails.getTypeId());
							String typeNameId = "ET_TypeList_Name" + String.valueOf(typeDetails.getTypeId());
							String flag = "ET_LangList_Flag_" + String.valueOf(typeDetails.getTypeId());
							String groupTypeId = "ET_TypeList_GroupCode" + String.valueOf(typeDetails.getTypeId());
							
							if(updatedRowsTokens!=null && updatedRowsTokens.length>0)
							{
								for(int t=0;t<updatedRowsTokens.length;t++)
								{
									String token = updatedRowsTokens[t];
									// Every token must contain "<MDM_TS>". Otherwise indexOf
									// returns -1, substring throws, and the catch at the end
									// abandons the whole update. The +8 below skips the eight
									// characters of that separator.
									String key = token.substring(0,token.indexOf("<MDM_TS>"));
									if(key.equals(typeCodeId))
									{
										typeDetails.setTypeCode(token.substring(token.indexOf("<MDM_TS>")+8,token.length()));
									}else if(key.equals(typeNameId))
									{
										typeDetails.setTypeName(token.substring(token.indexOf("<MDM_TS>")+8,token.length()));
									}else if(key.equals(flag))
									{
										typeDetails.setFlag(token.substring(token.indexOf("<MDM_TS>")+8,token.length()));
									}else if(key.equals(groupTypeId))
									{
										typeDetails.setGroupCode(token.substring(token.indexOf("<MDM_TS>")+8,token.length()));
									}
									key = null;
									token = null;
								}
							}
							
							typeCodeId = null;
							typeNameId = null;
							flag = null;
							groupTypeId = null;
						}
					}
					
					for(int i=0;i<sessionBean.getTypeList().size();i++)
					{
						EngineTypeDetails typeDetails = sessionBean.getTypeList().get(i);
						if(typeDetails.isEditableFlag())
						{
							// Validation is all or nothing: the first invalid row stops the loop
							// and discards the list, so none of the rows are written, including
							// the valid ones before it.
							if(!validateUpdate(typeDetails, sessionBean))
							{
								updateDataList = null;
								break;
							}
							updateDataList.add(typeDetails);
						}
					}
					
					if(updateDataList!=null && updateDataList.size()>0)
					{
						logger.info("updateTypeDetails :: Selected Rows Size for Update are :: >  " + updateDataList.size());
						String errorMessage = "";
						String successMessage = "";
						// Each row is written separately, so some rows can succeed while others
						// fail. The serial numbers are collected into comma-separated strings, for
						// example "1,2,".
						for(int a=0;a<updateDataList.size();a++)
						{
							EngineTypeDetails typeDetails = updateDataList.get(a);
							boolean updateFlag = EngineTypeDAO.updateEngineTypeDetails(typeDetails);
							if(updateFlag)
							{
								logger.info("updateTypeDetails :: Type Details updated successfully for Row No :: > " + typeDetails.getSrNo());
								successMessage = successMessage + String.valueOf(typeDetails.getSrNo()) + ",";
							}else
							{
								logger.info("updateTypeDetails :: Failed to Update Type Details for Row No :: >  " + typeDetails.getSrNo());
								errorMessage = errorMessage + String.valueOf(typeDetails.getSrNo()) + ",";
							}
							typeDetails = null;
						}

						if(successMessage!=null && !"".equals(successMessage))
						{
							if(successMessage.endsWith(","))
							{
								successMessage = successMessage.substring(0,successMessage.length()-1);
							}
							// The trailing comma is dropped and the numbers are wrapped in
							// brackets, turning "1,2," into "(1,2)" for the message text.
							successMessage = "(" + successMessage + ")";
							sessionBean.setSuccessMessage(msgProps.get().addMessage("update.success", msgProps.get().getProperty("label.enginetype"),successMessage));
						}

						if(errorMessage!=null && !"".equals(errorMessage))
						{
							if(errorMessage.endsWith(","))
							{
								errorMessage = errorMessage.substring(0,errorMessage.length()-1);
							}
							errorMessage = "(" + errorMessage + ")";
							sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.update", msgProps.get().getProperty("label.enginetype"),errorMessage));
						}
						if(errorMessage!=null && !"".equals(errorMessage))
						{
							if(errorMessage!=null && !"".equals(errorMessage))
							{
								logger.info("updateTypeDetails :: Error found in rows :: > " + errorMessage);
								if(sessionBean.getTypeList()!=null && sessionBean.getTypeList().size()>0)
								{
									// The bracketed error string is parsed back into serial
									// numbers. Only the failed rows stay editable, so the user can
									// retry them while the rows that saved are locked.
									String[] tokens = errorMessage.replace("(", "").replace(")", "").split(",");
									if(tokens!=null && tokens.length>0)
									{
										for(int a=0;a<sessionBean.getTypeList().size();a++)
										{
											EngineTypeDetails typeDetails = sessionBean.getTypeList().get(a);
											typeDetails.setEditableFlag(false);
											for(int b=0;b<tokens.length;b++)
											{
												if(tokens[b].equals(String.valueOf(typeDetails.getSrNo())))
												{
													typeDetails.setEditableFlag(true);
													break;
												}
											}
										}
									}
									tokens = null;
								}
							}
						}else
						{
							// When every row saved, edit mode and the selection are cleared and
							// the list is reloaded, so the page shows the stored values and their
							// flag labels.
							logger.info("updateTypeDetails :: No errors reported resetting the form.");
							sessionBean.setErrorMessage(null);
							sessionBean.setTypeList(null);
							sessionBean.setSelectedRows(null);
							sessionBean.setShowUpdate(false);
							getEngineTypeList(sessionBean);
						}
						successMessage = null;
						errorMessage = null;
					}
					updateDataList = null;
				}
				updatedRows = null;
				updatedRowsTokens = null;
			}
		}catch(Exception e)
		{
			Utilities.printStackTraceToLogs(EngineType.class.getName(),"updateTypeDetails()",e);
		}
	}

}
