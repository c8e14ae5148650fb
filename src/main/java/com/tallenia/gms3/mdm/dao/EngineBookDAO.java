/*
 * Reads and writes engine book records in GMS3_MDM_ENGINE_BOOK, one static method per screen
 * action, each opening its own connection from DBConnectionHelper and closing it before returning.
 * The two readers differ in scope: the full list keeps draft and deprecated rows and fills every
 * column plus a running serial number, while the combo list drops drafts and keeps only id, code
 * and English name. Save and update return false instead of throwing when the statement fails.
 * Delete never removes rows; it rewrites their flag to the configured delete value inside one
 * transaction.
 */
package com.tallenia.gms3.mdm.dao;

import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.DBConnectionHelper;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.EngineBookDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;

public class EngineBookDAO extends DBConnectionHelper
{
	private static Logger logger=LogManager.getLogger(EngineBookDAO.class);
	
	/**
	 * Returns rows for one manual language id, excluding only the delete flag, ordered by
	 * MDM_EB_ID. A null or empty langCode returns an empty list without a query, and a non-numeric
	 * one ends in the catch with an empty list.
	 */
	public static ArrayList<EngineBookDetails> getEngineBookDetailsList(String langCode)throws java.sql.SQLException{
		logger.info("getEngineBookDetailsList :: Method Starts.");
		ArrayList<EngineBookDetails> bookList=new ArrayList<EngineBookDetails>();
		PreparedStatement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			if(langCode!=null && !"".equals(langCode)){
				conn=getConnection();
				String sql="SELECT * FROM GMS3_MDM_ENGINE_BOOK "+
						         	"WHERE MDM_EB_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"') AND MDM_ML_ID=? "+
						         	"ORDER BY MDM_EB_ID";
				logger.info("getEngineBookDetailsList :: Sql :: > "+sql);
				stmt=conn.prepareStatement(sql);
				stmt.setLong(1,Long.parseLong(langCode.trim()));
				rs=stmt.executeQuery();
				
				 while(rs.next())
				 {
					EngineBookDetails bookDetails= new EngineBookDetails();
					// The serial number is the list size before adding, plus one, so the first row
					// gets 1 and the third gets 3; it follows result order, not the database id.
					bookDetails.setSrNo(bookList.size()+1);
					bookDetails.setBookId(rs.getLong("MDM_EB_ID"));
					bookDetails.setCountryLocaleId(rs.getLong("MDM_CL_ID"));
					bookDetails.setManualLanguageId(rs.getLong("MDM_ML_ID"));
					bookDetails.setBookCode(rs.getString("MDM_EB_CODE"));
					bookDetails.setBookNameEng(rs.getString("MDM_EB_NAME_ENG_LANG"));
					bookDetails.setBookNameReg(rs.getString("MDM_EB_NAME_REGIONAL_LANG"));
					bookDetails.setFlag(rs.getString("MDM_EB_FLAG"));
					bookDetails.setEntryTime(rs.getTimestamp("MDM_EB_CREATED_TMSTP"));
					bookDetails.setUpdatedTime(rs.getTimestamp("MDM_EB_UPDATED_TMSTP"));
					
					// Rows whose flag equals the configured deprecated value get showCheckBox set
					// to false; any other flag leaves the EngineBookDetails default in place.
					if(bookDetails.getFlag()!=null && !"".equals(bookDetails.getFlag())){
						if(bookDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.deprecated"))){
							bookDetails.setShowCheckBox(false);
						}
					}
					bookList.add(bookDetails);
					bookDetails=null;
				}
				sql=null;
			}else{
				logger.info("getEngineBookDetailsList :: Language Code as Parameter is null. Returning empty list.");
			}
		}catch(Exception e){
			logger.info("getEngineBookDetailsList :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(EngineBookDAO.class.getName(),"getEngineBookDetailsList()", e);
    		logger.info("getEngineBookDetailsList :: ################ Exception ################");	
		}finally{
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
			langCode=null;
		}

		logger.info("getEngineBookDetailsList :: Method Ends.");
		return bookList;
	}
	
	/**
	 * Narrower lookup for drop-downs: it also excludes drafts, sorts by code and fills only id,
	 * code and English name, leaving srNo, flag and timestamps unset.
	 */
	public static ArrayList<EngineBookDetails> getEngineBookDetailsListForCombo(String langCode)throws java.sql.SQLException{
		logger.info("getEngineBookDetailsListForCombo :: Method Starts.");
		ArrayList<EngineBookDetails> bookList=new ArrayList<EngineBookDetails>();
		PreparedStatement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			if(langCode!=null && !"".equals(langCode)){
				conn=getConnection();
				String sql="SELECT MDM_EB_ID,MDM_EB_CODE,MDM_EB_NAME_ENG_LANG FROM GMS3_MDM_ENGINE_BOOK "+
						         	"WHERE MDM_ML_ID=? AND "+
						         	"MDM_EB_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"', '"+ApplicationProperties.getProperty("flag.value.draft")+"') "+
						         	"ORDER BY MDM_EB_CODE";
				logger.info("getEngineBookDetailsListForCombo :: Sql :: > "+sql);
				stmt=conn.prepareStatement(sql);
				stmt.setLong(1,Long.parseLong(langCode.trim()));
				rs=stmt.executeQuery();
				
				 while(rs.next())
				 {
					EngineBookDetails bookDetails= new EngineBookDetails();
					bookDetails.setBookId(rs.getLong("MDM_EB_ID"));
					bookDetails.setBookCode(rs.getString("MDM_EB_CODE"));
					bookDetails.setBookNameEng(rs.getString("MDM_EB_NAME_ENG_LANG"));
					bookList.add(bookDetails);
					bookDetails=null;
				}
				sql=null;
			}else{
				logger.info("getEngineBookDetailsListForCombo :: Language Code as Parameter is null. Returning empty list.");
			}
		}catch(Exception e){
			logger.info("getEngineBookDetailsListForCombo :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(EngineBookDAO.class.getName(),"getEngineBookDetailsListForCombo()", e);
    		logger.info("getEngineBookDetailsListForCombo :: ################ Exception ################");	
		}finally{
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
			langCode=null;
		}

		logger.info("getEngineBookDetailsListForCombo :: Method Ends.");
		return bookList;
	}
	
