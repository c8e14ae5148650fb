/*
 * Reads, inserts, updates and soft-deletes rows of the GMS3_MDM_SUB_CATEGORY table over JDBC,
 * using connections from the inherited getConnection. The two list methods build query text from
 * their parameters and map each row into a SubCategoryDetails numbered from 1. The save and update
 * methods bind a details object's fields to prepared statements and stamp the current time.
 * Deletion sets the configured delete flag on rows inside one transaction. Every method logs and
 * swallows exceptions raised in its try block, reporting them as an empty list or false, while a
 * failing close in finally escapes as SQLException.
 */
package com.tallenia.gms3.mdm.dao;

import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.DBConnectionHelper;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.SubCategoryDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Each method opens and closes its own connection, so no connection or statement state is shared
 * between calls.
 */
public class SubCategoryDAO extends DBConnectionHelper
{
	private static Logger logger=LogManager.getLogger(SubCategoryDAO.class);
	
	/**
	 * Lists sub-categories whose flag is not the configured delete value, joined to the parent
	 * category to pick up its MDM_CAT_CODE, filtered by language id and optionally by category id.
	 */
	public static ArrayList<SubCategoryDetails> getSubCategoryDetailsList(String langCode, String categoryCode)throws java.sql.SQLException{
		logger.info("getSubCategoryDetailsList :: Method Starts.");
		ArrayList<SubCategoryDetails> categoryList=new ArrayList<SubCategoryDetails>();
		Statement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			// A null or empty langCode skips the database entirely, and the method returns the
			// empty list created above.
			if(langCode!=null && !"".equals(langCode)){
				conn=getConnection();
				String sql="SELECT A.*, B.MDM_CAT_CODE FROM GMS3_MDM_SUB_CATEGORY A, GMS3_MDM_CATEGORY B " +
						   "WHERE A.MDM_CAT_ID = B.MDM_CAT_ID AND A.MDM_SCAT_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"') ";
				
				// The category filter is skipped for the literal text "null" in any case or
				// padding, so "NULL " lists every category. The value is parsed untrimmed, so " 5"
				// throws NumberFormatException, which is caught and yields an empty list.
				if(categoryCode!=null && !"".equals(categoryCode) && !"null".equals(categoryCode.trim().toLowerCase())){
					sql+=" AND A.MDM_CAT_ID="+(new Long(categoryCode)).longValue();
				}
				
				// The literal "null" passes the outer guard but skips this filter, so rows for
				// every language are returned.
				if(langCode!=null && !"".equals(langCode) && !"null".equals(langCode.trim().toLowerCase())){
					sql+=" AND A.MDM_ML_ID="+(new Long(langCode)).longValue();
				}
				logger.info("getSubCategoryDetailsList :: Sql :: > "+sql);
				stmt=conn.createStatement();
				rs=stmt.executeQuery(sql);			
				
				 while(rs.next())
				 {					 
					SubCategoryDetails subCatDetails= new SubCategoryDetails();
					// Serial numbers follow list position: the first row gets 1 and the third row
					// gets 3.
					subCatDetails.setSrNo(categoryList.size()+1);
					subCatDetails.setSubCategoryId(rs.getLong("MDM_SCAT_ID"));
					subCatDetails.setCountryLocaleId(rs.getLong("MDM_CL_ID"));
					subCatDetails.setManualLanguageId(rs.getLong("MDM_ML_ID"));
					subCatDetails.setCategoryId(rs.getLong("MDM_CAT_ID"));
					subCatDetails.setCategoryCode(rs.getString("MDM_CAT_CODE"));
					subCatDetails.setSubCategoryCode(rs.getString("MDM_SCAT_CODE"));
					subCatDetails.setSubCategoryNameEng(rs.getString("MDM_SCAT_NAME_ENG_LANG"));
					subCatDetails.setSubCategoryNameReg(rs.getString("MDM_SCAT_NAME_REGIONAL_LANG"));
					subCatDetails.setFlag(rs.getString("MDM_SCAT_FLAG"));
					subCatDetails.setEntryTime(rs.getTimestamp("MDM_SCAT_CREATED_TMSTP"));
					subCatDetails.setUpdatedTime(rs.getTimestamp("MDM_SCAT_UPDATED_TMTSP"));

					// Only rows whose flag equals the configured deprecated value have
					// showCheckBox cleared. Other rows keep whatever value a new
					// SubCategoryDetails starts with.
					if(subCatDetails.getFlag()!=null && !"".equals(subCatDetails.getFlag())){
						if(subCatDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.deprecated"))){
							subCatDetails.setShowCheckBox(false);
						}
					}
					
					categoryList.add(subCatDetails);
					subCatDetails=null;
				}					
				sql=null;
			}else{
				logger.info("getSubCategoryDetailsList :: Category Code as Parameter is null. Returning null.");
			}
		}catch(Exception e){
			logger.info("getSubCategoryDetailsList :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(SubCategoryDAO.class.getName(),"getSubCategoryDetailsList()", e);
    		logger.info("getSubCategoryDetailsList :: ################ Exception ################");	
		}finally{
		
			// If a close throws, the SQLException leaves the method and the closes after it are
			// skipped.
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
			categoryCode=null;
		}

		logger.info("getSubCategoryDetailsList :: Method Ends.");
		return categoryList;
	}
	
