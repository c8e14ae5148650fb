/*
 * Lists the manual languages of one country locale from GMS3_MDM_MANUAL_LANGUAGE for a drop-down,
 * as id and description pairs sorted by description. Rows flagged delete or draft are left out.
 * Both flag values are read from ApplicationProperties on each call and joined into the SQL, while
 * the locale id is bound.
 */
package com.tallenia.gms3.mdm.dao;

import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.DBConnectionHelper;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.ManualLanguageDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ManualLanguageDAO extends DBConnectionHelper
{
	private static Logger logger=LogManager.getLogger(ManualLanguageDAO.class);
	
	public static ArrayList<ManualLanguageDetails> getManualLanguageDetailsListForCombo(String countryLocaleId)throws java.sql.SQLException{
		logger.info("getManualLanguageDetailsListForCombo :: Method Starts.");
		ArrayList<ManualLanguageDetails> languageList=new ArrayList<ManualLanguageDetails>();
		PreparedStatement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			// A null or empty countryLocaleId returns an empty list without opening a connection.
			if(countryLocaleId!=null && !"".equals(countryLocaleId)){
				conn=getConnection();
				String sql="SELECT MDM_ML_ID,MDM_ML_LANG_DESC FROM GMS3_MDM_MANUAL_LANGUAGE "+
						         	"WHERE MDM_CL_ID=? AND "+
						         	"MDM_ML_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"', '"+ApplicationProperties.getProperty("flag.value.draft")+"') "+
						         	"ORDER BY MDM_ML_LANG_DESC";
				logger.info("getManualLanguageDetailsListForCombo :: Sql :: > "+sql);
				stmt=conn.prepareStatement(sql);
				// The id is trimmed before parsing, so " 5 " works, but "5a" throws
				// NumberFormatException, which the catch logs, leaving an empty list.
				stmt.setLong(1,Long.parseLong(countryLocaleId.trim()));
				rs=stmt.executeQuery();
				
				 while(rs.next())
				 {
					ManualLanguageDetails mlDetails= new ManualLanguageDetails();
					mlDetails.setManualLanguageId(rs.getLong("MDM_ML_ID"));
					mlDetails.setManualLanguageDesc(rs.getString("MDM_ML_LANG_DESC"));
					languageList.add(mlDetails);
					mlDetails=null;
				}
				sql=null;
			}else{
				logger.info("getManualLanguageDetailsListForCombo :: Country Locale Id as Parameter is null. Returning empty list.");
			}
		}catch(Exception e){
			logger.info("getManualLanguageDetailsListForCombo :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(ManualLanguageDAO.class.getName(),"getManualLanguageDetailsListForCombo()", e);
    		logger.info("getManualLanguageDetailsListForCombo :: ################ Exception ################");	
		}finally{
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
			countryLocaleId=null;
		}

		logger.info("getManualLanguageDetailsListForCombo :: Method Ends.");
		return languageList;
	}
}
