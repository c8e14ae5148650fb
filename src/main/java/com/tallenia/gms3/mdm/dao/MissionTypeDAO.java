/*
 * Reads and writes rows of GMS3_MDM_TRANS_TYPE through static JDBC methods. Each method opens its
 * own connection from getConnection and closes it in a finally block. Deletion is soft:
 * deleteMissionTypeDetails writes the flag.value.delete property into the flag column, and
 * getMissionTypeDetailsList filters out that same value, so deleted rows drop out of listings but
 * stay in the table. The write methods report failure by returning false, but a SQLException
 * thrown while closing resources still propagates.
 */
package com.tallenia.gms3.mdm.dao;

import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.DBConnectionHelper;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.MissionTypeDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;

public class MissionTypeDAO extends DBConnectionHelper
{
	private static Logger logger=LogManager.getLogger(MissionTypeDAO.class);
	
	/**
	 * Returns the non-deleted types for one manual language, optionally narrowed to one book,
	 * ordered by type id. A null or empty langCode gives an empty list without touching the
	 * database. Any exception inside the try is logged and the rows gathered so far are returned;
	 * this includes a NumberFormatException from a non-numeric code.
	 */
	public static ArrayList<MissionTypeDetails> getMissionTypeDetailsList(String langCode, String bookCode)throws java.sql.SQLException{
		logger.info("getMissionTypeDetailsList :: Method Starts.");
		ArrayList<MissionTypeDetails> typeList=new ArrayList<MissionTypeDetails>();
		PreparedStatement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			if(langCode!=null && !"".equals(langCode)){
				conn=getConnection();
				// The deleted-flag value is written into the SQL text from the property, while the
				// language id is bound as parameter 1.
				String sql="SELECT * FROM GMS3_MDM_TRANS_TYPE "+
						         	"WHERE MDM_TRANS_TYPE_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"') AND MDM_ML_ID=? ";
				// The book clause and its parameter 2 are added under the same test; binding
				// parameter 2 without the clause would fail.
				boolean bookFilter=bookCode!=null && !"".equals(bookCode);
				if(bookFilter){
					sql+="AND MDM_TRANSBK_ID=? ";
				}
				sql+="ORDER BY MDM_TRANS_TYPE_ID";
				logger.info("getMissionTypeDetailsList :: Sql :: > "+sql);
				stmt=conn.prepareStatement(sql);
				// Codes are trimmed before parsing, so " 12 " binds 12; a bookCode of "" skips the
				// book filter entirely.
				stmt.setLong(1,Long.parseLong(langCode.trim()));
				if(bookFilter){
					stmt.setLong(2,Long.parseLong(bookCode.trim()));
				}
				rs=stmt.executeQuery();
				
				 while(rs.next())
				 {
					MissionTypeDetails typeDetails= new MissionTypeDetails();
					// Running 1-based number taken from the list size before adding: the first row
					// gets 1, the third gets 3.
					typeDetails.setSrNo(typeList.size()+1);
					typeDetails.setTypeId(rs.getLong("MDM_TRANS_TYPE_ID"));
					typeDetails.setCountryLocaleId(rs.getLong("MDM_CL_ID"));
					typeDetails.setManualLanguageId(rs.getLong("MDM_ML_ID"));
					typeDetails.setBookId(rs.getLong("MDM_TRANSBK_ID"));
					typeDetails.setTypeCode(rs.getString("MDM_TRANS_TYPE_TYPE_CODE"));
					typeDetails.setTypeName(rs.getString("MDM_TRANS_TYPE_TYPE_NAME"));
					typeDetails.setFlag(rs.getString("MDM_TRANS_TYPE_FLAG"));
					typeDetails.setEntryTime(rs.getTimestamp("MDM_TRANS_TYPE_CREATED_TMSTP"));
					typeDetails.setUpdatedTime(rs.getTimestamp("MDM_TRANS_TYPE_UPDATED_TMSTP"));
					
					// Rows whose flag equals the flag.value.deprecated property get no selection
					// checkbox; any other flag, null or empty, keeps the details object's own
					// default.
					if(typeDetails.getFlag()!=null && !"".equals(typeDetails.getFlag())){
						if(typeDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.deprecated"))){
							typeDetails.setShowCheckBox(false);
						}
					}
					typeList.add(typeDetails);
					typeDetails=null;
				}
				sql=null;
			}else{
				logger.info("getMissionTypeDetailsList :: Language Code as Parameter is null. Returning empty list.");
			}
		}catch(Exception e){
			logger.info("getMissionTypeDetailsList :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MissionTypeDAO.class.getName(),"getMissionTypeDetailsList()", e);
    		logger.info("getMissionTypeDetailsList :: ################ Exception ################");	
		}finally{
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
			langCode=null;
			bookCode=null;
		}

		logger.info("getMissionTypeDetailsList :: Method Ends.");
		return typeList;
	}
	
