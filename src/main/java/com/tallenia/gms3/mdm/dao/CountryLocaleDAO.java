/*
 * Lists every country locale not flagged as deleted or draft from GMS3_MDM_COUNTRY_LOCALE, sorted
 * by description, as id and description pairs for a drop-down. It takes no filter, and its ids are
 * the kind that ManualLanguageDAO's combo lookup filters by.
 */
package com.tallenia.gms3.mdm.dao;

import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.utils.ApplicationProperties;
import com.tallenia.gms3.mdm.utils.DBConnectionHelper;
import com.tallenia.gms3.mdm.utils.Utilities;
import com.tallenia.gms3.mdm.vo.CountryLocaleDetails;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class CountryLocaleDAO extends DBConnectionHelper
{
	private static Logger logger=LogManager.getLogger(CountryLocaleDAO.class);
	
	public static ArrayList<CountryLocaleDetails> getCountryLocaleDetailsListForCombo()throws java.sql.SQLException{
		logger.info("getCountryLocaleDetailsListForCombo :: Method Starts.");
		ArrayList<CountryLocaleDetails> countryLocaleList=new ArrayList<CountryLocaleDetails>();
		Statement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{
			conn=getConnection();
			String sql="SELECT MDM_CL_ID,MDM_CL_LOCALE_DESC FROM GMS3_MDM_COUNTRY_LOCALE "+
					         	"WHERE MDM_CL_FLAG NOT IN ('"+ApplicationProperties.getProperty("flag.value.delete")+"', '"+ApplicationProperties.getProperty("flag.value.draft")+"') "+
					         	"ORDER BY MDM_CL_LOCALE_DESC";
			logger.info("getCountryLocaleDetailsListForCombo :: Sql :: > "+sql);
			// A plain Statement is enough because nothing is bound; the only variable parts are
			// the two flag values from ApplicationProperties, joined into the text on each call.
			stmt=conn.createStatement();
			rs=stmt.executeQuery(sql);
			
			 while(rs.next())
			 {
				CountryLocaleDetails clDetails= new CountryLocaleDetails();
				clDetails.setCountryLocaleId(rs.getLong("MDM_CL_ID"));
				clDetails.setCountryLocaleDesc(rs.getString("MDM_CL_LOCALE_DESC"));
				countryLocaleList.add(clDetails);
				clDetails=null;
			}
			sql=null;
		}catch(Exception e){
			logger.info("getCountryLocaleDetailsListForCombo :: ################ Exception ################");
    		Utilities.printStackTraceToLogs(CountryLocaleDAO.class.getName(),"getCountryLocaleDetailsListForCombo()", e);
    		logger.info("getCountryLocaleDetailsListForCombo :: ################ Exception ################");	
		}finally{
			if(stmt!=null)stmt.close();
			if(rs!=null)rs.close();
			if(conn!=null)conn.close();
		}

		logger.info("getCountryLocaleDetailsListForCombo :: Method Ends.");
		return countryLocaleList;
	}
}
