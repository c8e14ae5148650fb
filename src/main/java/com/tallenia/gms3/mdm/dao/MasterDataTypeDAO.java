/*
 * Reads and writes rows of the GMS3_MDM_MASTER_DATA_TYPE table: it lists the rows that are not
 * flagged deleted, lists id and description pairs for one type code, inserts, updates, and marks
 * rows deleted by changing their flag. Each public static method opens its own connection with the
 * inherited getConnection and closes it in its finally block, so no connection state is shared
 * between calls. The flag values for delete, draft and deprecated come from ApplicationProperties.
 * Any exception inside a try is logged and swallowed: the list methods return the rows gathered so
 * far, and the write methods return false. Only the close calls in finally can still throw
 * SQLException.
 */
package com.tallenia.gms3.mdm.dao;

import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.DBConnectionHelper;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.MasterDataTypeDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * getConnection, called unqualified from the static methods below, comes from DBConnectionHelper.
 */
public class MasterDataTypeDAO extends DBConnectionHelper
{
	private static Logger logger=LogManager.getLogger(MasterDataTypeDAO.class);
	
	/**
	 * Returns every row whose flag differs from the delete flag, so draft and deprecated rows are
	 * included, in the order the database returns them, since the query has no ORDER BY.
	 */
	public static ArrayList<MasterDataTypeDetails> getAllMasterDataTypesList()throws java.sql.SQLException{
		logger.info("getAllMasterDataTypesList :: Method Starts.");
		ArrayList<MasterDataTypeDetails> masterTypeDataList=new ArrayList<MasterDataTypeDetails>();
		Statement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			conn=getConnection();
			// The delete flag value is placed in the SQL text as a quoted literal rather than
			// bound as a parameter.
			String sql="SELECT * FROM GMS3_MDM_MASTER_DATA_TYPE "+
					         	"WHERE MDM_MD_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"') ";
			logger.info("getAllMasterDataTypesList :: Sql :: > "+sql);
			stmt=conn.createStatement();
			rs=stmt.executeQuery(sql);			
			
			 while(rs.next())
			 {					 
				MasterDataTypeDetails mDetails= new MasterDataTypeDetails();
				// Numbers rows from the current list size, so the first row gets 1 and the third
				// gets 3.
				mDetails.setSrNo(masterTypeDataList.size()+1);
				mDetails.setMasterDataTypeId(rs.getLong("MDM_MD_ID"));
				// A null type column makes trim throw NullPointerException, which the catch logs,
				// so the list returned then holds only the earlier rows.
				mDetails.setMasterDataType((rs.getString("MDM_MD_DATA_TYPE")).trim());
				
				mDetails.setMasterCategoryName(rs.getString("MDM_MD_DATA_DESC"));
				mDetails.setFlag(rs.getString("MDM_MD_FLAG"));
				mDetails.setEntryTime(rs.getTimestamp("MDM_MD_CREATED_TMSTP"));
				mDetails.setUpdatedTime(rs.getTimestamp("MDM_MD_UPDATED_TMSTP"));				
				
				// Only rows carrying the deprecated flag have their checkbox turned off; other
				// rows keep whatever default the value object sets.
				if(mDetails.getFlag()!=null && !"".equals(mDetails.getFlag())){
					if(mDetails.getFlag().equals(ApplicationProperties.getProperty("flag.value.deprecated"))){
						mDetails.setShowCheckBox(false);
					}
				}
				masterTypeDataList.add(mDetails);
				mDetails=null;
			}					
			sql=null;
		}catch(Exception e){
			// The exception is logged and not rethrown, so the caller cannot tell a failed query
			// from an empty table.
			logger.info("getAllMasterDataTypesList :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MasterDataTypeDAO.class.getName(),"getAllMasterDataTypesList()", e);
    		logger.info("getAllMasterDataTypesList :: ################ Exception ################");	
		}finally{
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
		}

		logger.info("getAllMasterDataTypesList :: Method Ends.");
		return masterTypeDataList;
	}	
	