	/**
	 * Returns id and English name pairs for one category id, excluding rows flagged with either
	 * the delete or the draft value.
	 */
	public static ArrayList<SubCategoryDetails> getSubCategoryDetailsListForCombo(String categoryCode)throws java.sql.SQLException{
		logger.info("getSubCategoryDetailsListForCombo :: Method Starts.");
		ArrayList<SubCategoryDetails> categoryList=new ArrayList<SubCategoryDetails>();
		Statement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			// A null or empty categoryCode returns an empty list. A non-numeric code throws during
			// parsing, is logged, and also gives an empty list.
			if(categoryCode!=null && !"".equals(categoryCode)){
				conn=getConnection();
				String sql="SELECT MDM_SCAT_ID,MDM_SCAT_CODE,MDM_SCAT_NAME_ENG_LANG FROM GMS3_MDM_SUB_CATEGORY WHERE "+
						   "MDM_SCAT_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"', '"+ApplicationProperties.getProperty("flag.value.draft")+"') "+
						   "AND "+"MDM_CAT_ID="+((new Long(categoryCode)).longValue())+" ";
				logger.info("getSubCategoryDetailsListForCombo :: Sql :: > "+sql);
				stmt=conn.createStatement();
				rs=stmt.executeQuery(sql);			
				
				 while(rs.next())
				 {					 
					SubCategoryDetails subCatDetails= new SubCategoryDetails();
					subCatDetails.setSrNo(categoryList.size()+1);
					subCatDetails.setSubCategoryId(rs.getLong("MDM_SCAT_ID"));
					// The sub-category code field is filled with the English name, so callers
					// reading getSubCategoryCode here get the display name, not MDM_SCAT_CODE.
					subCatDetails.setSubCategoryCode(rs.getString("MDM_SCAT_NAME_ENG_LANG"));								
					categoryList.add(subCatDetails);
					subCatDetails=null;
				}					
				sql=null;
			}else{
				logger.info("getSubCategoryDetailsListForCombo :: Category Code as Parameter is null. Returning null.");
			}
		}catch(Exception e){
			logger.info("getSubCategoryDetailsListForCombo :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(SubCategoryDAO.class.getName(), "getSubCategoryDetailsListForCombo()", e);
    		logger.info("getSubCategoryDetailsListForCombo :: ################ Exception ################");	
		}finally{
		
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
			categoryCode=null;
		}

		logger.info("getSubCategoryDetailsListForCombo :: Method Ends.");
		return categoryList;
	}
	