	/**
	 * Inserts one row with the created timestamp taken from the JVM clock at call time. The
	 * updated timestamp column is not in the column list, and the flag is stored as given. Any
	 * exception, including one from a null bookDetails, returns false.
	 */
	public static boolean saveEngineBookDetails(EngineBookDetails bookDetails)throws java.sql.SQLException{
		logger.info("saveEngineBookDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			conn=getConnection();
			String sql="INSERT INTO GMS3_MDM_ENGINE_BOOK"+
				            "(MDM_CL_ID,MDM_ML_ID,MDM_EB_CODE,MDM_EB_NAME_ENG_LANG,MDM_EB_NAME_REGIONAL_LANG,MDM_EB_FLAG,MDM_EB_CREATED_TMSTP)"+
				            " VALUES(?,?,?,?,?,?,?)";
			pstmt=conn.prepareStatement(sql);
			pstmt.setLong(1,bookDetails.getCountryLocaleId());
			pstmt.setLong(2,bookDetails.getManualLanguageId());
			pstmt.setString(3,bookDetails.getBookCode());
			pstmt.setString(4,bookDetails.getBookNameEng());
			pstmt.setString(5,bookDetails.getBookNameReg());
			pstmt.setString(6,bookDetails.getFlag());
			pstmt.setTimestamp(7,new Timestamp(new java.util.Date().getTime()));
			pstmt.executeUpdate();
			sql=null;
			
		}catch(Exception e){
			logger.info("saveEngineBookDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(EngineBookDAO.class.getName(),"saveEngineBookDetails()", e);
    		logger.info("saveEngineBookDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			bookDetails=null;
		}
		logger.info("saveEngineBookDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Changes only the code, names, flag and updated timestamp of the row whose MDM_EB_ID equals
	 * getBookId(); locale and language ids are never altered. The row count from executeUpdate is
	 * not checked, so an id matching no row still returns true.
	 */
	public static boolean updateEngineBookDetails(EngineBookDetails bookDetails)throws java.sql.SQLException{
		logger.info("updateEngineBookDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			conn=getConnection();
			String sql="UPDATE GMS3_MDM_ENGINE_BOOK SET "+
				            "MDM_EB_CODE=?,MDM_EB_NAME_ENG_LANG=?,MDM_EB_NAME_REGIONAL_LANG=?,MDM_EB_FLAG=?,MDM_EB_UPDATED_TMSTP=? "+
				            "WHERE MDM_EB_ID=?";
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1,bookDetails.getBookCode());
			pstmt.setString(2,bookDetails.getBookNameEng());
			pstmt.setString(3,bookDetails.getBookNameReg());
			pstmt.setString(4,bookDetails.getFlag());
			pstmt.setTimestamp(5,new Timestamp(new java.util.Date().getTime()));
			pstmt.setLong(6,bookDetails.getBookId());
			pstmt.executeUpdate();
			sql=null;
		}catch(Exception e){
			logger.info("updateEngineBookDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(EngineBookDAO.class.getName(),"updateEngineBookDetails()", e);
    		logger.info("updateEngineBookDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			bookDetails=null;
		}
		logger.info("updateEngineBookDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Soft delete: sets each listed id's flag to the configured delete value, so the readers above
	 * skip that row. Ids are comma-separated and trimmed, so "12, 15" updates rows 12 and 15. A
	 * trailing comma is dropped by split, but ",12" yields an empty first token that fails to
	 * parse.
	 */
	public static boolean deleteEngineBookDetails(String deleteIds)throws java.sql.SQLException{
		logger.info("deleteEngineBookDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			if(deleteIds !=null && !"".equals(deleteIds)){
				conn=getConnection();
				// Auto-commit is off so all ids land in one transaction. With "12,abc", row 12 is
				// updated, then parsing "abc" throws, and the rollback in the catch undoes row 12
				// as well before returning false.
				conn.setAutoCommit(false);
				String[] tokens = deleteIds.split(",");
				for(int i = 0;i<tokens.length;i++)
				{
					String sql="UPDATE GMS3_MDM_ENGINE_BOOK SET MDM_EB_FLAG='"+ApplicationProperties.getProperty("flag.value.delete")+"' "+
	            			 " ,MDM_EB_UPDATED_TMSTP = ?  WHERE MDM_EB_ID = ?";
					pstmt=conn.prepareStatement(sql);
					pstmt.setTimestamp(1,new Timestamp(new java.util.Date().getTime()));
					pstmt.setLong(2,Long.parseLong(tokens[i].trim()));
					pstmt.executeUpdate();
					// Each statement is closed inside the loop and set to null, so the close in
					// finally only acts when an exception left one open mid-iteration.
					pstmt.close();
					pstmt = null;
					sql=null;
				}
				conn.commit();
				tokens = null;
			}else{
				logger.info("deleteEngineBookDetails :: Delete Ids as parameter is null. Return false");
				return false;
			}
		}catch(Exception e){
			if(conn!=null)conn.rollback();
			logger.info("deleteEngineBookDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(EngineBookDAO.class.getName(),"deleteEngineBookDetails()", e);
    		logger.info("deleteEngineBookDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			deleteIds=null;
		}
		logger.info("deleteEngineBookDetails :: Method Ends.");
		return true;
	}
}