	/**
	 * Fills a combo list with only id and description for one type code, leaving out deleted and
	 * draft rows. A null or empty typeCode opens no connection and returns an empty list, not
	 * null.
	 */
	public static ArrayList<MasterDataTypeDetails> getAllMasterDataTypesListForCombo(String typeCode)throws java.sql.SQLException{
		logger.info("getAllMasterDataTypesListForCombo :: Method Starts.");
		ArrayList<MasterDataTypeDetails> masterTypeDataList=new ArrayList<MasterDataTypeDetails>();
		PreparedStatement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			if(typeCode!=null && !"".equals(typeCode)){
				conn=getConnection();
				// Sorts newest update first and breaks ties on creation time. For example, a row
				// updated yesterday comes before one updated last week.
				String sql="SELECT MDM_MD_ID,MDM_MD_DATA_DESC FROM GMS3_MDM_MASTER_DATA_TYPE "+
						         	"WHERE MDM_MD_DATA_TYPE=? AND "+
						         	"MDM_MD_FLAG " +
						         	"NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"', '"+ApplicationProperties.getProperty("flag.value.draft")+"') "+
						         	"ORDER BY MDM_MD_UPDATED_TMSTP DESC, MDM_MD_CREATED_TMSTP DESC";
				logger.info("getAllMasterDataTypesList :: Sql :: > "+sql);
				stmt=conn.prepareStatement(sql);
				stmt.setString(1,typeCode);
				rs=stmt.executeQuery();			
				
				 while(rs.next())
				 {					 
					MasterDataTypeDetails mDetails= new MasterDataTypeDetails();
					mDetails.setMasterDataTypeId(rs.getLong("MDM_MD_ID"));
					mDetails.setMasterCategoryName(rs.getString("MDM_MD_DATA_DESC"));			
					masterTypeDataList.add(mDetails);
					mDetails=null;
				}					
				sql=null;
			}else{
				logger.info("getAllMasterDataTypesListForCombo :: Type Code as Parameter is null. Returning null.");
			}
		}catch(Exception e){
			logger.info("getAllMasterDataTypesListForCombo :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MasterDataTypeDAO.class.getName(),"getAllMasterDataTypesListForCombo()", e);
    		logger.info("getAllMasterDataTypesList :: ################ Exception ################");	
		}finally{
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
			typeCode=null;
		}

		logger.info("getAllMasterDataTypesListForCombo :: Method Ends.");
		return masterTypeDataList;
	}
	
