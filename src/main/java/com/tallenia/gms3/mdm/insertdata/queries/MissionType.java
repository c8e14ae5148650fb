/*
 * Builds INSERT statements for GMS3_MDM_TRANS_TYPE from the first sheet of a workbook and prints
 * them. Rows whose column 2 contains "CA" become statements, and the others are skipped. Each type
 * is linked to its parent book by a subquery on GMS3_MDM_TRANS_BOOK using the code in column 3.
 * The book rows must already be in the database when this output runs, or MDM_TRANSBK_ID comes out
 * NULL.
 */
package com.tallenia.gms3.mdm.insertdata.queries;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MissionType {

	public static void main(String[] args) {
		try {
			File excelFile = new File("C:\\Users\\devuser\\Desktop\\GMS3\\MDM - DMT Business feedback\\MDM Lastest Data\\MDM_data_0628\\MDM_data_0628\\ESIRELEASE_BTHMSON.xlsx");
			InputStream inputStream = new FileInputStream(excelFile);

			XSSFWorkbook workbook = new XSSFWorkbook(inputStream);
			XSSFSheet sheet = workbook.getSheetAt(0);
			Iterator<Row> rowIterator = sheet.iterator();
			Long totalRowsCount = 0L;
			StringBuilder output = new StringBuilder();
			Row row = null;
			String sql = null;
			String code = null;
			String enfName = null;
			String bookCode = null;
			String langDep = null;
			while (rowIterator.hasNext()) {
				row = rowIterator.next();
				Timestamp timestamp = new Timestamp(new Date().getTime());
				// The columns are code 0, name 1, language 2 and book code 3.
				code = String.valueOf(readCellValue(row.getCell(0))).trim();
				enfName = String.valueOf(readCellValue(row.getCell(1))).trim();
				bookCode = String.valueOf(readCellValue(row.getCell(3))).trim();
				langDep = String.valueOf(readCellValue(row.getCell(2))).trim();
				
				// This is a substring test, so "CA" and "fr-CA" match, as does any value with
				// those two letters together.
				if(langDep.contains("CA")) {
					// The book lookup is pinned to the literal MDM_ML_ID 24 rather than to the
					// language subquery above. A book code with several rows under that id makes
					// the statement fail when run.
					sql = "INSERT INTO GMS3_MDM_TRANS_TYPE"+
							"(MDM_CL_ID, MDM_ML_ID, MDM_TRANSBK_ID,MDM_TRANS_TYPE_TYPE_CODE,MDM_TRANS_TYPE_TYPE_NAME,MDM_TRANS_TYPE_FLAG)"+
							" VALUES"+
							"((select MDM_CL_ID from GMS3_MDM_COUNTRY_LOCALE WHERE MDM_CL_LOCALE_CODE='CA'),"+
							"(select MDM_ML_ID FROM GMS3_MDM_MANUAL_LANGUAGE WHERE MDM_ML_LANG_CODE = 'fr-CA'),"+
							"(SELECT MDM_TRANSBK_ID FROM GMS3_MDM_TRANS_BOOK WHERE MDM_TRANSBK_CODE='"+escapeSqlLiteral(bookCode)+"' AND MDM_ML_ID=24),"+
							"'"+escapeSqlLiteral(code)+"',"+
							"'"+escapeSqlLiteral(enfName)+"',"+
							"'1');";
					output.append(sql);
					output.append("\n");

					sql = null;
				}
				totalRowsCount++;
				row = null;
			}
			// Statements are printed once, after the loop, each followed by a newline.
			System.out.println(output.toString());

			totalRowsCount = null;
			sheet = null;
			workbook = null;
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Doubles single quotes so the value stays inside a SQL string literal
	private static String escapeSqlLiteral(String value) {
		return value.replace("'", "''");
	}

	// Numeric cells come back as text without a zero fraction, string cells as they are, other types as an empty string
	private static Object readCellValue(Cell cell) {
		Object cellValue = "";
		try {
			if(cell != null) {
				if(cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
					// For example, 1001.0 becomes "1001.0", its fraction "0" parses to 0 and the
					// result is "1001". 10.01 keeps its fraction.
					cellValue = cell.getNumericCellValue();
					if(cell.getNumericCellValue()> 0){
						String val = new BigDecimal(String.valueOf(cellValue)).toPlainString();
						// A value whose plain form has no dot, such as 1.0E10 printed as
						// "10000000000", passes through unchanged.
						if(val != null && !"".equals(val) && val.lastIndexOf(".") != -1) {
							String decimal = val.substring(val.lastIndexOf(".")+1, val.length());
							if(decimal != null && !"".equals(decimal)) {
								Long dec = new Long(decimal);
								if(dec == 0) {
									val = val.substring(0, val.lastIndexOf("."));
								}
								dec = null;
							}
							decimal = null;
						}
						cellValue = val;
						val = null;
					}else {
						cellValue="";
					}
				}else if(cell.getCellType() == Cell.CELL_TYPE_STRING) {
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
