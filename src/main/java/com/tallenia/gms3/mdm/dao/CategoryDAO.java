/*
 * Reads the category options for one manual language from GMS3_MDM_CATEGORY for a drop-down, using
 * a connection from DBConnectionHelper that each call opens and closes itself. The language id is
 * bound as a parameter. The delete and draft flag values are read from ApplicationProperties on
 * every call and written into the SQL text, so rows with either flag are left out.
 */
package com.tallenia.gms3.mdm.dao;

import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.DBConnectionHelper;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.CategoryDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class CategoryDAO extends DBConnectionHelper
{
	private static Logger logger=LogManager.getLogger(CategoryDAO.class);
	
	public static ArrayList<CategoryDetails> getCategoryDetailsListForCombo(String manualLanguageId)throws java.sql.SQLException{
		logger.info("getCategoryDetailsListForCombo :: Method Starts.");
		ArrayList<CategoryDetails> categoryList=new ArrayList<CategoryDetails>();
		PreparedStatement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			// A null or empty id skips the query entirely, and the method returns an empty list.
			if(manualLanguageId!=null && !"".equals(manualLanguageId)){
				conn=getConnection();
				String sql="SELECT MDM_CAT_ID,MDM_CAT_NAME_ENG_LANG FROM GMS3_MDM_CATEGORY "+
						         	"WHERE MDM_ML_ID=? AND "+
						         	"MDM_CAT_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"', '"+ApplicationProperties.getProperty("flag.value.draft")+"') "+
						         	"ORDER BY MDM_CAT_NAME_ENG_LANG";
				logger.info("getCategoryDetailsListForCombo :: Sql :: > "+sql);
				stmt=conn.prepareStatement(sql);
				// A non-numeric id such as "x1" throws NumberFormatException here, which the catch
				// below logs and swallows, so the caller gets an empty list.
				stmt.setLong(1,Long.parseLong(manualLanguageId.trim()));
				rs=stmt.executeQuery();
				
				 while(rs.next())
				 {
					CategoryDetails catDetails= new CategoryDetails();
					catDetails.setCategoryId(rs.getLong("MDM_CAT_ID"));
					catDetails.setCategoryNameEng(rs.getString("MDM_CAT_NAME_ENG_LANG"));
					categoryList.add(catDetails);
					catDetails=null;
				}
				sql=null;
			}else{
				logger.info("getCategoryDetailsListForCombo :: Manual Language Id as Parameter is null. Returning empty list.");
			}
		}catch(Exception e){
			logger.info("getCategoryDetailsListForCombo :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(CategoryDAO.class.getName(),"getCategoryDetailsListForCombo()", e);
    		logger.info("getCategoryDetailsListForCombo :: ################ Exception ################");	
		}finally{
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
			manualLanguageId=null;
		}

		logger.info("getCategoryDetailsListForCombo :: Method Ends.");
		return categoryList;
	}
}