	/**
	 * Inserts a new row without supplying MDM_MD_ID and stamps the creation time from the JVM
	 * clock. A null type, description or flag throws NullPointerException on trim, which the catch
	 * turns into false.
	 */
	public static boolean saveMasterDataTypeDetails(MasterDataTypeDetails mDetails)throws java.sql.SQLException{
		logger.info("saveMasterDataTypeDetails :: Method Starts.");			
		PreparedStatement pstmt=null;
		Connection conn=null;
		
		
		try{
			conn=getConnection();
			String sql="INSERT INTO GMS3_MDM_MASTER_DATA_TYPE"+
				            "(MDM_MD_DATA_TYPE,MDM_MD_DATA_DESC,MDM_MD_FLAG,MDM_MD_CREATED_TMSTP)"+				           
				            " VALUES(?,?,?,?)";
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1,(mDetails.getMasterDataType()).trim());
			// The description is trimmed and upper-cased, so "  abc " is stored as "ABC"; the type
			// and flag are only trimmed.
			pstmt.setString(2,(mDetails.getMasterCategoryName()).trim().toUpperCase());
			pstmt.setString(3,(mDetails.getFlag()).trim());
			pstmt.setTimestamp(4,new Timestamp(new java.util.Date().getTime()));			
			pstmt.executeUpdate();
			
			sql=null;
			
		}catch(Exception e){
			logger.info("saveMasterDataTypeDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MasterDataTypeDAO.class.getName(),"saveMasterDataTypeDetails()", e);
    		logger.info("saveMasterDataTypeDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();			
			mDetails=null;
		}
		logger.info("saveMasterDataTypeDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Overwrites type, description and flag for the row with the given id and sets the updated
	 * time to now. It returns true even when no row has that id, because the update count is not
	 * checked.
	 */
	public static boolean updateMasterDataTypeDetails(MasterDataTypeDetails mDetails)throws java.sql.SQLException{
		logger.info("updateMasterDataTypeDetails :: Method Starts.");			
		PreparedStatement pstmt=null;
		Connection conn=null;		
		
		try{
			conn=getConnection();
			String sql="UPDATE GMS3_MDM_MASTER_DATA_TYPE SET "+
				            "MDM_MD_DATA_TYPE=?,MDM_MD_DATA_DESC =?,MDM_MD_FLAG=?,MDM_MD_UPDATED_TMSTP=? "+
				            "WHERE MDM_MD_ID =?";
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1,(mDetails.getMasterDataType()).trim());
			pstmt.setString(2,(mDetails.getMasterCategoryName()).trim().toUpperCase());
			pstmt.setString(3,(mDetails.getFlag()).trim());
			pstmt.setTimestamp(4,new Timestamp(new java.util.Date().getTime()));
			pstmt.setLong(5,mDetails.getMasterDataTypeId());
			pstmt.executeUpdate();
			sql=null;
		}catch(Exception e){
			logger.info("updateMasterDataTypeDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MasterDataTypeDAO.class.getName(),"updateMasterDataTypeDetails()", e);
    		logger.info("updateMasterDataTypeDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();			
			mDetails=null;
		}
		logger.info("updateMasterDataTypeDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Soft-deletes rows by setting their flag to the delete value. deleteIds is a comma-separated
	 * list that may be wrapped in parentheses and whose ids may be single-quoted. A null or empty
	 * value returns false without opening a connection.
	 */
	public static boolean deleteMasterDataDetails(String deleteIds)throws java.sql.SQLException{
		logger.info("deleteMasterDataDetails :: Method Starts.");			
		PreparedStatement pstmt=null;
		Connection conn=null;	
		
		try{
			if(deleteIds !=null && !"".equals(deleteIds)){
				conn=getConnection();
				String idList=deleteIds.trim();
				// Strips one pair of surrounding parentheses, so "('3', 7)" becomes "'3', 7".
				if(idList.startsWith("(") && idList.endsWith(")")){
					idList=idList.substring(1,idList.length()-1);
				}
				String[] tokens=idList.split(",");
				StringBuilder placeholders=new StringBuilder();
				// Builds one placeholder per token, for example "?,?" for two ids, so every id is
				// bound as a long.
				for(int i=0;i<tokens.length;i++){
					if(i>0)placeholders.append(",");
					placeholders.append("?");
				}
				String sql="UPDATE  GMS3_MDM_MASTER_DATA_TYPE"+
					            	" SET MDM_MD_FLAG='"+ApplicationProperties.getProperty("flag.value.delete")+"'"+
					            	" WHERE MDM_MD_ID IN ("+placeholders.toString()+")" ;
				pstmt=conn.prepareStatement(sql);
				// All ids are parsed before executeUpdate runs, so one malformed token, or the
				// single empty token left by "()", throws NumberFormatException and no row is
				// changed; the method then returns false.
				for(int i=0;i<tokens.length;i++){
					pstmt.setLong(i+1,parseId(tokens[i]));
				}
				pstmt.executeUpdate();
				tokens=null;
				sql=null;
			}else{
				logger.info("deleteMasterDataDetails :: Delete Ids as parameter is null. Return false");
				return false;
			}
		}catch(Exception e){
			logger.info("deleteMasterDataDetails :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(MasterDataTypeDAO.class.getName(),"deleteMasterDataDetails()", e);
    		logger.info("deleteMasterDataDetails :: ################ Exception ################");	
    		return false;
		}finally{
			if(pstmt!=null)pstmt.close();
			if(conn!=null)conn.close();
			deleteIds=null;
		}
		logger.info("deleteMasterDataDetails :: Method Ends.");
		return true;
	}
	
	/**
	 * Trims the token, removes one pair of surrounding single quotes and trims again before
	 * parsing, so " '12' " gives 12. A lone "'" is left as it is and fails to parse.
	 */
	private static long parseId(String token){
		String value=token.trim();
		if(value.length()>1 && value.startsWith("'") && value.endsWith("'")){
			value=value.substring(1,value.length()-1).trim();
		}
		return Long.parseLong(value);
	}
}
