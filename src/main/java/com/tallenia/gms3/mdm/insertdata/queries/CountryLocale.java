/*
 * Prints an insert for GMS3_MDM_COUNTRY_LOCALE for each data row of the first sheet, using column
 * 0 as the locale code and column 1 as its description. Each row is stamped with the time it was
 * processed and marked with flag 'A'. The script only goes to standard output, so it is not saved
 * to a file.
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

public class CountryLocale {
	public static void main(String[] args) {
		try {

			File excelFile = new File("C:\\Users\\devuser\\Desktop\\GMS3\\Master Data Maintenance Tool\\Final Data 27 May\\CountryLocale.xlsx");
			InputStream inputStream = new FileInputStream(excelFile);
			XSSFWorkbook workbook = new XSSFWorkbook(inputStream);

			// Index 0 is the first sheet.
			XSSFSheet sheet = workbook.getSheetAt(0);
			Iterator<Row> rowIterator = sheet.iterator();
			
			Long totalRowsCount = 0L;
			
			StringBuilder output = new StringBuilder();
			// The iterator only returns rows that exist in the sheet, so the skipped leading rows
			// are the first two present rows, not necessarily sheet rows 1 and 2.
			while (rowIterator.hasNext()) {
				Row row = rowIterator.next();
				
				// the first two rows are skipped
				if (totalRowsCount > 1) {
					
					// The timestamp is taken anew for each row, so rows of one run can carry
					// slightly different creation times.
					Timestamp ts = new Timestamp(new Date().getTime());
					
					
					String col1 = String.valueOf(readCellValue(row.getCell(0))).trim();
					String col2 = String.valueOf(readCellValue(row.getCell(1))).trim();

					// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff, which is written as
					// a quoted literal into MDM_CL_CREATED_TMSTP.
					String sql = new StringBuilder("")
						.append("INSERT INTO GMS3_MDM_COUNTRY_LOCALE") 
						.append("(MDM_CL_LOCALE_CODE,MDM_CL_LOCALE_DESC,MDM_CL_FLAG,MDM_CL_CREATED_TMSTP) VALUES") 
						.append("('")
						.append(escapeSql(col1))
						.append("','")
						.append(escapeSql(col2))
						.append("','A','")
						.append(ts)
						.append("'")
						.append(")")
						.append(";")
						.toString();
					output.append(sql);
					output.append("\n");
					
					sql = null;
				}
				
				// Incrementing after the check makes the counter equal the current row's
				// zero-based position during that test.
				totalRowsCount ++;
				row = null;
				
			}
			
			System.out.println(output.toString());
			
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
	 * Doubles single quotes so codes and descriptions stay inside their literals.
	 */
	private static String escapeSql(String value) {
		return value.replace("'", "''");
	}

	/**
	 * Numeric cells above zero are returned as plain text, so 1.0E3 gives 1000. Other values give
	 * an empty string.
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
