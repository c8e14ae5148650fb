/*
 * Serves one page that lists master data types and lets the user add, edit, delete and bulk-update
 * them, rendering through /jsps/masterDataType.jsp. All page state lives in a MasterDataTypeBean
 * kept in the HTTP session, so POST actions match selected ids and edited values against the list
 * that an earlier request loaded into it. Both handlers first store a MessageProperties for the
 * session locale in a per-thread slot, which the static helpers read for labels and messages, so
 * it has to be set before any helper runs. GET resets the bean and reloads its lists; POST reads
 * the form fields, runs whichever of save, edit, delete, update and reset are requested, in that
 * order, and leaves persistence to MasterDataTypeDAO.
 */
package com.tallenia.gms3.mdm.servlet;

import com.tallenia.gms3.mdm.bean.MasterDataTypeBean;
import com.tallenia.gms3.mdm.dao.MasterDataTypeDAO;
import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.MessageProperties;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.MasterDataTypeDetails;
import com.tallenia.gms3.mdm.vo.SelectItemDetails;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class MasterDataType.
 */
public class MasterDataType extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared by all requests; the save, edit, delete and update paths write their progress and
	 * outcomes to it.
	 */
	static Logger logger = LogManager.getLogger(MasterDataType.class);
	
	/**
	 * Holds the locale-specific message source for the request on the current thread, so the
	 * static helpers can reach it without a parameter; the handlers overwrite it at the start of
	 * each request.
	 */
	static ThreadLocal<MessageProperties> msgProps = new ThreadLocal<MessageProperties>();

    /**
     * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
     */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The forward at the end depends on this flag.
		boolean useReqDis = true;
		try {
			// When the "wsl.check" property is "TRUE", a request with no "iv-user" header or an
			// empty one is redirected to the context's /error path, and the method returns without
			// rendering the page.
			if (ApplicationProperties.getProperty("wsl.check").equals("TRUE")) {
				String wslId = request.getHeader("iv-user");
				if ((wslId == null) || ("".equals(wslId))) {
					response.sendRedirect(request.getContextPath() + "/error");
					useReqDis = false;
					return;
				}
			}
			
			// Must run before the list builders below, because each of them reads msgProps.get()
			// for labels and would otherwise see nothing, or a value left by an earlier request on
			// the same thread.
			msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));
			
			// A GET is a fresh page visit, so every piece of page state is cleared, including
			// selections, messages and paging, before the three lists are rebuilt.
			MasterDataTypeBean sessionBean = getSessionBean(request);
			sessionBean.setMasterCategoryFilterId(null);
			sessionBean.setMasterCategoryFilterList(null);
			sessionBean.setMasterDataTypeList(null);
			sessionBean.setFlagList(null);
			sessionBean.setFieldDetails(null);
			sessionBean.setErrorMessage(null);
			sessionBean.setSuccessMessage(null);
			sessionBean.setSelectedRows(null);
			sessionBean.setShowUpdate(false);
			sessionBean.setDisplayPageLength(null);
			sessionBean.setDisplayPageNo(null);
			
			getMasterCategoryFilterList(sessionBean);
			getMasterDataTypeList(sessionBean);
			getFlagList(sessionBean);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (useReqDis) {
			RequestDispatcher rs = request.getRequestDispatcher("/jsps/masterDataType.jsp");
			rs.forward(request, response);
		}
	}

    /**
     * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
     */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		boolean useReqDis = true;
		try {
			if (ApplicationProperties.getProperty("wsl.check").equals("TRUE")) {
				String wslId = request.getHeader("iv-user");
				if ((wslId == null) || ("".equals(wslId))) {
					response.sendRedirect(request.getContextPath() + "/error");
					useReqDis = false;
					return;
				}
			}
			
			msgProps.set(new MessageProperties(request.getSession().getAttribute("MDM_LS_Locale")));
			
			MasterDataTypeBean sessionBean = getSessionBean(request);
			// Messages are blanked here rather than nulled; an action below replaces them only
			// when it has something to report.
			sessionBean.setErrorMessage("");
			sessionBean.setSuccessMessage("");
			sessionBean.setDisplayPageLength(null);
			sessionBean.setDisplayPageNo(null);
			
			// Paging values are copied only when non-empty, so the JSP gets null and can fall back
			// to its own default when the form sends none.
			if (request.getParameter("MAS_DataTabel_displayPageNo") != null && !"".equals(request.getParameter("MAS_DataTabel_displayPageNo"))) {
				sessionBean.setDisplayPageNo(request.getParameter("MAS_DataTabel_displayPageNo"));
			}

			if (request.getParameter("MAS_DataTabel_displayPageLen") != null && !"".equals(request.getParameter("MAS_DataTabel_displayPageLen"))) {
				sessionBean.setDisplayPageLength(request.getParameter("MAS_DataTabel_displayPageLen"));
			}
			
			getFlagList(sessionBean);
			
			// Always runs, so the save path sees the trimmed type code and description from this
			// request and not stale values from the session.
			readParamsFromRequest(sessionBean, request);
			
			// The action checks below are independent ifs, so a form carrying several action
			// parameters runs each of them in this order. Reset comes last and clears any messages
			// the earlier actions set.
			if (request.getParameter("MAS_Entry") != null && !"".equals(request.getParameter("MAS_Entry"))) {
				saveMasterDataTypeDetails(sessionBean);
			}
			
			if (request.getParameter("MAS_EditAction") != null && !"".equals(request.getParameter("MAS_EditAction"))) {
				editMasterDataTypeDetails(request, sessionBean);
			}
			
			if (request.getParameter("MAS_DeleteAction") != null && !"".equals(request.getParameter("MAS_DeleteAction"))) {
				deleteMasterTypeDetails(request, sessionBean);
			}
			
			if (request.getParameter("MAS_Update") != null && !"".equals(request.getParameter("MAS_Update"))) {
				updateMasterDataTypeDetails(request, sessionBean);
			}
			
			if (request.getParameter("MAS_ResetAction") != null && !"".equals(request.getParameter("MAS_ResetAction"))) {
				// The category filter list is kept and only the grid state is rebuilt, unlike in
				// doGet.
				sessionBean.setMasterDataTypeList(null);
				sessionBean.setFlagList(null);
				sessionBean.setErrorMessage(null);
				sessionBean.setSuccessMessage(null);
				sessionBean.setSelectedRows(null);
				sessionBean.setShowUpdate(false);
				sessionBean.setDisplayPageLength(null);
				sessionBean.setDisplayPageNo(null);
				
				getMasterDataTypeList(sessionBean);

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (useReqDis) {
			RequestDispatcher rs = request.getRequestDispatcher("/jsps/masterDataType.jsp");
			rs.forward(request, response);
		}
	}
	
    /**
     * Method to get bean from session.
     */
	private MasterDataTypeBean getSessionBean(HttpServletRequest request) {
		// Reuses the bean stored under "masterDataTypeBean" when one is present. Otherwise it
		// creates one and stores it, so the same instance carries the list and selections from one
		// request to the next within the session.
		MasterDataTypeBean sessionBean = null;
		
		if (request.getSession().getAttribute("masterDataTypeBean") != null && !"".equals(request.getSession().getAttribute("masterDataTypeBean"))) {
			sessionBean = (MasterDataTypeBean) request.getSession().getAttribute("masterDataTypeBean");
		} else {
			sessionBean = new MasterDataTypeBean();
			request.getSession().setAttribute("masterDataTypeBean", sessionBean);
		}
		
		return sessionBean;
	}
	
    /**
     * Method to build filter value for category as Master Data Type.
     */
	private static void getMasterCategoryFilterList(MasterDataTypeBean sessionBean) {
		// Builds exactly two options, category and VIN attribute. Each pairs a localized label
		// with its configured value in upper case, and that upper-cased value is what
		// MAS_Type_Code later submits and save stores as the type.
		sessionBean.setMasterCategoryFilterList(new ArrayList<SelectItemDetails>());
		
		SelectItemDetails si = new SelectItemDetails();
		si.setLabel(msgProps.get().getProperty("master.category.type.label.category"));
		si.setValue(ApplicationProperties.getProperty("master.category.type.value.category").toUpperCase());
		sessionBean.getMasterCategoryFilterList().add(si);
		
		si = new SelectItemDetails();
		si.setLabel(msgProps.get().getProperty("master.category.type.label.vinattribute"));
		si.setValue(ApplicationProperties.getProperty("master.category.type.value.vinattribute").toUpperCase());
		sessionBean.getMasterCategoryFilterList().add(si);
		
		si = null;
	}
	
    /**
     * Method to get Master Data Type List.
     */
	private static void getMasterDataTypeList(MasterDataTypeBean sessionBean) {
		try {
			// An empty list is set first, so the bean holds a non-null list even when the DAO
			// returns null or nothing. The DAO result replaces it only when it has at least one
			// row, and an exception anywhere in the loop leaves the empty list in place.
			sessionBean.setMasterDataTypeList(new ArrayList<MasterDataTypeDetails>());
			ArrayList<MasterDataTypeDetails> list = MasterDataTypeDAO.getAllMasterDataTypesList();
			
			if (list != null && list.size() > 0) {
				for(int i=0; i<list.size(); i++) {
					MasterDataTypeDetails mDetails = list.get(i);
					
					// Both labels are filled only for rows with a non-empty flag, so a row with a
					// blank flag gets neither its flag label nor its type label. A flag matching
					// none of the four configured values also leaves its label unset.
					if (mDetails.getFlag() != null && !"".equals(mDetails.getFlag())) {
						if (mDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.active"))) {
							mDetails.setFlagLabel(msgProps.get().getProperty("flag.label.active"));
						} else if (mDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.sleep"))) {
							mDetails.setFlagLabel(msgProps.get().getProperty("flag.label.sleep"));
						} else if (mDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.draft"))) {
							mDetails.setFlagLabel(msgProps.get().getProperty("flag.label.draft"));
						} else if (mDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.deprecated"))) {
							mDetails.setFlagLabel(msgProps.get().getProperty("flag.label.deprecated"));
						}
						
						// The type is compared with the trimmed configured value, without changing
						// its case.
						if (mDetails.getMasterDataType().equals(ApplicationProperties.getProperty("master.category.type.value.category").trim())) {
							mDetails.setMasterDataTypeLabel(msgProps.get().getProperty("master.category.type.label.category"));
						} else if (mDetails.getMasterDataType().equals(ApplicationProperties.getProperty("master.category.type.value.vinattribute").trim())) {
							mDetails.setMasterDataTypeLabel(msgProps.get().getProperty("master.category.type.label.vinattribute"));
						}
					}
					
					mDetails = null;
				}
				sessionBean.setMasterDataTypeList(list);
			}
			list = null;
		} catch(Exception e) {
			Utilities.printStackTraceToLogs(MasterDataType.class.getName(), "getMasterTypeList()", e);
		}
	}
	
    /**
     * Method to get Flag List.
     */
	private static void getFlagList(MasterDataTypeBean sessionBean) {
		// Builds the flag dropdown options from the locale-specific messages through Utilities.
		sessionBean.setFlagList(Utilities.prepareFlagsList(msgProps.get()));
	}
	
    /**
     * Method to read request params and prepare field details object.
     */
	private static void readParamsFromRequest(MasterDataTypeBean sessionBean, HttpServletRequest request) {
		try {
			// Each POST starts from new field details and a null filter id, so inputs left out of
			// this submission are not carried over from an earlier one.
			sessionBean.setFieldDetails(new MasterDataTypeDetails());
			sessionBean.setMasterCategoryFilterId(null);
			if (request.getParameter("MAS_Type_Code") != null && !"".equals(request.getParameter("MAS_Type_Code"))) {
				// The empty check runs before trim, so a value of only spaces is stored as "" and
				// then fails the mandatory check in validate.
				sessionBean.setMasterCategoryFilterId(request.getParameter("MAS_Type_Code").trim());
			}
			
			if (request.getParameter("MAS_Description") != null && !"".equals(request.getParameter("MAS_Description"))) {
				sessionBean.getFieldDetails().setMasterCategoryName(request.getParameter("MAS_Description").trim());
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Method to validate field details.
     */
	private static boolean validate(MasterDataTypeDetails fieldDetails, MasterDataTypeBean sessionBean) {
		// Collects every failing rule into one string, joined by "<MSG_TOKEN>". For example, an
		// empty type code and a 60-character description give the mandatory-fields message, then
		// the token, then the length message. The combined string is stored as the bean's error
		// message and false is returned.
		StringBuilder errorMessage = new StringBuilder();
		String messages = null;
		
		if (sessionBean.getMasterCategoryFilterId() == null || "".equals(sessionBean.getMasterCategoryFilterId()) ||
				fieldDetails.getMasterCategoryName() == null || "".equals(fieldDetails.getMasterCategoryName())) {
			errorMessage.append(msgProps.get().getProperty("error.mandatory.fields"));
		}
		
		if (fieldDetails.getMasterCategoryName() != null && !"".equals(fieldDetails.getMasterCategoryName())) {
			if (fieldDetails.getMasterCategoryName().length() > 50) {
				if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
					errorMessage.append("<MSG_TOKEN>");
				}
				errorMessage.append(msgProps.get().addMessage("error.length.greater.characters", msgProps.get().getProperty("label.masterdatatypedesc"), "50"));
			}
		}
		
		// The uniqueness check is trimmed and case-insensitive and runs against every row in the
		// session list, whatever its category. So "Paint " is rejected when any row is named
		// "paint". Only the first match is reported, because of the break.
		if (fieldDetails.getMasterCategoryName() != null && !"".equals(fieldDetails.getMasterCategoryName())) {
			if (sessionBean.getMasterDataTypeList() != null && sessionBean.getMasterDataTypeList().size() > 0) { 
				for (int a=0; a<sessionBean.getMasterDataTypeList().size(); a++) {
					MasterDataTypeDetails mDetails = sessionBean.getMasterDataTypeList().get(a);
					if (mDetails.getMasterCategoryName().trim().toLowerCase().equals(fieldDetails.getMasterCategoryName().trim().toLowerCase())) {
						if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
							errorMessage.append("<MSG_TOKEN>");
						}
						errorMessage.append(msgProps.get().addMessage("error.unique", msgProps.get().getProperty("label.masterdatatypedesc")));
						break;
					}
					
					mDetails = null;
				}
			}
		}
		
		messages = errorMessage.toString();
		
		if (messages != null && !"".equals(messages)) {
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
     * Method to validate field details while updating rows.
     */
	private static boolean validateUpdate(MasterDataTypeDetails fieldDetails, MasterDataTypeBean sessionBean) {
		// Works like validate but for one grid row. Each message carries the row's serial number
		// so the user can tell which row failed. The mandatory check covers the description and
		// the row id rather than the type code.
		StringBuilder errorMessage = new StringBuilder();
		String messages = null;
		
		if (fieldDetails.getMasterCategoryName() == null || "".equals(fieldDetails.getMasterCategoryName()) ||
				fieldDetails.getMasterDataTypeId() == null || "".equals(fieldDetails.getMasterDataTypeId())) {
			errorMessage.append(msgProps.get().addMessage("error.mandatory.fields.for.row", String.valueOf(fieldDetails.getSrNo())));
		}
		
		if (fieldDetails.getMasterCategoryName() != null && !"".equals(fieldDetails.getMasterCategoryName())) {
			if (fieldDetails.getMasterCategoryName().length() > 50) {
				if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
					errorMessage.append("<MSG_TOKEN>");
				}
				// The message arguments are built as one comma-joined string and split back into
				// an array for getMessage: label, limit 50, then row number.
				String data = msgProps.get().getProperty("label.masterdatatypedesc") + "," + "50" + "," + String.valueOf(fieldDetails.getSrNo());
				String[] id = data.split(",");
				errorMessage.append(msgProps.get().getMessage(id, "error.length.greater.characters.for.row"));
				data = null;
				id = null;
			}
		}
		
		if (fieldDetails.getMasterCategoryName() != null && !"".equals(fieldDetails.getMasterCategoryName())) {
			if (sessionBean.getMasterDataTypeList() != null && sessionBean.getMasterDataTypeList().size() > 0) { 
				for (int a=0; a<sessionBean.getMasterDataTypeList().size(); a++) {
					MasterDataTypeDetails mDetails = sessionBean.getMasterDataTypeList().get(a);
					// The row being validated is skipped here, so keeping a row's own unchanged
					// description does not count as a duplicate of itself.
					if (mDetails.getMasterDataTypeId() != fieldDetails.getMasterDataTypeId()) {
						if (mDetails.getMasterCategoryName().trim().toLowerCase().equals(fieldDetails.getMasterCategoryName().trim().toLowerCase())) {
							if (errorMessage != null && errorMessage.toString() != null && !"".equals(errorMessage.toString())) {
								errorMessage.append("<MSG_TOKEN>");
							}
							
							String data = msgProps.get().getProperty("label.masterdatatypedesc") + "," + String.valueOf(fieldDetails.getSrNo());
							String[] id = data.split(",");
							
							errorMessage.append(msgProps.get().getMessage(id, "error.unique.update"));
							data = null;
							id = null;
							break;
						}
					}
					
					mDetails = null;
				}
			}
		}
		
		messages = errorMessage.toString();
		
		if (messages != null && !"".equals(messages)) {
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
     * Method to save a new Master Data Type Details.
     */
	private static void saveMasterDataTypeDetails(MasterDataTypeBean sessionBean) {
		try {
			// A new row is stored only after validation passes. It takes its type from the
			// selected category filter and its flag from the configured draft value, whatever the
			// form sent.
			boolean bool = validate(sessionBean.getFieldDetails(), sessionBean);
			if (bool) {
				sessionBean.getFieldDetails().setMasterDataType(sessionBean.getMasterCategoryFilterId());
				sessionBean.getFieldDetails().setFlag(ApplicationProperties.getProperty("flag.value.draft"));
				
				bool = MasterDataTypeDAO.saveMasterDataTypeDetails(sessionBean.getFieldDetails());
				
				// On success the inputs and selections are cleared and the list is reloaded so the
				// new row shows. On a DAO failure the inputs stay in the bean, so the form keeps
				// what the user typed.
				if (bool) {
					logger.info("saveMasterDataTypeDetails :: Master Data Type Details inserted successfully.");
					sessionBean.setSuccessMessage(msgProps.get().addMessage("entry.success", msgProps.get().getProperty("label.masterdatatype")));
					sessionBean.setErrorMessage(null);
					sessionBean.setMasterCategoryFilterId(null);
					sessionBean.setFieldDetails(null);
					sessionBean.setMasterDataTypeList(null);
					sessionBean.setSelectedRows(null);
					sessionBean.setShowUpdate(false);
					
					getMasterDataTypeList(sessionBean);
				} else {
					logger.info("saveMasterDataTypeDetails :: Insertion Fails. ");
					sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.save", msgProps.get().getProperty("label.masterdatatype")));
				}
			} else {
				logger.info("saveMasterDataTypeDetails :: Validation Fails :: Error Messages :: > " + sessionBean.getErrorMessage());
			}
		} catch(Exception e) {
			Utilities.printStackTraceToLogs(MasterDataType.class.getName(), "saveMasterDataTypeDetails()", e);
		}
	}
	
    /**
     * Method to allow editing fields in Grid.
     */
	private static void editMasterDataTypeDetails(HttpServletRequest request, MasterDataTypeBean sessionBean) {
		try {
			String errorMessage = null;
			// Every row is made read-only first, so only the rows named in this request end up
			// editable.
			sessionBean.setShowUpdate(false);
			sessionBean.setSelectedRows(null);
			
			if (sessionBean.getMasterDataTypeList() != null && !"".equals((sessionBean.getMasterDataTypeList().size() > 0))) {
				for (int a=0; a<sessionBean.getMasterDataTypeList().size(); a++) {
					MasterDataTypeDetails mDetails = sessionBean.getMasterDataTypeList().get(a);
					mDetails.setEditableFlag(false);
				}
			}
			
			if (request.getParameter("MAS_SelectedRows") != null && !"".equals(request.getParameter("MAS_SelectedRows"))) {
				sessionBean.setSelectedRows(request.getParameter("MAS_SelectedRows"));
				
				if (sessionBean.getMasterDataTypeList() != null && !"".equals(sessionBean.getMasterDataTypeList().size() > 0)) {
					// The ids are split on commas but not trimmed, so "3, 5" matches only id 3.
					// Ids that match no row in the session list are ignored.
					String rows[] = sessionBean.getSelectedRows().split(",");
					if (rows != null && rows.length > 0) {
						for (int i=0; i<rows.length; i++) {
							String rowId = rows[i];
							for(int a=0; a<sessionBean.getMasterDataTypeList().size(); a++) {
								MasterDataTypeDetails mDetails = sessionBean.getMasterDataTypeList().get(a);
								if (rowId.equals(String.valueOf(mDetails.getMasterDataTypeId()))) {
									logger.info("editMasterDataTypeDetails :: Making Row No {" + mDetails.getSrNo() + "} Editable.");
									mDetails.setEditableFlag(true);
									break;
								}
							}
							rowId = null;
						}
					}
					rows = null;
				}
				// The update controls are shown whenever a selection was sent, even if none of its
				// ids matched a row.
				sessionBean.setShowUpdate(true);
			} else {
				logger.info("editMasterDataTypeDetails :: No Row selected for Edit, throwing message.");
				errorMessage = msgProps.get().getProperty("error.select.onerow.edit");
				sessionBean.setErrorMessage(errorMessage);
				errorMessage = null;
			}
		} catch (Exception e) {
			Utilities.printStackTraceToLogs(MasterDataType.class.getName(), "editMasterDataTypeDetails()", e);
		}
	}
	
    /**
     * Method to delete Multiple Rows from Grid.
     */
	private static void deleteMasterTypeDetails(HttpServletRequest request, MasterDataTypeBean sessionBean) {
		try {
			String errorMessage;
			if (request.getParameter("MAS_SelectedRows") != null && !"".equals(request.getParameter("MAS_SelectedRows"))) {
				// Only ids that match a row in the session list are sent to the DAO. For example,
				// "4, 9,12" against rows with ids 4 and 12 gives "4,12", because each part is
				// trimmed here. When nothing matches, no delete runs and no message is set.
				String[] requestedIds = request.getParameter("MAS_SelectedRows").split(",");
				StringBuilder knownIds = new StringBuilder();
				if (sessionBean.getMasterDataTypeList() != null && sessionBean.getMasterDataTypeList().size() > 0) {
					for (int i=0; i<requestedIds.length; i++) {
						String rowId = requestedIds[i].trim();
						for (int a=0; a<sessionBean.getMasterDataTypeList().size(); a++) {
							MasterDataTypeDetails mDetails = sessionBean.getMasterDataTypeList().get(a);
							if (rowId.equals(String.valueOf(mDetails.getMasterDataTypeId()))) {
								if (knownIds.length() > 0) {
									knownIds.append(",");
								}
								knownIds.append(String.valueOf(mDetails.getMasterDataTypeId()));
								break;
							}
						}
					}
				}
				String deleteIds = knownIds.toString();
				if (deleteIds != null && !"".equals(deleteIds)) {
					if (deleteIds.endsWith(",")) {
						deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
					}
					
					boolean bool = MasterDataTypeDAO.deleteMasterDataDetails(deleteIds);
					if (bool) {
						sessionBean.setSuccessMessage(msgProps.get().addMessage("delete.success", msgProps.get().getProperty("label.masterdatatype")));
						// Reloading replaces the session list, so deleted rows drop out of the
						// grid. The selection and the update controls are left as they were.
						getMasterDataTypeList(sessionBean);
					} else {
						sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.delete", msgProps.get().getProperty("label.masterdatatype")));
					}
				}
			} else {
				logger.info("deleteMasterTypeDetails :: No Row selected for Edit, throwing message.");
				errorMessage = msgProps.get().getProperty("error.select.onerow.delete");
				sessionBean.setErrorMessage(errorMessage);
				errorMessage = null;
			}
		} catch(Exception e) {
			Utilities.printStackTraceToLogs(MasterDataType.class.getName(), "deleteMasterTypeDetails()", e);
		}
	}
	
    /**
     * Method to update edited rows from the Grid.
     */
	private static void updateMasterDataTypeDetails(HttpServletRequest request, MasterDataTypeBean sessionBean) {
		try {
			// MAS_UpdatedRows holds entries separated by "<MDM_FS>", each a key and a value
			// separated by "<MDM_TS>". For example, "MAS_MasterList_Desc_7<MDM_TS>Paint" sets the
			// description of the editable row whose id is 7 to "Paint".
			if (request.getParameter("MAS_UpdatedRows") != null && !"".equals(request.getParameter("MAS_UpdatedRows"))) {
				ArrayList<MasterDataTypeDetails> updateDataList = new ArrayList<MasterDataTypeDetails>();
				String updatedRows = request.getParameter("MAS_UpdatedRows");
				String[] updatedRowsTokens = updatedRows.split("<MDM_FS>");
				
				if (updatedRowsTokens != null && updatedRowsTokens.length > 0) {
					if (sessionBean.getMasterDataTypeList() != null && sessionBean.getMasterDataTypeList().size() > 0) {
						for (int i=0; i<sessionBean.getMasterDataTypeList().size(); i++) {
							MasterDataTypeDetails mDetails = sessionBean.getMasterDataTypeList().get(i);
							if (mDetails.isEditableFlag()) {
								// Type, flag and description of every editable row are blanked
								// before the submitted values are applied. A field missing from
								// the submission therefore stays "", and a missing description
								// then fails validateUpdate.
								mDetails.setMasterDataType("");
								mDetails.setFlag("");
								mDetails.setMasterCategoryName("");
								
								String dataTypeId = "MAS_MasterList_TypeId_" + String.valueOf(mDetails.getMasterDataTypeId());
								String descId = "MAS_MasterList_Desc_" + String.valueOf(mDetails.getMasterDataTypeId());
								String flag = "MAS_MasterList_Flag_" + String.valueOf(mDetails.getMasterDataTypeId());
								
								if (updatedRowsTokens != null && updatedRowsTokens.length > 0) {
									for (int t=0; t<updatedRowsTokens.length; t++) {
										String token = updatedRowsTokens[t];
										// The value starts 8 characters after the separator, which
										// is the length of "<MDM_TS>". A token without the
										// separator makes substring throw, and the catch at the
										// end logs it.
										String key = token.substring(0, token.indexOf("<MDM_TS>"));
										String value = token.substring(token.indexOf("<MDM_TS>") + 8, token.length());
										
										if (key.equals(dataTypeId)) {
											mDetails.setMasterDataType(value);
										}
										
										if (key.equals(descId)) {
											mDetails.setMasterCategoryName(value);
										} else if (key.equals(flag)) {
											mDetails.setFlag(value);
										}
										key = null;
										value = null;
										token = null;
									}
								}
								dataTypeId = null;
								descId = null;
								flag = null;
							}
						}
						
						// Rows are validated in list order and the first failure stops everything.
						// Setting updateDataList to null means no row is sent to the DAO, and the
						// failing row's message becomes the page error. The submitted values stay
						// in the session rows, so the grid shows what the user entered.
						for (int i=0; i<sessionBean.getMasterDataTypeList().size(); i++) {
							MasterDataTypeDetails mDetails = sessionBean.getMasterDataTypeList().get(i);
							if (mDetails.isEditableFlag()) {
								if (!validateUpdate(mDetails, sessionBean)) {
									updateDataList = null;
									break;
								} else {
									updateDataList.add(mDetails);
								}
							}
						}
						
						if (updateDataList != null && updateDataList.size() > 0) {
							logger.info("updateMasterDataTypeDetails :: Selected Rows Size for Update are :: >  " + updateDataList.size());
							
							String errorMessage = "";
							String successMessage = "";
							
							// Each row is updated on its own and its serial number is collected by
							// outcome. For example, rows 2 and 5 succeeding gives "2,5," and then
							// "(2,5)" in the success message, while failed rows go into the error
							// message the same way.
							for (int a=0;a<updateDataList.size();a++) {
								MasterDataTypeDetails mDetails = updateDataList.get(a);
								
								boolean updateFlag = MasterDataTypeDAO.updateMasterDataTypeDetails(mDetails);
								
								if (updateFlag) {
									logger.info("updateMasterDataTypeDetails :: Master Data Type Details updated successfully for Row No :: > " + mDetails.getSrNo());
									successMessage = successMessage + String.valueOf(mDetails.getSrNo()) + ",";
								} else {
									logger.info("updateMasterDataTypeDetails :: Failed to Update Master Data Type Details for Row No :: >  " + mDetails.getSrNo());
									errorMessage = errorMessage + String.valueOf(mDetails.getSrNo()) + ",";
								}
								mDetails = null;
							}
							
							if (successMessage != null && !"".equals(successMessage)) {
								if (successMessage.endsWith(",")) {
									successMessage = successMessage.substring(0, successMessage.length() - 1);
								}
								successMessage = "(" + successMessage + ")";
								sessionBean.setSuccessMessage(msgProps.get().addMessage("update.success", msgProps.get().getProperty("label.masterdatatype"), successMessage));
							}
							
							if (errorMessage != null && !"".equals(errorMessage)) {
								if (errorMessage.endsWith(",")) {
									errorMessage = errorMessage.substring(0, errorMessage.length() - 1);
								}
								errorMessage = "(" + errorMessage + ")";
								sessionBean.setErrorMessage(msgProps.get().addMessage("error.message.operation.update", msgProps.get().getProperty("label.masterdatatype"), errorMessage));
							}
							
							if (errorMessage != null && !"".equals(errorMessage)) {
								if (errorMessage != null && !"".equals(errorMessage)) {
									logger.info("updateMasterDataTypeDetails :: Error found in rows :: > " + errorMessage);
									if (sessionBean.getMasterDataTypeList() != null && sessionBean.getMasterDataTypeList().size() > 0) {
										// Row numbers are wrapped in parentheses for the message; strip them before matching
										String tokens[] = errorMessage.replace("(", "").replace(")", "").split(",");
										if (tokens != null && tokens.length > 0) {
											// After a partial failure only the rows whose update
											// failed stay editable. The list is not reloaded, so
											// the successful rows show their new values as
											// read-only.
											for (int a=0; a<sessionBean.getMasterDataTypeList().size(); a++) {
												MasterDataTypeDetails mDetails = sessionBean.getMasterDataTypeList().get(a);
												mDetails.setEditableFlag(false);
												for (int b=0; b<tokens.length; b++) {
													if (tokens[b].equals(String.valueOf(mDetails.getSrNo()))) {
														mDetails.setEditableFlag(true);
														break;
													}
												}
											}
										}
										tokens = null;
									}
								}
							} else {
								// When every row succeeded, the grid state is cleared and reloaded
								// from the database so it reflects the stored values.
								logger.info("updateMasterDataTypeDetails :: No errors reported resetting the form.");
								sessionBean.setErrorMessage(null);
								sessionBean.setMasterDataTypeList(null);
								sessionBean.setSelectedRows(null);
								sessionBean.setShowUpdate(false);
								
								getMasterDataTypeList(sessionBean);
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
		} catch(Exception e) {
			Utilities.printStackTraceToLogs(MasterDataType.class.getName(), "updateMasterDataTypeDetails()", e);
		}
	}

}