	/**
	 * Inserts one row from the details object's locale, language and book ids, code, name and
	 * flag. The type id column and the updated timestamp are not written here. Returns true once
	 * executeUpdate completes, false if anything in the try throws.
	 */
	public static boolean saveMissionTypeDetails(MissionTypeDetails typeDetails)throws java.sql.SQLException{
		logger.info("saveMissionTypeDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			conn=getConnection();
			String sql="INSERT INTO GMS3_MDM_TRANS_TYPE"+
				            "(MDM_CL_ID,MDM_ML_ID,MDM_TRANSBK_ID,MDM_TRANS_TYPE_TYPE_CODE,MDM_TRANS_TYPE_TYPE_NAME,MDM_TRANS_TYPE_FLAG,MDM_TRANS_TYPE_CREATED_TMSTP)"+
				            " VALUES(?,?,?,?,?,?,?)";
			pstmt=conn.prepareStatement(sql);
			pstmt.setLong(1,typeDetails.getCountryLocaleId());
			pstmt.setLong(2,typeDetails.getManualLanguageId());
			pstmt.setLong(3,typeDetails.getBookId());
			pstmt.setString(4,typeDetails.getTypeCode());
			pstmt.setString(5,typeDetails.getTypeName());
			pstmt.setString(6,typeDetails.getFlag());
			// The created time is the JVM clock at insert, not any value held in the details
			// object.
			pstmt.setTimestamp(7,new Timestamp(new java.util.Date().getTime()));
			pstmt.executeUpdate();
			sql=null;
			
		}catch(Exception e){
			logger.info("saveMissionTypeDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MissionTypeDAO.class.getName(),"saveMissionTypeDetails()", e);
    		logger.info("saveMissionTypeDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			typeDetails=null;
		}
		logger.info("saveMissionTypeDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Changes only the code, name and flag of the row whose id equals getTypeId, and stamps the
	 * updated time; the locale, language and book ids stay as stored. The affected row count is
	 * not checked, so an id that matches no row still returns true.
	 */
	public static boolean updateMissionTypeDetails(MissionTypeDetails typeDetails)throws java.sql.SQLException{
		logger.info("updateMissionTypeDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			conn=getConnection();
			String sql="UPDATE GMS3_MDM_TRANS_TYPE SET "+
				            "MDM_TRANS_TYPE_TYPE_CODE=?,MDM_TRANS_TYPE_TYPE_NAME=?,MDM_TRANS_TYPE_FLAG=?,MDM_TRANS_TYPE_UPDATED_TMSTP=? "+
				            "WHERE MDM_TRANS_TYPE_ID=?";
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1,typeDetails.getTypeCode());
			pstmt.setString(2,typeDetails.getTypeName());
			pstmt.setString(3,typeDetails.getFlag());
			pstmt.setTimestamp(4,new Timestamp(new java.util.Date().getTime()));
			pstmt.setLong(5,typeDetails.getTypeId());
			pstmt.executeUpdate();
			sql=null;
		}catch(Exception e){
			logger.info("updateMissionTypeDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MissionTypeDAO.class.getName(),"updateMissionTypeDetails()", e);
    		logger.info("updateMissionTypeDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			typeDetails=null;
		}
		logger.info("updateMissionTypeDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Soft-deletes a comma-separated list of type ids. For "4, 9" the split gives "4" and " 9",
	 * and each is trimmed, parsed and updated in turn. Null or empty input returns false before a
	 * connection is opened.
	 */
	public static boolean deleteMissionTypeDetails(String deleteIds)throws java.sql.SQLException{
		logger.info("deleteMissionTypeDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			if(deleteIds !=null && !"".equals(deleteIds)){
				conn=getConnection();
				// With auto-commit off, the per-id updates commit together at the end or roll back
				// together.
				conn.setAutoCommit(false);
				String[] tokens = deleteIds.split(",");
				for(int i = 0;i<tokens.length;i++)
				{
					String sql="UPDATE GMS3_MDM_TRANS_TYPE SET MDM_TRANS_TYPE_FLAG='"+ApplicationProperties.getProperty("flag.value.delete")+"' "+
	            			 " ,MDM_TRANS_TYPE_UPDATED_TMSTP = ?  WHERE MDM_TRANS_TYPE_ID = ?";
					pstmt=conn.prepareStatement(sql);
					pstmt.setTimestamp(1,new Timestamp(new java.util.Date().getTime()));
					pstmt.setLong(2,Long.parseLong(tokens[i].trim()));
					pstmt.executeUpdate();
					pstmt.close();
					pstmt = null;
					sql=null;
				}
				conn.commit();
				tokens = null;
			}else{
				logger.info("deleteMissionTypeDetails :: Delete Ids as parameter is null. Return false");
				return false;
			}
		}catch(Exception e){
			// A list such as "4,x" fails while parsing after id 4 was updated; this rollback
			// undoes that earlier update.
			if(conn!=null)conn.rollback();
			logger.info("deleteMissionTypeDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MissionTypeDAO.class.getName(),"deleteMissionTypeDetails()", e);
    		logger.info("deleteMissionTypeDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			deleteIds=null;
		}
		logger.info("deleteMissionTypeDetails :: Method Ends.");
		return true;
	}
}
