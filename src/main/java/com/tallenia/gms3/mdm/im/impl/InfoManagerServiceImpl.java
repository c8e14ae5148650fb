/*
 * Wraps the InfoManager service client library in static calls that fetch a content record, add or
 * remove category tags on it, and create, look up or delete categories. Each public method except
 * deleteCategoryOperation opens its own client, either with the caller's login id or with the
 * configured admin login. It then takes request objects from that client, hands them to private
 * helpers, releases them and closes the client in a finally block. Before most remote calls a
 * helper rechecks that the client has a non-empty authentication token and is valid, and
 * reconnects if not. Failures are caught and logged with the client's error records, so callers
 * see them only through return values such as a null document id, an empty or null list, or false.
 */
package com.tallenia.gms3.mdm.im.impl;

import com.inquira.client.serviceclient.IQServiceClient;
import com.inquira.client.serviceclient.IQServiceClientException;
import com.inquira.client.serviceclient.IQServiceClientManager;
import com.inquira.client.serviceclient.request.IQCategoryRequest;
import com.inquira.client.serviceclient.request.IQContentRecordRequest;
import com.inquira.client.serviceclient.request.IQUserRequest;
import com.inquira.im.ito.CategoryITO;
import com.inquira.im.ito.CategoryKeyITO;
import com.inquira.im.ito.ContentRecordDataITO;
import com.inquira.im.ito.ContentRecordITO;
import com.inquira.im.ito.UserKeyITO;
import com.inquira.im.ito.impl.CategoryITOImpl;
import com.inquira.im.ito.impl.ContentRecordITOImpl;
import com.inquira.search.UserInfo;
import com.inquira.util.ewr.ErrorRecord;
import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.IMCategoryDetails;
import com.tallenia.gms3.mdm.vo.SIVinDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static and the only shared field is the logger; every public method apart from
 * deleteCategoryOperation builds and closes its own client, so no connection is kept between
 * calls.
 */
public class InfoManagerServiceImpl {

	/**
	 * Shared by all methods for the step-by-step info trace and for the error records read from a
	 * failed client.
	 */
	static Logger logger = LogManager.getLogger( InfoManagerServiceImpl.class );

	/**
	 * Connect and Logins the User with IM.
	 * 
	 * @param client
	 * @param wslId
	 * @return IQServiceClient
	 */
	private static IQServiceClient getConnectionWithIM(IQServiceClient client, String wslId) {

		// The login id is normalised to trimmed lower case, so ' Abc01 ' and 'abc01' connect as
		// the same user; a null id throws NullPointerException here, outside the try, and reaches
		// the caller.
		wslId = wslId.trim().toLowerCase();
		
		try {

			// Password, domain, repository and both endpoints come from ApplicationProperties;
			// appending an empty string makes each one a String, so a missing property is sent as
			// the text "null" rather than as a null argument.
			client = IQServiceClientManager.connect( wslId.trim().toLowerCase(), ApplicationProperties.getProperty("PASSWORD")+"", ApplicationProperties.getProperty("DOMAIN")+"",
					ApplicationProperties.getProperty("REPOSITORY")+"", ApplicationProperties.getProperty("IM_CLIENT_LIBRARY_ENDPOINT")+"",
					ApplicationProperties.getProperty("SEARCH_CLIENT_LIBRARY_ENDPOINT")+"", null, true );

		} catch ( Exception e ) {

			// On any failure the exception is only logged and the client argument is returned as
			// it came in: callers passing null get null back, while a helper reconnecting an
			// expired client gets that same client back.
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "getConnectionWithIM()", e);
		}

