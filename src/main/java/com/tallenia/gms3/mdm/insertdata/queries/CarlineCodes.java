/*
 * Builds GMS3_MDM_CARLINE_CODES inserts from the first sheet of the same carline workbook. Each
 * row supplies a code, a WMI, an English name and a model-year range. The parent carline id is not
 * read from the sheet; the SQL finds it by matching the English name against the detail rows for
 * the en-US language. Those detail rows must therefore be loaded before this script runs. As in
 * the other loaders, readCellValue and escapeSql feed one statement per line into a buffer that is
 * printed and then written to a file.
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

public class CarlineCodes {
	public static void main(String[] args) {
		try {

			File excelFile = new File("C:\\Users\\devuser\\Desktop\\GMS3\\MDM - DMT Business feedback\\MDM Latest Data_17 July\\CarlineSheet.xlsx");
			InputStream inputStream = new FileInputStream(excelFile);
			XSSFWorkbook workbook = new XSSFWorkbook(inputStream);

			// Index 0 is the first sheet, while Carline reads index 2 of this workbook.
			XSSFSheet sheet = workbook.getSheetAt(0);
			Iterator<Row> rowIterator = sheet.iterator();
			
			Long totalRowsCount = 0L;
			
			StringBuilder output = new StringBuilder();
			while (rowIterator.hasNext()) {
				Row row = rowIterator.next();
				
				Timestamp ts = new Timestamp(new Date().getTime());
				
				
				// Column layout: 0 locale, 1 WMI, 2 carline code, 3 name (used for both name
				// variables), 4 start year, 5 end year.
				String localeCode = String.valueOf(readCellValue(row.getCell(0))).trim();
				String carlineCode = String.valueOf(readCellValue(row.getCell(2))).trim();
				String nameInEng = String.valueOf(readCellValue(row.getCell(3))).trim();
				String nameInReg = String.valueOf(readCellValue(row.getCell(3))).trim();
				String yearStart = String.valueOf(readCellValue(row.getCell(4))).trim();
				String yearEnd= String.valueOf(readCellValue(row.getCell(5))).trim();
				String wmi= String.valueOf(readCellValue(row.getCell(1))).trim();
				
				localeCode = localeCode.trim();
				// every row is loaded for the en-US locale, whatever the sheet says
localeCode = "en-US";
				
				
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

				// Drops an MY or my marker from model years, so MY2019 becomes 2019, and MY 2019
				// becomes 2019 after the later trim. A mixed-case My is left in place.
				yearStart = yearStart.replace("MY", "");
				yearStart = yearStart.replace("my", "");
				yearEnd = yearEnd.replace("MY", "");
				yearEnd = yearEnd.replace("my", "");
				

				// The id sub-select lower-cases and trims both the stored English name and the
				// sheet name, so matching ignores case and outer spaces. A name with no match
				// leaves the id NULL. The flag is always '1'.
				String sql = new StringBuilder("")
					.append("INSERT INTO GMS3_MDM_CARLINE_CODES ")
					.append("(MDM_CRLN_ID, MDM_CRLN_CODE,  ") 
					.append(" MDM_CRLN_YEAR_START, MDM_CRLN_YEAR_END, MDM_CRLN_FLAG, MDM_CRLN_WMI_CODE) VALUES") 
					.append("(")
					.append("(select MDM_CRLN_ID from GMS3_MDM_CARLINE_DETAIL WHERE TRIM(LOWER(MDM_CRLN_NAME_ENG_LANG)) ='")
					.append(escapeSql(nameInEng.trim().toLowerCase()))
					.append("' and MDM_ML_ID=")
					.append("(select MDM_ML_ID FROM GMS3_MDM_MANUAL_LANGUAGE WHERE MDM_ML_LANG_CODE = '")
					.append(escapeSql(localeCode))
					.append("') )")
					.append(",")
					.append("  ")
					.append("'")
					.append(escapeSql(carlineCode))
					.append("','")
					.append(escapeSql(yearStart.trim()))
					.append("', '")
					.append(escapeSql(yearEnd.trim()))
					.append("','1',")
					.append(" '")
					.append(escapeSql(wmi))
					.append("')")
					.append(";")
					.toString();
				output.append(sql);
				output.append("\n");
				
				sql = null;
				totalRowsCount ++;
				row = null;
			}
			
			System.out.println(output.toString());
			
			// The output name is the same carline.sql that Carline writes, so whichever program
			// runs later leaves its script there.
			File sqlFile = new File("C:\\Users\\devuser\\Desktop\\GMS3\\MDM - DMT Business feedback\\MDM Latest Data_17 July\\carline.sql");
			FileOutputStream outputStream = new FileOutputStream(sqlFile);
			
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
	 * Doubles each single quote; the WMI, code and years all pass through it, along with the name.
	 */
	private static String escapeSql(String value) {
		return value.replace("'", "''");
	}

	/**
	 * Reads numeric cells such as years as text without a trailing .0, so 2019.0 gives "2019".
	 * Missing, non-positive, non-numeric non-string cells and any read failure give an empty
	 * string.
	 */
	private static Object readCellValue(Cell cell) {
		Object cellValue = "";
		try {
			if (cell != null) {
				if (cell.getCellType() == cell.CELL_TYPE_NUMERIC) {
					cellValue = cell.getNumericCellValue();
					if (cell.getNumericCellValue() > 0) {
						String val = new BigDecimal(String.valueOf(cellValue)).toPlainString();
						if (null != val && !"".equals(val)) {
							if (val.lastIndexOf(".") != -1) {
								String decimal = val.substring(val.lastIndexOf(".") + 1, val.length());
								if (null != decimal && !"".equals(decimal)) {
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
