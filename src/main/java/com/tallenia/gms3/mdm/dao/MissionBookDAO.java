/*
 * Reads and writes book records in GMS3_MDM_TRANS_BOOK, one static method per screen action, each
 * opening its own connection from DBConnectionHelper and closing it in finally. The full list for
 * a language keeps draft and deprecated rows and fills every column with a running serial number.
 * The combo list also drops drafts and returns only id, code and English name, sorted by code.
 * Save and update report failure as false rather than throwing, and delete marks rows with the
 * configured delete flag in a single transaction instead of removing them.
 */
package com.tallenia.gms3.mdm.dao;

import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.DBConnectionHelper;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.MissionBookDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;

public class MissionBookDAO extends DBConnectionHelper
{
	private static Logger logger=LogManager.getLogger(MissionBookDAO.class);
	
	/**
	 * Needs a numeric manual language id as text, and returns rows ordered by MDM_TRANSBK_ID. Null
	 * or empty input returns an empty list without a query, and any parse or SQL error is logged
	 * and leaves the list as built so far.
	 */
	public static ArrayList<MissionBookDetails> getMissionBookDetailsList(String langCode)throws java.sql.SQLException{
		logger.info("getMissionBookDetailsList :: Method Starts.");
		ArrayList<MissionBookDetails> bookList=new ArrayList<MissionBookDetails>();
		PreparedStatement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			if(langCode!=null && !"".equals(langCode)){
				conn=getConnection();
				String sql="SELECT * FROM GMS3_MDM_TRANS_BOOK "+
						         	"WHERE MDM_TRANSBK_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"') AND MDM_ML_ID=? "+
						         	"ORDER BY MDM_TRANSBK_ID";
				logger.info("getMissionBookDetailsList :: Sql :: > "+sql);
				stmt=conn.prepareStatement(sql);
				stmt.setLong(1,Long.parseLong(langCode.trim()));
				rs=stmt.executeQuery();
				
				 while(rs.next())
				 {
					MissionBookDetails bookDetails= new MissionBookDetails();
					// srNo is the count already in the list plus one, so rows read in order get 1,
					// 2, 3, whatever their database ids are.
					bookDetails.setSrNo(bookList.size()+1);
					bookDetails.setBookId(rs.getLong("MDM_TRANSBK_ID"));
					bookDetails.setCountryLocaleId(rs.getLong("MDM_CL_ID"));
					bookDetails.setManualLanguageId(rs.getLong("MDM_ML_ID"));
					bookDetails.setBookCode(rs.getString("MDM_TRANSBK_CODE"));
					bookDetails.setBookNameEng(rs.getString("MDM_TRANSBK_NAME_ENG_LANG"));
					bookDetails.setBookNameReg(rs.getString("MDM_TRANSBK_NAME_REGIONAL_LANG"));
					bookDetails.setFlag(rs.getString("MDM_TRANSBK_FLAG"));
					bookDetails.setEntryTime(rs.getTimestamp("MDM_TRANSBK_CREATED_TMSTP"));
					bookDetails.setUpdatedTime(rs.getTimestamp("MDM_TRANSBK_UPDATED_TMSTP"));
					
					// A null or empty flag skips the check. A flag equal to the configured
					// deprecated value sets showCheckBox to false, and any other value keeps the
					// MissionBookDetails default.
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
				logger.info("getMissionBookDetailsList :: Language Code as Parameter is null. Returning empty list.");
			}
		}catch(Exception e){
			logger.info("getMissionBookDetailsList :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MissionBookDAO.class.getName(),"getMissionBookDetailsList()", e);
    		logger.info("getMissionBookDetailsList :: ################ Exception ################");	
		}finally{
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
			langCode=null;
		}

		logger.info("getMissionBookDetailsList :: Method Ends.");
		return bookList;
	}
	
	/**
	 * Drop-down variant: it excludes both delete and draft flags, orders by code and sets only id,
	 * code and English name, so srNo, flag and timestamps stay at their defaults.
	 */
	public static ArrayList<MissionBookDetails> getMissionBookDetailsListForCombo(String langCode)throws java.sql.SQLException{
		logger.info("getMissionBookDetailsListForCombo :: Method Starts.");
		ArrayList<MissionBookDetails> bookList=new ArrayList<MissionBookDetails>();
		PreparedStatement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			if(langCode!=null && !"".equals(langCode)){
				conn=getConnection();
				String sql="SELECT MDM_TRANSBK_ID,MDM_TRANSBK_CODE,MDM_TRANSBK_NAME_ENG_LANG FROM GMS3_MDM_TRANS_BOOK "+
						         	"WHERE MDM_ML_ID=? AND "+
						         	"MDM_TRANSBK_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"', '"+ApplicationProperties.getProperty("flag.value.draft")+"') "+
						         	"ORDER BY MDM_TRANSBK_CODE";
				logger.info("getMissionBookDetailsListForCombo :: Sql :: > "+sql);
				stmt=conn.prepareStatement(sql);
				stmt.setLong(1,Long.parseLong(langCode.trim()));
				rs=stmt.executeQuery();
				
				 while(rs.next())
				 {
					MissionBookDetails bookDetails= new MissionBookDetails();
					bookDetails.setBookId(rs.getLong("MDM_TRANSBK_ID"));
					bookDetails.setBookCode(rs.getString("MDM_TRANSBK_CODE"));
					bookDetails.setBookNameEng(rs.getString("MDM_TRANSBK_NAME_ENG_LANG"));
					bookList.add(bookDetails);
					bookDetails=null;
				}
				sql=null;
			}else{
				logger.info("getMissionBookDetailsListForCombo :: Language Code as Parameter is null. Returning empty list.");
			}
		}catch(Exception e){
			logger.info("getMissionBookDetailsListForCombo :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MissionBookDAO.class.getName(),"getMissionBookDetailsListForCombo()", e);
    		logger.info("getMissionBookDetailsListForCombo :: ################ Exception ################");	
		}finally{
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
			langCode=null;
		}

		logger.info("getMissionBookDetailsListForCombo :: Method Ends.");
		return bookList;
	}
	
	/**
	 * Inserts one row using the details' locale and language ids, code, names and flag, with the
	 * created time from the JVM clock at the moment of the call. The updated timestamp column is
	 * not in the column list. A null argument or a failed insert returns false.
	 */
	public static boolean saveMissionBookDetails(MissionBookDetails bookDetails)throws java.sql.SQLException{
		logger.info("saveMissionBookDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			conn=getConnection();
			String sql="INSERT INTO GMS3_MDM_TRANS_BOOK"+
				            "(MDM_CL_ID,MDM_ML_ID,MDM_TRANSBK_CODE,MDM_TRANSBK_NAME_ENG_LANG,MDM_TRANSBK_NAME_REGIONAL_LANG,MDM_TRANSBK_FLAG,MDM_TRANSBK_CREATED_TMSTP)"+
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
			logger.info("saveMissionBookDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MissionBookDAO.class.getName(),"saveMissionBookDetails()", e);
    		logger.info("saveMissionBookDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			bookDetails=null;
		}
		logger.info("saveMissionBookDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Rewrites the code, names, flag and updated time of the row whose MDM_TRANSBK_ID matches
	 * getBookId(), never the locale or language ids. The row count from executeUpdate is not
	 * inspected, so an id with no row still returns true.
	 */
	public static boolean updateMissionBookDetails(MissionBookDetails bookDetails)throws java.sql.SQLException{
		logger.info("updateMissionBookDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			conn=getConnection();
			String sql="UPDATE GMS3_MDM_TRANS_BOOK SET "+
				            "MDM_TRANSBK_CODE=?,MDM_TRANSBK_NAME_ENG_LANG=?,MDM_TRANSBK_NAME_REGIONAL_LANG=?,MDM_TRANSBK_FLAG=?,MDM_TRANSBK_UPDATED_TMSTP=? "+
				            "WHERE MDM_TRANSBK_ID=?";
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
			logger.info("updateMissionBookDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MissionBookDAO.class.getName(),"updateMissionBookDetails()", e);
    		logger.info("updateMissionBookDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			bookDetails=null;
		}
		logger.info("updateMissionBookDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Soft delete of comma-separated ids, each trimmed before parsing, so "3, 8" flags rows 3 and
	 * 8. Null or empty input returns false before a connection is opened.
	 */
	public static boolean deleteMissionBookDetails(String deleteIds)throws java.sql.SQLException{
		logger.info("deleteMissionBookDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			if(deleteIds !=null && !"".equals(deleteIds)){
				conn=getConnection();
				// With auto-commit off, every token's update lands in one transaction that is
				// committed after the loop. For "3,8,z", rows 3 and 8 are updated, then "z" fails
				// to parse, and the catch rolls both back and returns false. A trailing comma is
				// harmless because split drops trailing empty tokens, but a leading one gives an
				// empty first token that fails to parse.
				conn.setAutoCommit(false);
				String[] tokens = deleteIds.split(",");
				for(int i = 0;i<tokens.length;i++)
				{
					String sql="UPDATE GMS3_MDM_TRANS_BOOK SET MDM_TRANSBK_FLAG='"+ApplicationProperties.getProperty("flag.value.delete")+"' "+
	            			 " ,MDM_TRANSBK_UPDATED_TMSTP = ?  WHERE MDM_TRANSBK_ID = ?";
					pstmt=conn.prepareStatement(sql);
					// Each token takes its own timestamp from the JVM clock, so rows flagged in
					// one call may differ by milliseconds in MDM_TRANSBK_UPDATED_TMSTP.
					pstmt.setTimestamp(1,new Timestamp(new java.util.Date().getTime()));
					pstmt.setLong(2,Long.parseLong(tokens[i].trim()));
					pstmt.executeUpdate();
					// The statement is closed and nulled on each pass, so the finally close only
					// handles a statement left open by an exception.
					pstmt.close();
					pstmt = null;
					sql=null;
				}
				conn.commit();
				tokens = null;
			}else{
				logger.info("deleteMissionBookDetails :: Delete Ids as parameter is null. Return false");
				return false;
			}
		}catch(Exception e){
			if(conn!=null)conn.rollback();
			logger.info("deleteMissionBookDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MissionBookDAO.class.getName(),"deleteMissionBookDetails()", e);
    		logger.info("deleteMissionBookDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			deleteIds=null;
		}
		logger.info("deleteMissionBookDetails :: Method Ends.");
		return true;
	}
}
