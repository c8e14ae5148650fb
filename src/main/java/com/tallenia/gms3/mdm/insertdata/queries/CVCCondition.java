/*
 * Builds INSERT statements for the CVC condition table from the rows of the first sheet of a fixed
 * workbook and writes them to a fixed .sql file. The cells of each row are read by readCellValue.
 * The row's sub-symptom code then places the condition under its whole parent chain through
 * subqueries on the sub-symptom table. The generated script therefore has to run after the
 * sub-symptom rows are loaded; otherwise those subqueries find no row and the parent columns get
 * NULL.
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

/**
 * This class is used to generate scripts for CVCs
 *
 */
public class CVCCondition {
	/**
	 * Reads column 0 as the condition code, column 1 as the name and column 3 as the parent
	 * sub-symptom code; column 2 is never read.
	 */
	public static void main(String[] args) {
		try {
			File excelFile = new File(
					"C:\\Users\\devuser\\Desktop\\GMS3\\MDM - DMT Business feedback\\MDM Lastest Data\\MDM_data_0628\\MDM_data_0628\\CVC Categories\\CONDITION.xlsx");
			InputStream inputStream = new FileInputStream(excelFile);
			XSSFWorkbook workbook = new XSSFWorkbook(inputStream);
			XSSFSheet sheet = workbook.getSheetAt(0);
			Iterator<Row> rowIterator = sheet.iterator();
			Long totalRowsCount = 0L;
			StringBuilder sqlScript = new StringBuilder();
			while (rowIterator.hasNext()) {
				Row row = rowIterator.next();
				Timestamp sqlTimestamp = new Timestamp(new Date().getTime());
				// single quotes are doubled so the values stay inside their SQL literals
				String code = String.valueOf(readCellValue(row.getCell(0))).trim().replace("'", "''");
				String enfName = String.valueOf(readCellValue(row.getCell(1))).trim().replace("'", "''");
				String parentCode = String.valueOf(readCellValue(row.getCell(3))).trim().replace("'", "''");
				// The ampersand replacement touches only the name, so a parent code containing '&'
				// is still matched as written.
				enfName = enfName.replace("&", "AND");
				// Four subqueries copy the category, sub-category, symptom and sub-symptom ids
				// from the sub-symptom row whose code matches, limited to MDM_ML_ID=1. A scalar
				// subquery that matches more than one row is an SQL error, so each code must be
				// unique within that language.
				String sql = new StringBuilder(
						"INSERT INTO GMS3_MDM_CVC_CONDITION(MDM_CL_ID,MDM_ML_ID,MDM_CVC_CAT_ID,MDM_CVC_SCAT_ID,MDM_CVC_SYM_ID,MDM_CVC_SSYM_ID,MDM_CVC_CON_CODE,MDM_CVC_CON_NAME_ENG_LANG,MDM_CVC_CON_NAME_REG_LANG,MDM_CVC_CON_FLAG) VALUES(")
								.
										append("(select MDM_CL_ID from GMS3_MDM_COUNTRY_LOCALE WHERE MDM_CL_LOCALE_CODE='US'),(select MDM_ML_ID FROM GMS3_MDM_MANUAL_LANGUAGE WHERE MDM_ML_LANG_CODE = 'en-US'),(SELECT MDM_CVC_CAT_ID FROM GMS3_MDM_CVC_SUB_SYMPTOM WHERE MDM_CVC_SSYM_CODE = '")
										.append(parentCode).append("' AND MDM_ML_ID=1),").
										append("(SELECT MDM_CVC_SCAT_ID FROM GMS3_MDM_CVC_SUB_SYMPTOM WHERE MDM_CVC_SSYM_CODE = '")
										.append(parentCode).append("' AND MDM_ML_ID=1),").
										append("(SELECT MDM_CVC_SYM_ID FROM GMS3_MDM_CVC_SUB_SYMPTOM WHERE MDM_CVC_SSYM_CODE = '")
										.append(parentCode).append("' AND MDM_ML_ID=1),").
										append("(SELECT MDM_CVC_SSYM_ID FROM GMS3_MDM_CVC_SUB_SYMPTOM WHERE MDM_CVC_SSYM_CODE = '")
										.append(parentCode).append("' AND MDM_ML_ID=1),")
										.append("'").append(code).
										append("','").append(enfName).append("','")
										.append(enfName).
										append("','1');")
								.toString();

				// One statement per row, each followed by a newline.
				sqlScript.append(sql);
				sqlScript.append("\n");
				sql = null;
				totalRowsCount++;
				row = null;

			}

			System.out.println(sqlScript.toString());

			File f = new File(
					"C:\\Users\\devuser\\Desktop\\GMS3\\MDM - DMT Business feedback\\MDM Lastest Data\\MDM_data_0628\\MDM_data_0628\\CVC Categories\\CONDITION.sql");
			FileOutputStream fos = new FileOutputStream(f);
			// The bytes use the platform default charset, and an existing file at the path is
			// overwritten.
			fos.write(sqlScript.toString().getBytes());
			fos.flush();
			fos.close();

			totalRowsCount = null;
			sheet = null;
			workbook = null;
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Produces the value written into the SQL. String cells come back as stored, and numeric cells
	 * above zero come back as text without a trailing ".0". Missing cells, numbers of zero or
	 * below, other cell types and any exception all give "".
	 */
	private static Object readCellValue(Cell cell) {
		Object cellValue = "";
		try {
			if (cell != null) {
				// check for numeric
				if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
					cellValue = cell.getNumericCellValue();
					if (cell.getNumericCellValue() > 0) {
						String val = new BigDecimal(String.valueOf(cellValue)).toPlainString();
						// BigDecimal.toPlainString avoids exponent notation, so a large code such
						// as 1.0E7 becomes "10000000.0" before its zero fraction is dropped.
						if (val != null && !"".equals(val) && val.lastIndexOf(".") != -1) {
							String decimal = val.substring(val.lastIndexOf(".") + 1, val.length());
							if (decimal != null && !"".equals(decimal)) {
								Long dec = new Long(decimal);
								// Only an all-zero fraction is cut: "42.0" becomes "42", but
								// "42.25" stays as is.
								if (dec == 0) {
									val = val.substring(0, val.lastIndexOf("."));
								}
								dec = null;
							}
							decimal = null;
						}
						cellValue = val;
						val = null;
					} else {
						cellValue = "";
					}
					// check for string
				} else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
					cellValue = cell.getStringCellValue();
				}
			}
		} catch (Exception e) {
			// The failure is printed and the cell is treated as empty, so the row still produces a
			// statement.
			e.printStackTrace();
			cellValue = "";
		}
		return cellValue;
	}
}
