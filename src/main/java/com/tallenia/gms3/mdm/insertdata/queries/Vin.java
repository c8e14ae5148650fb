/*
 * Turns the first worksheet of an Excel workbook into a script of SQL INSERT statements for VIN
 * detail rows. main walks every row and reads fixed cell positions through readCellValue, which
 * renders each cell as text. It keeps only rows whose car code is BM and whose locale is fr-CA,
 * and builds one statement per kept row, doubling quotes with escapeLiteral. The collected script
 * is printed to standard output and then written to a file; any exception along the way is only
 * printed, so a failure can leave the file unwritten.
 */
package com.tallenia.gms3.mdm.insertdata.queries;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Vin {

	public static void main(String[] args){

		try {	
			File excelFile = new File("C:\\Users\\devuser\\Desktop\\GMS3\\MDM - DMT Business feedback\\MDM Lastest Data\\MDM_data_0628\\MDM_data_0628\\ESIRELEASE_BTHVIN_Corrected.xlsx");
			
			InputStream inputStream = new FileInputStream(excelFile);
			// XSSFWorkbook accepts only the .xlsx format, and only sheet index 0 is read.
			XSSFWorkbook workbook = new XSSFWorkbook(inputStream);
			XSSFSheet sheet = workbook.getSheetAt(0);
			// The iterator yields every physical row, including the first, so a header row passes
			// the same filter as data rows and is emitted only if its cells match it.
			Iterator<Row> rowIterator = sheet.iterator();

			StringBuilder output = new StringBuilder();
			while (rowIterator.hasNext()) {
				Row row = rowIterator.next();

				Timestamp currentTimestamp = new Timestamp(new Date().getTime());
				String localeCode = String.valueOf(readCellValue(row.getCell(0))).trim();
				
				String carCode = String.valueOf(readCellValue(row.getCell(1))).trim();
				// Cell positions are fixed: 0 locale, 1 car code, 2 VDS, 3 VIS start, 4 VIS end, 5
				// engine, 6 transmission, 7 group, and the WMI value comes from column 12.
				String wmiCode = String.valueOf(readCellValue(row.getCell(12))).trim();
				String vdsCode = String.valueOf(readCellValue(row.getCell(2))).trim();
				String visStart = String.valueOf(readCellValue(row.getCell(3))).trim();
				
				String visend = String.valueOf(readCellValue(row.getCell(4))).trim();
				String eng = String.valueOf(readCellValue(row.getCell(5))).trim();
				String mission = String.valueOf(readCellValue(row.getCell(6))).trim();
				String group = String.valueOf(readCellValue(row.getCell(7))).trim();
				
				String countryCode="";
				int langCode=0;
				
				// A locale other than these three leaves countryCode empty; since only fr-CA rows
				// are emitted, the country subquery always receives CA.
				if(localeCode.equals("en-US")){
					countryCode="US";
					langCode=1;
				} else if (localeCode.equals("es-MX")){
					countryCode="MX";
					langCode=25;
				} else if(localeCode.equals("fr-CA")){
					countryCode="CA";
					langCode=24;
				}
				
				// Both checks are exact, case-sensitive matches on trimmed text, so rows holding
				// "bm" or "fr-ca" are skipped.
				if(carCode.equals("BM") && localeCode.equals("fr-CA")){
				
					// Country and manual-language ids come from subqueries on countryCode and
					// localeCode, MDM_CRLN_ID is the constant 420 and the flag is '1'; WMI, VDS
					// and both VIS bounds are upper-cased while engine, transmission and group
					// keep their case.
					String sql = "INSERT INTO GMS3_MDM_VIN_DETAIL"+
							"(MDM_CL_ID,MDM_ML_ID,MDM_CRLN_ID,MDM_VIN_WMI_CODE, MDM_VIN_VDS_CODE, MDM_VIN_VIS_START_RANGE,MDM_VIN_VIS_END_RANGE,MDM_VIN_ENGINE_CODE, MDM_VIN_TRANSMISSION_CODE,MDM_VIN_FLAG,MDM_VIN_GROUP_CODE)"+
					" VALUES((select MDM_CL_ID from GMS3_MDM_COUNTRY_LOCALE WHERE MDM_CL_LOCALE_CODE='"+countryCode+"'),"
					+"(select MDM_ML_ID FROM GMS3_MDM_MANUAL_LANGUAGE WHERE MDM_ML_LANG_CODE = '"+localeCode+"'),"
					+"420,'"+escapeLiteral(wmiCode.toUpperCase())+"','"+escapeLiteral(vdsCode.toUpperCase())+"','"+escapeLiteral(visStart.toUpperCase())+"','"+escapeLiteral(visend.toUpperCase())+"','"+escapeLiteral(eng)+"','"+escapeLiteral(mission)+"','1','"+escapeLiteral(group)+"');";
				
					
					output.append(sql);
					output.append("\n");
					sql=null;
				}
				
				row = null;
			}
			
			
			
			
			System.out.println(output.toString());
			
			File vinFile = new File("C:\\Users\\devuser\\Desktop\\GMS3\\MDM - DMT Business feedback\\MDM Latest Data_17 July\\vin.sql");
			FileOutputStream fos = new FileOutputStream(vinFile);
			
			// getBytes uses the platform default charset, so non-ASCII cell text is encoded
			// according to the running JVM.
			fos.write(output.toString().getBytes());
			fos.flush();
			fos.close();
			
			sheet = null;
			workbook = null;
			inputStream.close();

			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	

	/**
	 * Doubles single quotes so the value stays inside its SQL string literal.
	 */
	private static String escapeLiteral(String value) {
		return value.replace("'", "''");
	}

	/**
	 * Reads a cell as text; positive whole numbers lose their ".0" suffix,
	 * zero or negative numbers become an empty string.
	 */
	private static Object readCellValue(Cell cell) {
		Object cellValue = "";
		try {
			if (cell != null) {
				// Only numeric and string cells yield content; blank, boolean, formula and error
				// cells return the initial empty string.
				if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
					cellValue = cell.getNumericCellValue();
					if(cell.getNumericCellValue()>0.0){
						// Rebuilding through BigDecimal expands scientific notation: 1.0E7 becomes
						// "10000000", which has no dot and is returned as is.
						String val = new BigDecimal(String.valueOf(cellValue)).toPlainString();
						if(val != null && !"".equals(val) && val.lastIndexOf(".")!=-1){
							String decimal = val.substring(val.lastIndexOf(".")+1, val.length());
							if(decimal != null && !"".equals(decimal)){
								Long dec = new Long(decimal);
								// An all-zero fraction is cut off, so 1234.0 becomes "1234", while
								// 12.5 stays "12.5" because its fraction parses to 5.
								if(dec == 0){
									val = val.substring(0, val.lastIndexOf("."));
								}
								dec=null;
							}
							decimal = null;
						}
						cellValue = val;
						val = null;
					}else{
						cellValue = "";
					}
				} else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
					cellValue = cell.getStringCellValue();
				}
			}

		} catch (Exception e) {
			// Any failure while reading a cell degrades to an empty string, so one bad cell does
			// not stop the row loop.
			e.printStackTrace();
			cellValue = "";
		}
		return cellValue;
	}

}