		return client;
	}
	

	/**
	 * Connect and Logins the User as Admin with IM.
	 * 
	 * @param client
	 * @return IQServiceClient
	 */
	private static IQServiceClient getConnectionWithIMByAdmin(IQServiceClient client){
		
		try {

			// Same connection as getConnectionWithIM, but the login is the configured USERNAME
			// property instead of a caller's id, so no id normalisation takes place.
			client = IQServiceClientManager.connect( ApplicationProperties.getProperty("USERNAME")+"", ApplicationProperties.getProperty("PASSWORD")+"", ApplicationProperties.getProperty("DOMAIN")+"",
					ApplicationProperties.getProperty("REPOSITORY")+"", ApplicationProperties.getProperty("IM_CLIENT_LIBRARY_ENDPOINT")+"",
					ApplicationProperties.getProperty("SEARCH_CLIENT_LIBRARY_ENDPOINT")+"", null, true );

		} catch ( Exception e ) {

			// As with the per-user connect, a failure leaves the passed-in client as the result.
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "getConnectionWithIMByAdmin()", e);
		}

		return client;
	
	}

	
	/**
	 * Gets the Document Details by Document Id.
	 * 
	 * @param documentId
	 * @param locale
	 * @param wslId
	 * @return ContentRecordITO
	 */
	public static ContentRecordITO getContent(String documentId, String locale, String wslId){
		
		// Starts null so the finally block can tell whether a connection was ever opened.
		IQServiceClient client = null;
		// Default result: an empty record, not null, is returned when the session is unusable.
		ContentRecordITO crIto = new ContentRecordITOImpl();
		
		try{
						
			// Normalised inside the try, so a null id raises a NullPointerException that is caught
			// and logged here instead of being thrown to the caller.
			wslId = wslId.trim().toLowerCase();
			
			client = getConnectionWithIM(client, wslId);
			
			// A session counts as usable only with a non-null, non-empty authentication token and
			// isValid() true; the helpers repeat this test, negated, before their remote calls.
			if(client != null && client.getAuthenticationToken() != null && !"".equals(client.getAuthenticationToken()) && client.isValid()){
				
				IQContentRecordRequest contentRecordRequest = client.getContentRecordRequest();
			
				// getContentDetails catches its own errors, so a failed lookup comes back as its
				// empty record rather than reaching the catch below.
				crIto = getContentDetails(client, contentRecordRequest, documentId, locale, wslId);
				
				// The request is released before the finally block closes the client, keeping
				// request-then-client teardown order.
				contentRecordRequest.release();
				contentRecordRequest = null;
			}
			else{
				logger.info("getContent :: Authentication Token is null or Invalid.");
			}
			
		}
		catch(Exception e){
			// Only error records are printed; warnings alone skip the loop, and the stack trace is
			// logged in either case.
			if(client != null && client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
			        Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() )
			            {
			            	ErrorRecord rec = iter.next();
							logger.info("getContent :: checkEWR :: Error Code :: >"+rec.getCode());
			            	logger.info("getContent :: checkEWR :: Error Message :: >"+rec.getMessage());
			            }
				}
			}
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "getContent()", e);	
		}
		finally{
			// Closing in finally means the client is closed on success, on an unusable session and
			// after an exception alike.
			if(client != null)
				client.close();
			client = null;
		}
			
		return crIto;
	}
	
	
	/**
	 * Gets the Document Details using Document Id and Locale.
	 * 
	 * @param client
	 * @param contentRecordRequest
	 * @param documentId
	 * @param locale
	 * @param wslId
	 * @return ContentRecordITO
	 */
	private static ContentRecordITO getContentDetails(IQServiceClient client, IQContentRecordRequest contentRecordRequest, String documentId, String locale, String wslId){
		
		// Returned unchanged if the lookup throws, so callers receive an empty record instead of
		// null in that case.
		ContentRecordITO crIto = new ContentRecordITOImpl();
		
		try{
			
			// For a missing or expired session this reconnects with the caller's id and takes a
			// fresh request from the new client, since the passed-in request belongs to the old
			// one; the reassignments are local, so the caller's own variables still hold the old
			// client and request.
			if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
				logger.info("getContentDetails :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
				client = getConnectionWithIM(client, wslId);
				contentRecordRequest = client.getContentRecordRequest();
			}
			
			// Fetches the latest version of the document in the given locale; modifyContent and
			// deleteContent edit this record and write it back.
			crIto = contentRecordRequest.getLatestContentRecordByDocumentIDAndLocale( documentId, locale );
			
		}
		catch(IQServiceClientException e){
			// Error records are read from whichever client the guard left in place.
			if(client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
			        Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() )
			            {
			            	ErrorRecord rec = iter.next();
							logger.info("getContentDetails :: checkEWR :: Error Code :: >"+rec.getCode());
			            	logger.info("getContentDetails :: checkEWR :: Error Message :: >"+rec.getMessage());
			            }
				}
			}
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "getContentDetails()", e);
		}
		catch(Exception e){
			// Other failures, such as a reconnection that yields a null client and fails at
			// getContentRecordRequest, are logged with the stack trace only.
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "getContentDetails()", e);
		}
		
		return crIto;
	}
	
	
	/**
	 * Creates a Category with IM.
	 * 
	 * @param categoryList
	 * @param wslId
	 */
	public static void createCategory(ArrayList<IMCategoryDetails> categoryList, String wslId){
		
		IQServiceClient client = null;
		
		try{
			
			// The id is normalised even though this flow uses the admin session; it is passed on
			// because getCategory reconnects with a per-user login.
			wslId = wslId.trim().toLowerCase();
			
			// Category creation runs under the configured USERNAME account rather than under the
			// caller's id.
			client = getConnectionWithIMByAdmin(client);
			
			if(client != null && client.getAuthenticationToken() != null && !"".equals(client.getAuthenticationToken()) && client.isValid()){
				
				IQCategoryRequest catRequest = client.getCategoryRequest();
				
				// A null or empty list creates nothing, but the request is still released below.
				if(categoryList != null && categoryList.size() > 0){
					
					for(int i = 0; i < categoryList.size(); i++){
						
						IMCategoryDetails categoryData = categoryList.get(i);
						
						// createCategoryOperation catches its own errors, so a failure on one
						// entry is logged and the loop goes on with the next entry.
						createCategoryOperation(categoryData, client, catRequest, wslId);
						
						categoryData = null;	
					}
				}
				
				catRequest.release();
				catRequest = null;				
			}
			else{
				logger.info("createCategory :: Authentication Token is null or Invalid.");
			}
			
		}
		catch(Exception e){
			// A null wslId ends here through the NullPointerException at normalisation, before any
			// client exists, so the record loop is skipped.
			if(client != null && client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
			        Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() )
			            {
			            	ErrorRecord rec = iter.next();
							logger.info("createCategory :: checkEWR :: Error Code :: >"+rec.getCode());
			            	logger.info("createCategory :: checkEWR :: Error Message :: >"+rec.getMessage());
			            }
				}
			}
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "createCategory()", e);		
		}
		finally{
			// The client is closed whether or not creation succeeded.
			if(client != null)
				client.close();
		}
	
	}
	
	
	/**
	 * Method to Create Category With Operation of IM.
	 * 
	 * @param categoryData
	 * @param client
	 * @param catRequest
	 * @return true/false
	 */
	private static boolean createCategoryOperation(IMCategoryDetails categoryData, IQServiceClient client, IQCategoryRequest catRequest, String wslId){

		// Stays false unless addCategory returns a key with a non-empty reference key; a category
		// that already exists also yields false.
		boolean bool = false;
		
		try{
			
			// When the lookup throws, getCategory returns a fresh CategoryITOImpl rather than
			// null, so existence is judged by a non-empty reference key on the result.
			CategoryITO existCatITO = getCategory(categoryData.getCategoryRefKey(), client, catRequest, wslId);	
			
			// An existing category is left untouched here; its name and parent are not updated.
			if(existCatITO != null && existCatITO.getReferenceKey() != null && !"".equals(existCatITO.getReferenceKey())){
				
				logger.info("createCategoryOperation :: Category {"+existCatITO.getReferenceKey()+"} Already Exists. Do not proceed for Creation.");
			}
			else{
				
				logger.info("createCategoryOperation :: Category {"+categoryData.getCategoryRefKey()+"} Does not Exists Proceed for Creation.");
				
				// Built fresh from the input: reference key always, name only when non-empty,
				// description always empty.
				CategoryITO categoryITO = new CategoryITOImpl();
				categoryITO.setReferenceKey(categoryData.getCategoryRefKey());
				
				if(categoryData.getCategoryName() != null && !"".equals(categoryData.getCategoryName())){
					categoryITO.setName(categoryData.getCategoryName());
				}
				
				categoryITO.setDescription("");
				
				// Parent linking is optional; with no parent key in the entry the category is
				// added with no parent set.
				if(categoryData.getParentRefKey() != null && !"".equals(categoryData.getParentRefKey())){
										
					// Reconnects with the admin login, matching the session createCategory opened;
					// only the local client and catRequest change.
					if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
						logger.info("createCategoryOperation :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
						client = getConnectionWithIMByAdmin(client);
						catRequest = client.getCategoryRequest();
					}

					// Resolves only the parent's key object, which is the type setParent takes.
					CategoryKeyITO parentKey = catRequest.getCategoryKeyByReferenceKey(categoryData.getParentRefKey());
					
					// A parent key that resolves to nothing usable is dropped without a log entry,
					// and the category is added with no parent.
					if(parentKey != null && parentKey.getReferenceKey() != null && !"".equals(parentKey.getReferenceKey())){
						categoryITO.setParent(parentKey);
					}
					parentKey = null;
				}
				
				// The session is checked again right before addCategory, since a parent lookup may
				// have run after the last check.
				if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
					logger.info("createCategoryOperation :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
					client = getConnectionWithIMByAdmin(client);
					catRequest = client.getCategoryRequest();
				}
				
				// The locale comes from each entry itself, so entries in one list can be created
				// in different locales.
				CategoryKeyITO createdCategoryVO = catRequest.addCategory(categoryITO, categoryData.getLocale());
				
				// Success is judged by the returned key having a non-empty reference key, not just
				// by the absence of an exception.
				if(createdCategoryVO != null && createdCategoryVO.getReferenceKey() != null && !"".equals(createdCategoryVO.getReferenceKey())){
					
					logger.info("createCategoryOperation :: Category Successfully Created in IM.");
					bool = true;					
				}
				else{
					
					logger.info("createCategoryOperation :: Failed to Create Category with Ref Key {"+categoryData.getCategoryRefKey()+"} in IM.");
				}
							
				createdCategoryVO = null;
				categoryITO = null;
			}			
			
			existCatITO = null;
			
		}
		catch(IQServiceClientException e){
			// Client-library failures log the client's error records before the stack trace; any
			// other exception logs only the trace, and both leave the result false.
			if(client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
			        Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() )
			            {
			            	ErrorRecord rec = iter.next();
							logger.info("createCategoryOperation :: checkEWR :: Error Code :: >"+rec.getCode());
			            	logger.info("createCategoryOperation :: checkEWR :: Error Message :: >"+rec.getMessage());
			            }
				}
			}
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "createCategoryOperation()", e);		
		}
		catch(Exception e){
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "createCategoryOperation()", e);		
		}
		
		return bool;
	}
	
	
	/**
	 * Method to Update Category With Operation of IM.
	 * 
	 * @param categoryData
	 * @param client
	 * @param catRequest
	 * @return true/false
	 */
	private static boolean updateCategoryOperation(IMCategoryDetails categoryData, String locale, IQServiceClient client, IQCategoryRequest catRequest, String wslId){
		
		// Builds the category the same way as createCategoryOperation, but with no existence
		// check, and calls updateCategory in the locale given as a parameter rather than the
		// entry's own locale.
		boolean bool = false;
		
		try{
			
			// Every update rewrites the description to empty and sets the name only when the entry
			// has one.
			CategoryITO categoryITO = new CategoryITOImpl();
			categoryITO.setReferenceKey(categoryData.getCategoryRefKey());
			
			if(categoryData.getCategoryName() != null && !"".equals(categoryData.getCategoryName())){
				categoryITO.setName(categoryData.getCategoryName());
			}
			
			categoryITO.setDescription("");
			
			if(categoryData.getParentRefKey() != null && !"".equals(categoryData.getParentRefKey())){
								
				// Unlike createCategoryOperation, this reconnects with the per-user login from
				// wslId rather than the admin login.
				if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
					logger.info("updateCategoryOperation :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
					client = getConnectionWithIM(client, wslId);
					catRequest = client.getCategoryRequest();
				}
				// If the parent key resolves to nothing usable, the update is sent with no parent
				// set on the object.
				CategoryKeyITO parentKey = catRequest.getCategoryKeyByReferenceKey(categoryData.getParentRefKey());
				
				if(parentKey != null && parentKey.getReferenceKey() != null && !"".equals(parentKey.getReferenceKey())){
					categoryITO.setParent(parentKey);
				}
				parentKey = null;
			}
			
			if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
				logger.info("updateCategoryOperation :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
				client = getConnectionWithIM(client, wslId);
				catRequest = client.getCategoryRequest();
			}
			
			// The returned key is the success signal, checked the same way as for creation.
			CategoryKeyITO updatedCategoryVO = catRequest.updateCategory(categoryITO, locale);
			
			if(updatedCategoryVO != null && updatedCategoryVO.getReferenceKey() != null && !"".equals(updatedCategoryVO.getReferenceKey())){
				
				logger.info("updateCategoryOperation :: Category Successfully Updated in IM.");
				bool = true;					
			}
			else{
				
				logger.info("updateCategoryOperation :: Failed to Update Category with Ref Key {"+categoryData.getCategoryRefKey()+"} in IM.");
			}
							
			updatedCategoryVO = null;
			categoryITO = null;
			
		}
		catch(IQServiceClientException e){
			// Exceptions are logged and turn into a false result; nothing is thrown to the caller.
			if(client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
			        Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() )
			            {
			            	ErrorRecord rec = iter.next();
							logger.info("updateCategoryOperation :: checkEWR :: Error Code :: >"+rec.getCode());
			            	logger.info("updateCategoryOperation :: checkEWR :: Error Message :: >"+rec.getMessage());
			            }
				}
			}
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "updateCategoryOperation()", e);		
		}
		catch(Exception e){
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "updateCategoryOperation()", e);		
		}
		
		return bool;
	}
		
	
	/**
	 * Modify Content Method of IM - to add Categories.
	 * 
	 * @param documentId
	 * @param locale
	 * @param wslId
	 * @param categoriesToBeAddedList
	 * @param documentDetails
	 * @return SIVinDetails
	 */
	public static SIVinDetails modifyContent(String documentId, String locale, String wslId, ArrayList<String> categoriesToBeAddedList, SIVinDetails documentDetails){
		
		// Opened per call with the caller's login and closed in finally, including after the early
		// returns in the catch blocks.
		IQServiceClient client = null; 
		ContentRecordITOImpl content = null;
		
		try{
		
			// Normalised inside the try, so a null id lands in the generic catch and comes back as
			// documentDetails with a null document id.
			wslId = wslId.trim().toLowerCase();
			
			client = getConnectionWithIM(client, wslId);
		
			if(client != null && client.getAuthenticationToken() != null && !"".equals(client.getAuthenticationToken()) && client.isValid()){
				
				// All three requests are taken from one client up front; each reconnect below
				// replaces all three together so they stay on the same client.
				IQContentRecordRequest contentRecordRequest = client.getContentRecordRequest();
				IQCategoryRequest catRequest = client.getCategoryRequest();
				IQUserRequest userRequest = client.getUserRequest();
				
				// The cast expects the library to return ContentRecordITOImpl; any other type
				// raises ClassCastException, which the generic catch turns into a null document
				// id.
				content = (ContentRecordITOImpl) getContentDetails(client, contentRecordRequest, documentId, locale, wslId);
				
				// A record without a document id means the fetch failed, since getContentDetails
				// then returns an empty record, so nothing is written.
				if(content != null && content.getDocumentID() != null && !"".equals(content.getDocumentID())){
					
					if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
						logger.info("modifyContent :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
						client = getConnectionWithIM(client, wslId);
						contentRecordRequest = client.getContentRecordRequest();
						catRequest = client.getCategoryRequest();
						userRequest = client.getUserRequest();
					}
					
					// Owner, author and user fields are all filled from the session's own
					// UserInfo, so the written record names whoever wslId logged in as.
					UserInfo userInfo = client.getUserInfo();
					
					if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
						logger.info("modifyContent :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
						client = getConnectionWithIM(client, wslId);
						contentRecordRequest = client.getContentRecordRequest();
						catRequest = client.getCategoryRequest();
						userRequest = client.getUserRequest();
					}
					
					// The content owner key is looked up separately by the normalised login, the
					// same value used to connect.
					UserKeyITO ownerKeyITO = userRequest.getUserKeyByLogin(wslId.trim().toLowerCase());
					
					//UserName logged in to IM.	
					content.setOwnerID(userInfo.getId());
					content.setAuthorID(userInfo.getId());
					content.setAuthorName(userInfo.getDisplayName());				
					content.setUserID(userInfo.getId());	
					content.setContentOwner(ownerKeyITO);
					
					userInfo = null;
					ownerKeyITO = null;
					
					//Setting the Same Version.
					documentDetails.setFetchedVersion(String.valueOf(content.getMajorVersion()));
					
					// A null or empty list still writes the record back, so ownership and author
					// fields are replaced even when no category is added.
					if(categoriesToBeAddedList != null && categoriesToBeAddedList.size() > 0){
						
						//Add Categories.
						for(int i = 0; i < categoriesToBeAddedList.size(); i++){
							
							// String.valueOf turns a null entry into the text "null", which is
							// then looked up like any other key.
							String refKey = String.valueOf(categoriesToBeAddedList.get(i));
							
							if(refKey != null && !"".equals(refKey)){
								
								// Each key has its own try, so a lookup that throws is logged and
								// the remaining keys are still processed.
								try{
									
									if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
										logger.info("modifyContent :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
										client = getConnectionWithIM(client, wslId);
										contentRecordRequest = client.getContentRecordRequest();
										catRequest = client.getCategoryRequest();
										userRequest = client.getUserRequest();
									}
									
									// The full category is fetched and added; keys whose result
									// has no usable reference key are skipped without a log entry.
									CategoryITO catITO = catRequest.getCategoryByReferenceKey(refKey);
									
									if(catITO != null && catITO.getReferenceKey() != null && !"".equals(catITO.getReferenceKey())){
										
										// No check is made for categories already on the record,
										// so a key already attached, or listed twice, is added
										// again.
										if(content.getCategories() == null || content.getCategories().size() <= 0){
											content.setCategories(new ArrayList<CategoryKeyITO>());
										}
										
										content.getCategories().add(catITO);
									}
									
									catITO = null;
								}
								catch(Exception e){
									
									Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "modifyContent()", e);
								}
							}
							
							refKey = null;
						}							
					}
					
					// Last session check before the write; if the token expired during the
					// lookups, all three requests are replaced together.
					if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
						logger.info("modifyContent :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
						client = getConnectionWithIM(client, wslId);
						contentRecordRequest = client.getContentRecordRequest();
						catRequest = client.getCategoryRequest();
						userRequest = client.getUserRequest();
					}
					
					//Main implementation to do modifyContent.
					ContentRecordITO crIto = contentRecordRequest.modifyContent(content, content.getPublished());
					
					// modifyContent above is given the record's own published flag, so its
					// published state is carried over; success is judged by the returned record
					// having a document id.
					if(crIto != null && crIto.getDocumentID() != null && !"".equals(crIto.getDocumentID())){
						
						logger.info("modifyContent :: Document Updated successfully for Document Id is :: > "+crIto.getDocumentID());
						
						// Success is reported on standard output as well as in the log.
						System.out.println("modifyContent :: Document Updated successfully for Document Id is :: > " + crIto.getDocumentID());
						
						logger.info(" Document Id :: > "+ crIto.getDocumentID());
						logger.info(" Content Id :: > "+ crIto.getContentID());
						logger.info(" Version :: > "+ crIto.getMajorVersion());
						logger.info(" Resource Path :: > "+ crIto.getResourcePath());
						logger.info(" Doc Status :: > "+ crIto.getPublished());

						//Setting the return value to Updated Document ID and New Version.
						documentDetails.setDocumentId(crIto.getDocumentID());
						// The updated major version and published flag come from the returned
						// record, not from the one sent.
						documentDetails.setUpdatedVersion(String.valueOf(crIto.getMajorVersion()));
						documentDetails.setDocumentPublished(crIto.getPublished());
					}
					else{
						// On a failed write documentDetails keeps whatever document id it already
						// had and gets no updated version.
						logger.info("modifyContent :: Failed to Modify Document for DOCUMENT ID :: >" + documentId);
						System.err.println("modifyContent :: Failed to Modify Document for DOCUMENT ID :: >" + documentId);
					}
					crIto = null;			
					
				}
				else{
					logger.info("modifyContent :: Failed to Fetch Content from IM For Document Id :: >" + documentId);
					System.err.println("modifyContent :: Failed to Fetch Content from IM For Document Id :: >" + documentId);
				}					
				
				// Requests are released on both the fetched and not-fetched branches, before
				// finally closes the client.
				catRequest.release();
				catRequest = null;
				contentRecordRequest.release();
				contentRecordRequest = null;	
				userRequest.release();
				userRequest = null;
				content = null;
			}
			else{
				logger.info("modifyContent :: Authentication Token is null or Invalid.");
			}
			
		}
		catch(IQServiceClientException e){
			// Client-library failures also log the error records; both catches clear the document
			// id and return at once, while finally still closes the client.
			if(client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
			        Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() )
			            {
			            	ErrorRecord rec = iter.next();
							logger.info("modifyContent :: checkEWR :: Error Code :: >"+rec.getCode());
			            	logger.info("modifyContent :: checkEWR :: Error Message :: >"+rec.getMessage());
			            }
				}
			}
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "modifyContent()", e);
			// A fetched version set earlier is left in place; only the document id is cleared.
			documentDetails.setDocumentId(null);
			return documentDetails;
	
		}
		catch(Exception e){
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "modifyContent()", e);
			documentDetails.setDocumentId(null);
			return documentDetails;
		}
		finally{
			if(client != null)
				client.close();
			client = null;
		}
		// Reached on success and on the failures that throw nothing (unusable session, failed
		// fetch, failed write), none of which clear the document id.
		return documentDetails;
	
	}
	
	
	/**
	 * Modify Content Method of IM - to delete Categories.
	 * 
	 * @param documentId
	 * @param locale
	 * @param wslId
	 * @param categoriesToBeDeletedList
	 * @param documentDetails
	 * @return SIVinDetails
	 */
	public static SIVinDetails deleteContent(String documentId, String locale, String wslId, ArrayList<String> categoriesToBeDeletedList, SIVinDetails documentDetails){
		
		IQServiceClient client = null; 
		ContentRecordITOImpl content = null;
		
		try{
			// A null or empty wslId falls back to the configured USERNAME property, so unlike
			// modifyContent a missing id does not fail the call.
			String userId = "";
			
			if(wslId != null && !"".equals(wslId)){
				userId =wslId;
			}
			else{
				userId = ApplicationProperties.getProperty("USERNAME");
			}
			// The id is not normalised here: getConnectionWithIM lowercases and trims its own copy
			// for the connection, but getUserKeyByLogin below receives userId with its original
			// case and spacing.
			wslId = userId;
			
			client = getConnectionWithIM(client, wslId);
		
			
			if(client != null && client.getAuthenticationToken() != null && !"".equals(client.getAuthenticationToken()) && client.isValid()){
				
				IQContentRecordRequest contentRecordRequest = client.getContentRecordRequest();
				IQCategoryRequest catRequest = client.getCategoryRequest();
				IQUserRequest userRequest = client.getUserRequest();
				
				// Same fetch and cast as modifyContent; an empty record skips the write.
				content = (ContentRecordITOImpl) getContentDetails(client, contentRecordRequest, documentId, locale, wslId);
				
				if(content != null && content.getDocumentID() != null && !"".equals(content.getDocumentID())){
					
					if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
						logger.info("deleteContent :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
						client = getConnectionWithIM(client, wslId);
						contentRecordRequest = client.getContentRecordRequest();
						catRequest = client.getCategoryRequest();
						userRequest = client.getUserRequest();
					}
					
					// Ownership and author fields are overwritten from the session user exactly as
					// in modifyContent, even when no category is removed.
					UserInfo userInfo = client.getUserInfo();
					
					if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
						logger.info("deleteContent :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
						client = getConnectionWithIM(client, wslId);
						contentRecordRequest = client.getContentRecordRequest();
						catRequest = client.getCategoryRequest();
						userRequest = client.getUserRequest();
					}
					UserKeyITO ownerKeyITO = userRequest.getUserKeyByLogin(userId);
					
					//UserName logged in to IM.	
					content.setOwnerID(userInfo.getId());
					content.setAuthorID(userInfo.getId());
					content.setAuthorName(userInfo.getDisplayName());				
					content.setUserID(userInfo.getId());	
					content.setContentOwner(ownerKeyITO);
					
					userInfo = null;
					ownerKeyITO = null;
					userId = null;
					
					//Setting the Same Version.
					documentDetails.setFetchedVersion(String.valueOf(content.getMajorVersion()));
								
					// Each key removes at most one matching category from the record; keys with no
					// match are ignored without a log entry.
					if(categoriesToBeDeletedList != null && categoriesToBeDeletedList.size() > 0){
						
						for(int i = 0; i < categoriesToBeDeletedList.size(); i++){
							
							// A null entry becomes the text "null" here and simply matches
							// nothing.
							String refKey = String.valueOf(categoriesToBeDeletedList.get(i));
							
							if(refKey != null && !"".equals(refKey)){
								
								//Remove Categories from Content Record.
								if(content.getCategories() != null && content.getCategories().size() > 0){
									
									// The list is edited in place during the scan; the break right
									// after remove ends the scan, so the shifted indexes are never
									// compared again.
									for(int a = 0; a < content.getCategories().size(); a++){
										
										CategoryKeyITO catIto = content.getCategories().get(a);
										
										// Matching ignores case and surrounding spaces: a record
										// key 'Cat_A ' matches a requested ' cat_a'. A record
										// category with a null reference key raises
										// NullPointerException, which ends the whole call through
										// the generic catch with a null document id.
										if(catIto.getReferenceKey().trim().toLowerCase().equals(refKey.trim().toLowerCase())){
											
											content.getCategories().remove(a);
											a--;
											break;
										}
									}									
								}	
							}							
							refKey = null;
						}							
					}
					
					if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
						logger.info("deleteContent :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
						client = getConnectionWithIM(client, wslId);
						contentRecordRequest = client.getContentRecordRequest();
						catRequest = client.getCategoryRequest();
						userRequest = client.getUserRequest();
					}
					
					//Main implementation to do modifyContent.
					ContentRecordITO crIto = contentRecordRequest.modifyContent(content, content.getPublished());
					
					// The whole edited record is written with its existing published flag; success
					// is a returned document id, as in modifyContent.
					if(crIto != null && crIto.getDocumentID() != null && !"".equals(crIto.getDocumentID())){
						
						logger.info("deleteContent :: Document Updated successfully for Document Id is :: > "+crIto.getDocumentID());
						
						System.out.println("deleteContent :: Document Updated successfully for Document Id is :: > " + crIto.getDocumentID());
						
						logger.info(" Document Id :: > "+ crIto.getDocumentID());
						logger.info(" Content Id :: > "+ crIto.getContentID());
						logger.info(" Version :: > "+ crIto.getMajorVersion());
						logger.info(" Resource Path :: > "+ crIto.getResourcePath());
						logger.info(" Doc Status :: > "+ crIto.getPublished());

						//Setting the return value to Updated Document ID and New Version.
						documentDetails.setDocumentId(crIto.getDocumentID());
						documentDetails.setUpdatedVersion(String.valueOf(crIto.getMajorVersion()));
						documentDetails.setDocumentPublished(crIto.getPublished());
					}
					else{
						logger.info("deleteContent :: Failed to Modify Document for DOCUMENT ID :: >" + documentId);
						System.err.println("deleteContent :: Failed to Modify Document for DOCUMENT ID :: >" + documentId);
					}
					crIto = null;			
				}
				else{
					logger.info("deleteContent :: Failed to Fetch Content from IM For Document Id :: >" + documentId);
					System.err.println("deleteContent :: Failed to Fetch Content from IM For Document Id :: >" + documentId);
				}					
				
				// Requests are released whether or not the content was fetched.
				catRequest.release();
				catRequest = null;
				contentRecordRequest.release();
				contentRecordRequest = null;	
				userRequest.release();
				userRequest = null;
				content = null;
			}
			else{
				logger.info("deleteContent :: Authentication Token is null.");
			}
			
		}
		catch(IQServiceClientException e){
			// Both catches clear the document id and return immediately; the finally block still
			// closes the client.
			if(client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
					Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() )
			            { 
			            	ErrorRecord rec = iter.next();
							logger.info("deleteContent :: checkEWR :: Error Code :: >"+rec.getCode());
			            	logger.info("deleteContent :: checkEWR :: Error Message :: >"+rec.getMessage());
			            }
				}
			}
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "deleteContent()", e);
			documentDetails.setDocumentId(null);
			return documentDetails;
		}
		catch(Exception e){
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "deleteContent()", e);
			documentDetails.setDocumentId(null);
			return documentDetails;
		}
		finally{
			if(client != null)
				client.close();
			client = null;
		}
		// As in modifyContent, failures that throw nothing leave the document id as it was.
		return documentDetails;
	
	}
	
	
	/**
	 * Deletes the Categories from IM.
	 * 
	 * @param removeList
	 * @param wslId
	 * @return FailedCategoriesList
	 */
	public static ArrayList<String> deleteCategories(ArrayList<String> removeList, String wslId){
		
		// Keys that could not be removed; see the catch below for when this list can be
		// incomplete.
		ArrayList<String> failedCategoriesList = new ArrayList<String>();
		IQServiceClient  client =  null;
		
		try{
			
			// A null or empty list returns an empty result without connecting.
			if(removeList != null && removeList.size() > 0){
				
				// wslId is passed as given; getConnectionWithIM trims and lowercases it, and a
				// null id throws there and lands in the catch below.
				client = getConnectionWithIM(client, wslId);
				
				if(client != null && client.getAuthenticationToken() != null && !"".equals(client.getAuthenticationToken()) && client.isValid()){
					
					IQCategoryRequest catRequest = client.getCategoryRequest();
					
					// Keys are handled one at a time on the same client and request;
					// deleteCategoryOperation catches its own errors and reports only through its
					// boolean.
					for(int a=0; a < removeList.size(); a++){
						
						String refKey = String.valueOf(removeList.get(a));
						
						// A key whose lookup returns no category, or whose category is still
						// tagged on documents, comes back true and is logged as deleted.
						boolean bool = deleteCategoryOperation(refKey, client, catRequest, wslId);
						
						if(bool){
							logger.info("deleteCategories :: {" + refKey + "} Deleted Successfully from IM.");
						}
						else{
							logger.info("deleteCategories :: Failed to delete {" + refKey + "} from IM.");
							failedCategoriesList.add(refKey);
						}							
						refKey = null;
					
					}
					catRequest.release();
					catRequest = null;
				}
				else{
					// With no usable session every requested key is reported as failed.
					failedCategoriesList.addAll(removeList);
				}
				
			}				
		}
		catch(Exception e){
			// An exception here leaves only the failures recorded so far in the list; keys not yet
			// processed are not added.
			if(client != null && client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
			        Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() )
			        { 
			        	ErrorRecord rec = iter.next();
						logger.info("deleteCategories :: checkEWR :: Error Code :: >"+rec.getCode());
			        	logger.info("deleteCategories :: checkEWR :: Error Message :: >"+rec.getMessage());
			        }
				}
			}
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "deleteCategories()", e);
			logger.error("deleteCategories :: Error :: >" + e.getMessage());
		}
		finally{
			
			// The client opened above is closed even after an exception.
			if(client != null)
				client.close();		
		}
		
		
		return failedCategoriesList;
	}
	
	
	/**
	 * This method deletes a single Category from IM.
	 * 
	 * @param refKey
	 * @param client
	 * @param catRequest
	 * @return true/false
	 */
	public static boolean deleteCategoryOperation(String refKey, IQServiceClient client, IQCategoryRequest catRequest, String wslId){
		
		// Starts true, so a lookup that returns no category, or a category still tagged on
		// documents, counts as success; only failed searches, failed deletes and exceptions set it
		// false.
		boolean bool = true;		
		
		try{
		
			// This method is public and works on a client passed in; reconnecting here uses the
			// per-user login and changes only the local variables.
			if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
				logger.info("deleteCategoryOperation :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
				client = getConnectionWithIM(client, wslId);
				catRequest = client.getCategoryRequest();
			}
			
			//Gets the Category Details
			CategoryITO actualCategory = catRequest.getCategoryByReferenceKey(refKey);
			
			// A lookup result with a null or empty reference key skips all deletion and leaves the
			// result true.
			if(actualCategory != null && actualCategory.getReferenceKey() != null && !"".equals(actualCategory.getReferenceKey())){  //If exist
				
				//Getting Documents Impacted for Deleted Categories.
				List<String> categoryRefKeys = new ArrayList<String>();
				// The document search takes a list of keys, so the single key is wrapped; a new
				// list is built later for the parent.
				categoryRefKeys.add(actualCategory.getReferenceKey());
				
				// null from getImpactedDocumentsList means the search failed and is treated as a
				// failure; an empty list means no document uses the category and it may be
				// removed.
				List<ContentRecordDataITO> contentRecordLists = getImpactedDocumentsList(client, categoryRefKeys, wslId);
				
				if(contentRecordLists == null){ //If the Documents could not be Fetched.
					bool = false;
				}
				else if(contentRecordLists.size() > 0){ //If Documents are Exists.
					
					// A category still in use is kept and the result stays true, so
					// deleteCategories logs it as deleted.
					logger.info("deleteCategoryOperation :: {" +contentRecordLists.size()+ "} Other Documents are mapped with Category {" + actualCategory.getReferenceKey() + "}. Skip Removing from INFO MANAGER.");
				}
				else{
					
					if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
						logger.info("deleteCategoryOperation :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
						client = getConnectionWithIM(client, wslId);
						catRequest = client.getCategoryRequest();
					}

					// A false flag from deleteCategory marks the key as failed and skips the
					// parent step.
					boolean deleteFlag = catRequest.deleteCategory(actualCategory);
					
					if(deleteFlag){
						
						logger.info("deleteCategoryOperation :: Category {" +actualCategory.getReferenceKey()+ "} Successfully Deleted from IM.");
						
						// After the child is gone its parent is considered for removal, one level
						// up only; grandparents are not examined.
						if(actualCategory.getParent() != null && actualCategory.getParent().getReferenceKey() != null && !"".equals(actualCategory.getParent().getReferenceKey())){ //If Parent Exists for Base Category.
							
							logger.info("deleteCategoryOperation :: Proceed for Deleting Parent Ref Key {" +actualCategory.getParent().getReferenceKey()+ "} For Category :: > " + actualCategory.getReferenceKey());
							
							// A new key list is built for the parent's document search.
							categoryRefKeys = new ArrayList<String>();
							contentRecordLists = new ArrayList<ContentRecordDataITO>();
							
							if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
								logger.info("deleteCategoryOperation :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
								client = getConnectionWithIM(client, wslId);
								catRequest = client.getCategoryRequest();
							}
							
							//Getting Parent Category.
							CategoryITO parentCategory = catRequest.getCategoryByReferenceKey(actualCategory.getParent().getReferenceKey());
							
							// The parent is fetched after the child delete, so its children are
							// read once the child is gone. Example: deleting B under parent A also
							// removes A when A has no other children and no documents; if A still
							// has child C, A is kept and the result stays true.
							if(parentCategory != null && parentCategory.getReferenceKey() != null && !"".equals(parentCategory.getReferenceKey())){  //IF GETS
							
								// Any remaining child keeps the parent in place; this is logged
								// and still counts as success.
								if(parentCategory.getChildren() != null && parentCategory.getChildren().size() > 0){  //If Childrens Exist for Parent Category.
									
									logger.info("deleteCategoryOperation :: Other Childrens Found for Parent Category {" + parentCategory.getReferenceKey() + "}. Skip reomving from INFOMANAGER.");
								}
								else{
									
									//Initializing again as the same variable are used.
									categoryRefKeys.add(parentCategory.getReferenceKey());
									// The parent is checked for tagged documents the same way the
									// child was.
									contentRecordLists = getImpactedDocumentsList(client, categoryRefKeys, wslId);
									
									// A failed document search for the parent turns the result
									// false even though the child itself was deleted.
									if(contentRecordLists == null){ //If the Documents could not be Fetched.
										bool = false;
									}
									else if(contentRecordLists.size() > 0){ //If Documents are Exists.
										
										logger.info("deleteCategoryOperation :: {" +contentRecordLists.size()+ "} Other Documents are mapped with Category {" + parentCategory.getReferenceKey() + "}. Skip Removing from INFO MANAGER.");
									}
									else{
										
										if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
											logger.info("deleteCategoryOperation :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
											client = getConnectionWithIM(client, wslId);
											catRequest = client.getCategoryRequest();
										}

										boolean parentDeleteFlag = catRequest.deleteCategory(parentCategory);
										
										if(parentDeleteFlag){
											
											logger.info("deleteCategoryOperation :: Category {" +parentCategory.getReferenceKey()+ "} Successfully Deleted from IM.");
										}
										else{
											
											logger.info("deleteCategoryOperation :: Failed to Delete Parent Category with Ref Key {" + parentCategory.getReferenceKey() + "} from IM.");
											// A refused parent delete also marks the key as
											// failed, though the child is already gone.
											bool = false;
										}													
									}									
								}
							}
							else{
								// A parent that cannot be fetched is only logged; the result stays
								// true since the child was removed.
								logger.info("deleteCategoryOperation :: Failed to Fetch Parent Ref Key Data for {" +actualCategory.getParent().getReferenceKey()+ "} For Category :: > " + actualCategory.getReferenceKey());
							}					
							parentCategory = null;
						}
						else{
							// Reached when the deleted category has no parent; only logged, and
							// the result stays true.
							logger.info("deleteCategoryOperation :: Failed to idenitfy Parent for Ref Key :: > " + actualCategory.getReferenceKey());
						}																					
					}
					else{
						
						logger.info("deleteCategoryOperation :: Failed to Delete Category with Ref Key {" + actualCategory.getReferenceKey() + "} from IM.");
						bool = false;
					}							
				}
				categoryRefKeys = null;
				contentRecordLists = null;
			}										
			actualCategory = null;
			
		}
		catch(IQServiceClientException e){
			
			// Any exception makes the key count as failed; a client-library exception also logs
			// the client's error records.
			bool = false;
			
			if(client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
			        Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() )
			        { 
			        	ErrorRecord rec = iter.next();
						logger.info("deleteCategoryOperation :: checkEWR :: Error Code :: >"+rec.getCode());
			        	logger.info("deleteCategoryOperation :: checkEWR :: Error Message :: >"+rec.getMessage());
			        }
				}
			}
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "deleteCategoryOperation()", e);
			logger.error("deleteCategoryOperation :: Error :: >" + e.getMessage());
		}
		catch(Exception e){
			bool = false;
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "deleteCategoryOperation()", e);
			logger.error("deleteCategoryOperation :: Error :: >" + e.getMessage());
		}
		
		return bool;
	}
	
	
	/**
	 * Gets the list of Documents mapped to the given Category Reference Keys.
	 * 
	 * @param client
	 * @param categoryRefKeys
	 * @return List<ContentRecordDataITO>, null if the Search Fails
	 */
	private static List<ContentRecordDataITO> getImpactedDocumentsList(IQServiceClient client, List<String> categoryRefKeys, String wslId){
		
		// Three outcomes: the matching records, an empty list when none match, or null when the
		// search throws; callers tell a failed search from an unused category by the null.
		List<ContentRecordDataITO> contentRecordLists = new ArrayList<ContentRecordDataITO>();
		
		try{
			
			// Only the client is refreshed here, because the request is created just below from
			// whichever client is current.
			if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
				logger.info("getImpactedDocumentsList :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
				client = getConnectionWithIM(client, wslId);
			}
			
			// This method takes and releases its own request, separate from the caller's category
			// request.
			IQContentRecordRequest contentRecordRequest = client.getContentRecordRequest();
		
			// Only categoryRefKeys varies between calls; the remaining arguments, including the
			// true flag and 6500, are fixed.
			contentRecordLists = contentRecordRequest.getLatestContentRecordDataITOs(null, null, false, null, null, null, null, null, true, categoryRefKeys, null, null, 6500);
			
			contentRecordRequest.release();
			contentRecordRequest = null;
			
		}
		catch(IQServiceClientException e){
			if(client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
			        Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() )
			        { 
			        	ErrorRecord rec = iter.next();
						logger.info("getImpactedDocumentsList :: checkEWR :: Error Code :: >"+rec.getCode());
			        	logger.info("getImpactedDocumentsList :: checkEWR :: Error Message :: >"+rec.getMessage());
			        }
				}
			}
			
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "getImpactedDocumentsList()", e);
			logger.error("getImpactedDocumentsList :: Error :: >" + e.getMessage());
			// null signals failure to deleteCategoryOperation, which then reports the key as not
			// deleted.
			contentRecordLists = null;
		}
		catch(Exception e){
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "getImpactedDocumentsList()", e);
			logger.error("getImpactedDocumentsList :: Error :: >" + e.getMessage());
			contentRecordLists = null;
		}
			
		return contentRecordLists;
	}
	
	
	/**
	 * Gets the Category Based on Reference Key
	 * 
	 * @param refKey
	 * @param client
	 * @param catRequest
	 * @return CategoryITO
	 */
	private static CategoryITO getCategory(String refKey, IQServiceClient client, IQCategoryRequest catRequest, String wslId){
		
		// Returned when the lookup throws, so callers get an object rather than null and judge
		// existence by a non-empty reference key.
		CategoryITO catIto = new CategoryITOImpl();
		
		try{
			
			// Reconnects with the per-user login, even when called from the admin flow in
			// createCategoryOperation.
			if(client == null || client.getAuthenticationToken() == null || "".equals(client.getAuthenticationToken()) || !client.isValid()){
				logger.info("getCategory :: Either Client or Authentication Token is NULL or TOKEN IS EXPIRED. RE-INTIALIZING THE TOKEN.");
				client = getConnectionWithIM(client, wslId);
				catRequest = client.getCategoryRequest();
			}
			catIto = catRequest.getCategoryByReferenceKey(refKey);
			
		}
		catch(Exception e){
			
			// Set false when the error records show the not-found case; then only the records are
			// logged, not the stack trace.
			boolean printStack = true;
			
			if(client != null && client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
			        Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() )
			        { 
			        	ErrorRecord rec = iter.next();
			        	
			        	// The not-found case is recognised by error code 110 together with the
			        	// message category.not.found, compared trimmed and in lower case, so '
			        	// Category.Not.Found' matches too; one matching record is enough to
			        	// suppress the trace.
			        	if(rec.getCode() == 110 && rec.getMessage() != null && !"".equals(rec.getMessage()) && rec.getMessage().trim().toLowerCase().equals("category.not.found")){
			        		printStack = false;
			        	}
			        	
						logger.info("getCategory :: checkEWR :: Error Code :: >"+rec.getCode());
			        	logger.info("getCategory :: checkEWR :: Error Message :: >"+rec.getMessage());
			        }
				}
			}
			
			if(printStack){
				
				Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "getCategory()", e);
			}			
		}
		
		return catIto;
	}
	
	
	/**
	 * Gets the Category Details for given Reference Keys
	 * 
	 * @param inputCategoryList
	 * @param wslId
	 * @return ArrayList<CategoryITO>
	 */
	public static ArrayList<CategoryITO> getCategoryDetails(ArrayList<String> inputCategoryList, String wslId){
		
		// Empty when the input is empty or the session is unusable; null only when an exception
		// escapes, so callers can tell an error from no matches.
		ArrayList<CategoryITO> categoryList = new ArrayList<CategoryITO>();
		IQServiceClient client = null;
		
		try{
			// Null or empty input returns the empty list without connecting.
			if(inputCategoryList != null && inputCategoryList.size() > 0){
				
				// wslId is not normalised here; getConnectionWithIM trims and lowercases it
				// itself.
				client = getConnectionWithIM(client, wslId);
				
				if(client != null && client.getAuthenticationToken() != null && !"".equals(client.getAuthenticationToken()) && client.isValid()){
					
					IQCategoryRequest catRequest = client.getCategoryRequest();
					
					// Results keep input order; keys without a category are dropped, and a key
					// listed twice yields two entries.
					for(int a = 0; a < inputCategoryList.size(); a++){
						
						String refKey = inputCategoryList.get(a);
						
						// getCategory catches its own errors, so a missing category is logged and
						// skipped instead of ending the loop.
						CategoryITO catIto = getCategory(refKey, client, catRequest, wslId);
						
						if(catIto != null && catIto.getReferenceKey() != null && !"".equals(catIto.getReferenceKey())){
							categoryList.add(catIto);
						}
						catIto = null;
						refKey = null;
					}
					
					catRequest.release();
					catRequest = null;
				}
				else{
					logger.info("getCategoryDetails :: Authentication Token is null or Invalid.");
				}				
			}
			
		}
		catch(Exception e){
			
			if(client != null && client.getEWR() != null && client.getEWR().hasErrorsOrWarnings()){
				if(client.getEWR().hasErrors()){
					List<ErrorRecord> errors = client.getEWR().getErrors();
			        Iterator<ErrorRecord> iter = errors.iterator();
			        while ( iter.hasNext() ) { 
			        	ErrorRecord rec = iter.next();
			        	// These log lines carry the getCategory label rather than
			        	// getCategoryDetails.
			        	logger.info("getCategory :: checkEWR :: Error Code :: >"+rec.getCode());
			        	logger.info("getCategory :: checkEWR :: Error Message :: >"+rec.getMessage());
			        }
				}
			}				
			Utilities.printStackTraceToLogs(InfoManagerServiceImpl.class.getName(), "getCategory()", e);
			// The null returned on error, after finally closes the client, differs from the empty
			// list returned for an unusable session.
			categoryList = null;
			return categoryList;
		}
		finally{
			
			if(client != null)
				client.close();
		}
		
		return categoryList;			
	}
	
}