	/**
	 * Inserts one row and returns true, or false if anything in the try fails, including a null
	 * argument. MDM_SCAT_ID and MDM_SCAT_UPDATED_TMTSP are left out of the column list, so their
	 * values come from the table definition.
	 */
	public static boolean saveSubCategoryDetails(SubCategoryDetails subCatDetails)throws java.sql.SQLException{
		logger.info("saveSubCategoryDetails :: Method Starts.");			
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			conn=getConnection();
			String sql="INSERT INTO GMS3_MDM_SUB_CATEGORY"+
				            "(MDM_CL_ID,MDM_ML_ID,MDM_CAT_ID,MDM_SCAT_CODE,MDM_SCAT_NAME_ENG_LANG,"+
				            "MDM_SCAT_NAME_REGIONAL_LANG,MDM_SCAT_FLAG,MDM_SCAT_CREATED_TMSTP)"+				           
				            " VALUES(?,?,?,?,?,?,?,?)";
			pstmt=conn.prepareStatement(sql);
			pstmt.setLong(1,subCatDetails.getCountryLocaleId());
			pstmt.setLong(2,subCatDetails.getManualLanguageId());
			pstmt.setLong(3,subCatDetails.getCategoryId());
			pstmt.setString(4,subCatDetails.getSubCategoryCode());
			pstmt.setString(5,subCatDetails.getSubCategoryNameEng());
			pstmt.setString(6,subCatDetails.getSubCategoryNameReg());
			pstmt.setString(7,subCatDetails.getFlag());
			// The creation time is taken from the application server's clock at the moment of the
			// call, not from the database.
			pstmt.setTimestamp(8,new Timestamp(new java.util.Date().getTime()));			
			pstmt.executeUpdate();
			sql=null;
			
		}catch(Exception e){
			logger.info("saveSubCategoryDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(SubCategoryDAO.class.getName(),"saveSubCategoryDetails()", e);
    		logger.info("saveSubCategoryDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();			
			subCatDetails=null;
		}

		logger.info("saveSubCategoryDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Overwrites code, both names, flag and update time for the row matching the id. Locale,
	 * language, category and creation time stay unchanged. The returned true does not mean a row
	 * matched, because the update count is not checked.
	 */
	public static boolean updateSubCategoryDetails(SubCategoryDetails subCatDetails)throws java.sql.SQLException{
		logger.info("updateSubCategoryDetails :: Method Starts.");			
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			conn=getConnection();
			String sql="UPDATE GMS3_MDM_SUB_CATEGORY SET "+
				            "MDM_SCAT_CODE=?,MDM_SCAT_NAME_ENG_LANG =?,"+				          
				            "MDM_SCAT_NAME_REGIONAL_LANG=?,MDM_SCAT_FLAG=?,MDM_SCAT_UPDATED_TMTSP=? "+
				            "WHERE MDM_SCAT_ID =?";
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1,subCatDetails.getSubCategoryCode());
			pstmt.setString(2,subCatDetails.getSubCategoryNameEng());
			pstmt.setString(3,subCatDetails.getSubCategoryNameReg());
			pstmt.setString(4,subCatDetails.getFlag());
			pstmt.setTimestamp(5,new Timestamp(new java.util.Date().getTime()));
			pstmt.setLong(6,subCatDetails.getSubCategoryId());
			pstmt.executeUpdate();
			sql=null;

		}catch(Exception e){
			logger.info("updateSubCategoryDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(SubCategoryDAO.class.getName(),"updateSubCategoryDetails()", e);
    		logger.info("updateSubCategoryDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();			
			subCatDetails=null;
		}
		logger.info("updateSubCategoryDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * deleteIds is a comma-separated id list. For example, "12, 15" flags rows 12 and 15 as
	 * deleted. With "12," the trailing empty piece is dropped by split, leaving one id.
	 */
	public static boolean deleteSubCategoryDetails(String deleteIds)throws java.sql.SQLException{
		logger.info("deleteSubCategoryDetails :: Method Starts.");			
		PreparedStatement pstmt=null;
		Connection conn=null;	
		
		try{
			if(deleteIds !=null && !"".equals(deleteIds)){
				conn=getConnection();
				// Auto-commit is turned off so that all the ids are flagged together or not at
				// all.
				conn.setAutoCommit(false);
				String[] tokens = deleteIds.split(",");
				if(tokens != null && tokens.length>0)
				{
					for(int i = 0;i<tokens.length;i++)
					{
						pstmt = null;
						// Rows are not removed. They only receive the configured delete flag,
						// which both list queries exclude.
						String sql="UPDATE GMS3_MDM_SUB_CATEGORY SET MDM_SCAT_FLAG='"+ApplicationProperties.getProperty("flag.value.delete")+"' "+
				            			 " ,MDM_SCAT_UPDATED_TMTSP = ?  WHERE MDM_SCAT_ID = ?";
						pstmt=conn.prepareStatement(sql);
						pstmt.setTimestamp(1,new Timestamp(new java.util.Date().getTime()));
						// A blank token, as in "12,,15", throws NumberFormatException here, which
						// rolls back the update already applied to 12.
						pstmt.setLong(2,Long.parseLong(tokens[i].trim()));
						pstmt.executeUpdate();
						// Each statement is closed inside the loop, so only one is open at a time.
						// pstmt is then nulled so that finally does not close it again.
						pstmt.close();
						pstmt = null;
						sql=null;
					}
				}
				
				// The commit runs only after every token has been updated successfully.
				conn.commit();
				
				tokens = null;
	
			}else{
				logger.info("deleteSubCategoryDetails :: Delete Ids as parameter is null. Return false");
				return false;
			}
		}catch(Exception e){
			// The rollback discards the updates made for earlier tokens in this call before false
			// is returned.
			if(conn!=null)conn.rollback();
			logger.info("deleteSubCategoryDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(SubCategoryDAO.class.getName(),"deleteSubCategoryDetails()", e);
    		logger.info("deleteSubCategoryDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();			
			if(conn!=null)conn.close();
			deleteIds=null;			
		}

		logger.info("deleteSubCategoryDetails :: Method Ends.");
		return true;
	}
}
