/*
 * Reads and writes engine type records in GMS3_MDM_ENGINE_TYPE, each static method opening and
 * closing its own connection from DBConnectionHelper. Each type row carries country locale, manual
 * language and engine book ids. The list can be narrowed to one book; save writes all three ids,
 * while update leaves them untouched. Failures are logged and turned into an empty list or a false
 * return rather than thrown, and delete only rewrites the flag to the configured delete value
 * inside one transaction.
 */
package com.tallenia.gms3.mdm.dao;

import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.DBConnectionHelper;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.EngineTypeDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;

public class EngineTypeDAO extends DBConnectionHelper
{
	private static Logger logger=LogManager.getLogger(EngineTypeDAO.class);
	
	/**
	 * langCode is required and bookCode is optional; both are trimmed and parsed to long, and a
	 * non-numeric value ends in the catch with an empty list. Only the delete flag is excluded, so
	 * draft and deprecated types appear.
	 */
	public static ArrayList<EngineTypeDetails> getEngineTypeDetailsList(String langCode, String bookCode)throws java.sql.SQLException{
		logger.info("getEngineTypeDetailsList :: Method Starts.");
		ArrayList<EngineTypeDetails> typeList=new ArrayList<EngineTypeDetails>();
		PreparedStatement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			if(langCode!=null && !"".equals(langCode)){
				conn=getConnection();
				String sql="SELECT * FROM GMS3_MDM_ENGINE_TYPE "+
						         	"WHERE MDM_ET_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"') AND MDM_ML_ID=? ";
				// The SQL and the bind indexes must agree. With langCode "3" and bookCode "", the
				// text ends "MDM_ML_ID=? ORDER BY MDM_ET_ID" with one parameter. With bookCode
				// "7", it becomes "MDM_ML_ID=? AND MDM_EB_ID=? ORDER BY MDM_ET_ID", and 7 is bound
				// at index 2. The trailing space in each fragment keeps the clauses apart.
				boolean bookFilter=bookCode!=null && !"".equals(bookCode);
				if(bookFilter){
					sql+="AND MDM_EB_ID=? ";
				}
				sql+="ORDER BY MDM_ET_ID";
				logger.info("getEngineTypeDetailsList :: Sql :: > "+sql);
				stmt=conn.prepareStatement(sql);
				stmt.setLong(1,Long.parseLong(langCode.trim()));
				if(bookFilter){
					stmt.setLong(2,Long.parseLong(bookCode.trim()));
				}
				rs=stmt.executeQuery();
				
				 while(rs.next())
				 {
					EngineTypeDetails typeDetails= new EngineTypeDetails();
					// The serial number is the running count plus one, e.g. 1, 2, 3 for three
					// rows, independent of MDM_ET_ID.
					typeDetails.setSrNo(typeList.size()+1);
					typeDetails.setTypeId(rs.getLong("MDM_ET_ID"));
					typeDetails.setCountryLocaleId(rs.getLong("MDM_CL_ID"));
					typeDetails.setManualLanguageId(rs.getLong("MDM_ML_ID"));
					typeDetails.setBookId(rs.getLong("MDM_EB_ID"));
					typeDetails.setTypeCode(rs.getString("MDM_ET_TYPE_CODE"));
					typeDetails.setTypeName(rs.getString("MDM_ET_TYPE_NAME"));
					typeDetails.setGroupCode(rs.getString("MDM_ET_GROUP_TYPE"));
					typeDetails.setFlag(rs.getString("MDM_ET_FLAG"));
					typeDetails.setEntryTime(rs.getTimestamp("MDM_ET_CREATED_TMSTP"));
					typeDetails.setUpdatedTime(rs.getTimestamp("MDM_ET_UPDATED_TMSTP"));
					
					// A flag equal to the configured deprecated value turns showCheckBox off for
					// that row; other flags keep the EngineTypeDetails default.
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
				logger.info("getEngineTypeDetailsList :: Language Code as Parameter is null. Returning empty list.");
			}
		}catch(Exception e){
			logger.info("getEngineTypeDetailsList :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(EngineTypeDAO.class.getName(),"getEngineTypeDetailsList()", e);
    		logger.info("getEngineTypeDetailsList :: ################ Exception ################");	
		}finally{
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
			langCode=null;
			bookCode=null;
		}

		logger.info("getEngineTypeDetailsList :: Method Ends.");
		return typeList;
	}
	
	/**
	 * Inserts the locale, language and book ids plus code, name, group and flag, with the created
	 * timestamp from the JVM clock. Any exception, including one from a null argument, yields
	 * false.
	 */
	public static boolean saveEngineTypeDetails(EngineTypeDetails typeDetails)throws java.sql.SQLException{
		logger.info("saveEngineTypeDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			conn=getConnection();
			String sql="INSERT INTO GMS3_MDM_ENGINE_TYPE"+
				            "(MDM_CL_ID,MDM_ML_ID,MDM_EB_ID,MDM_ET_TYPE_CODE,MDM_ET_TYPE_NAME,MDM_ET_GROUP_TYPE,MDM_ET_FLAG,MDM_ET_CREATED_TMSTP)"+
				            " VALUES(?,?,?,?,?,?,?,?)";
			pstmt=conn.prepareStatement(sql);
			pstmt.setLong(1,typeDetails.getCountryLocaleId());
			pstmt.setLong(2,typeDetails.getManualLanguageId());
			pstmt.setLong(3,typeDetails.getBookId());
			pstmt.setString(4,typeDetails.getTypeCode());
			pstmt.setString(5,typeDetails.getTypeName());
			pstmt.setString(6,typeDetails.getGroupCode());
			pstmt.setString(7,typeDetails.getFlag());
			pstmt.setTimestamp(8,new Timestamp(new java.util.Date().getTime()));
			pstmt.executeUpdate();
			sql=null;
			
		}catch(Exception e){
			logger.info("saveEngineTypeDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(EngineTypeDAO.class.getName(),"saveEngineTypeDetails()", e);
    		logger.info("saveEngineTypeDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			typeDetails=null;
		}
		logger.info("saveEngineTypeDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Updates code, name, group, flag and updated timestamp by MDM_ET_ID; the book, language and
	 * locale ids stay as inserted. The affected-row count is ignored, so an unknown id still
	 * returns true.
	 */
	public static boolean updateEngineTypeDetails(EngineTypeDetails typeDetails)throws java.sql.SQLException{
		logger.info("updateEngineTypeDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			conn=getConnection();
			String sql="UPDATE GMS3_MDM_ENGINE_TYPE SET "+
				            "MDM_ET_TYPE_CODE=?,MDM_ET_TYPE_NAME=?,MDM_ET_GROUP_TYPE=?,MDM_ET_FLAG=?,MDM_ET_UPDATED_TMSTP=? "+
				            "WHERE MDM_ET_ID=?";
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1,typeDetails.getTypeCode());
			pstmt.setString(2,typeDetails.getTypeName());
			pstmt.setString(3,typeDetails.getGroupCode());
			pstmt.setString(4,typeDetails.getFlag());
			pstmt.setTimestamp(5,new Timestamp(new java.util.Date().getTime()));
			pstmt.setLong(6,typeDetails.getTypeId());
			pstmt.executeUpdate();
			sql=null;
		}catch(Exception e){
			logger.info("updateEngineTypeDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(EngineTypeDAO.class.getName(),"updateEngineTypeDetails()", e);
    		logger.info("updateEngineTypeDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			typeDetails=null;
		}
		logger.info("updateEngineTypeDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Soft delete of a comma-separated id list in one transaction: "4,9" flags rows 4 and 9 and
	 * commits once, while "4,x" rolls back row 4 when "x" fails to parse and returns false. Null
	 * or empty input returns false without opening a connection.
	 */
	public static boolean deleteEngineTypeDetails(String deleteIds)throws java.sql.SQLException{
		logger.info("deleteEngineTypeDetails :: Method Starts.");
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		try{
			if(deleteIds !=null && !"".equals(deleteIds)){
				conn=getConnection();
				conn.setAutoCommit(false);
				String[] tokens = deleteIds.split(",");
				for(int i = 0;i<tokens.length;i++)
				{
					String sql="UPDATE GMS3_MDM_ENGINE_TYPE SET MDM_ET_FLAG='"+ApplicationProperties.getProperty("flag.value.delete")+"' "+
	            			 " ,MDM_ET_UPDATED_TMSTP = ?  WHERE MDM_ET_ID = ?";
					pstmt=conn.prepareStatement(sql);
					pstmt.setTimestamp(1,new Timestamp(new java.util.Date().getTime()));
					pstmt.setLong(2,Long.parseLong(tokens[i].trim()));
					pstmt.executeUpdate();
					// Closing and nulling inside the loop means the finally close acts only when
					// an exception interrupted an iteration.
					pstmt.close();
					pstmt = null;
					sql=null;
				}
				conn.commit();
				tokens = null;
			}else{
				logger.info("deleteEngineTypeDetails :: Delete Ids as parameter is null. Return false");
				return false;
			}
		}catch(Exception e){
			if(conn!=null)conn.rollback();
			logger.info("deleteEngineTypeDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(EngineTypeDAO.class.getName(),"deleteEngineTypeDetails()", e);
    		logger.info("deleteEngineTypeDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			deleteIds=null;
		}
		logger.info("deleteEngineTypeDetails :: Method Ends.");
		return true;
	}
}
