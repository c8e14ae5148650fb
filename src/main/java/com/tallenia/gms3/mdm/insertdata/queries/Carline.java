/*
 * Turns each row of the third sheet of a carline workbook into one INSERT for
 * GMS3_MDM_CARLINE_DETAIL and builds a SQL script from them. main reads cells through
 * readCellValue, maps the locale code in column 0 to a country code, escapes the text with
 * escapeSql and adds one statement per line to a single StringBuilder. The finished script is
 * printed, then written to a .sql file in one step, so if reading fails part way the file is never
 * opened. The country and language ids come from sub-selects, so the script only works once those
 * lookup tables hold their rows.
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

public class Carline {
	/**
	 * Every row the iterator yields becomes a statement, including a header row. A row with no
	 * cells becomes an insert of empty strings.
	 */
	public static void main(String[] args) {
		try {

			File excelFile = new File("C:\\Users\\devuser\\Desktop\\GMS3\\MDM - DMT Business feedback\\MDM Latest Data_17 July\\CarlineSheet.xlsx");
			InputStream inputStream = new FileInputStream(excelFile);
			XSSFWorkbook workbook = new XSSFWorkbook(inputStream);

			// getSheetAt is zero-based, so index 2 is the third sheet.
			XSSFSheet sheet = workbook.getSheetAt(2);
			Iterator<Row> rowIterator = sheet.iterator();
			
			Long totalRowsCount = 0L;
			
			StringBuilder output = new StringBuilder();
			while (rowIterator.hasNext()) {
				Row row = rowIterator.next();
				
				Timestamp ts = new Timestamp(new Date().getTime());
				
				
				// String.valueOf turns readCellValue's Object result into text, and a missing cell
				// comes back as an empty string.
				String localeCode = String.valueOf(readCellValue(row.getCell(0))).trim();
				String nameInEng = String.valueOf(readCellValue(row.getCell(1))).trim();
				// Both names are read from column 1, so the English and regional columns receive
				// the same text.
				String nameInReg = String.valueOf(readCellValue(row.getCell(1))).trim();
				
				localeCode = localeCode.trim();
				
				// A locale outside the four listed leaves countryCode empty, and the country
				// sub-select then compares against an empty string.
				String countryCode = "";

				if (localeCode.equals("en-US")) {
					countryCode = "US";
				}

				else if (localeCode.equals("es-MX")) {
					countryCode = "MX";
				}

				else if (localeCode.equals("fr-CA")) {
					countryCode = "CA";
				}
				else if (localeCode.equals("en-CA")) {
					countryCode = "CA";
				}


				// The country sub-select matches on the two-letter country, for example fr-CA
				// gives 'CA', while the language sub-select matches on the full locale code.
				// countryCode can only be one of the fixed values above or empty.
				String sql = new StringBuilder("")
					.append("INSERT INTO GMS3_MDM_CARLINE_DETAIL ")
					.append("(MDM_CL_ID, MDM_ML_ID, ")
					.append(" MDM_CRLN_NAME_ENG_LANG, ") 
					.append("MDM_CRLN_NAME_REGIONAL_LANG ") 
					.append(")") 
					.append(" VALUES") 
					.append("(")
					.append("(select MDM_CL_ID from GMS3_MDM_COUNTRY_LOCALE WHERE MDM_CL_LOCALE_CODE='")
					.append(countryCode)
					.append("')")
					.append(",")
					.append(" (select MDM_ML_ID FROM GMS3_MDM_MANUAL_LANGUAGE WHERE MDM_ML_LANG_CODE = '")
					.append(escapeSql(localeCode))
					.append("')")
					.append(", '")
					.append(escapeSql(nameInEng))
					.append("','")
					.append(escapeSql(nameInReg))
					.append("'")
					.append(")")
					.append(";")
					.toString();
				output.append(sql);
				output.append("\n");
				
				sql = null;
				totalRowsCount ++;
				row = null;
			}
			
			System.out.println(output.toString());
			
			File sqlFile = new File("C:\\Users\\devuser\\Desktop\\GMS3\\MDM - DMT Business feedback\\MDM Latest Data_17 July\\carline.sql");
			// FileOutputStream replaces any existing file of that name rather than appending to
			// it.
			FileOutputStream outputStream = new FileOutputStream(sqlFile);
			
			// getBytes uses the JVM's default charset, so accented names are encoded however the
			// running platform is set up.
			outputStream.write(output.toString().getBytes());
			
			outputStream.flush();
			outputStream.close();
			
			totalRowsCount = null;
			sheet = null;
			workbook = null;
			
			inputStream.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, for example
	 * Men's becomes Men''s.
	 */
	private static String escapeSql(String value) {
		return value.replace("'", "''");
	}

	/**
	 * Positive numbers come back as plain strings with a zero fraction dropped, and string cells
	 * come back unchanged. Null cells, zero or negative numbers, other cell types and any
	 * exception all give an empty string.
	 */
	private static Object readCellValue(Cell cell) {
		Object cellValue = "";
		try {
			if (cell != null) {
				if (cell.getCellType() == cell.CELL_TYPE_NUMERIC) {
					cellValue = cell.getNumericCellValue();
					if (cell.getNumericCellValue() > 0) {
						// String.valueOf of a double can give scientific notation, and
						// toPlainString expands it: 1.0E7 becomes 10000000, while 2019.0 stays
						// 2019.0 for the check below.
						String val = new BigDecimal(String.valueOf(cellValue)).toPlainString();
						if (null != val && !"".equals(val)) {
							if (val.lastIndexOf(".") != -1) {
								String decimal = val.substring(val.lastIndexOf(".") + 1, val.length());
								if (null != decimal && !"".equals(decimal)) {
									// Only a fraction worth zero is cut off, so 2019.0 becomes
									// 2019 while 12.5 stays 12.5.
									Long dec = new Long(decimal);
									if (dec == 0) {
										val = val.substring(0, val.lastIndexOf("."));
									}
									dec = null;
								}
								decimal = null;
							}
						}
						cellValue = val;
						val = null;
					} else {
						cellValue = "";
					}
				} else if (cell.getCellType() == cell.CELL_TYPE_STRING) {
					cellValue = cell.getStringCellValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cellValue = "";
		}

		return cellValue;
	}
}
