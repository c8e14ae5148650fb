/*
 * Copies sub-category rows from the first sheet of one workbook into a sheet named "Data" in a new
 * workbook, reshaping them. The category name in column 1 decides whether a row is kept. Kept rows
 * get a normalized category key and are written with the sub-category code and name from columns 3
 * and 5. totalRowsCount is the next output row index, so kept rows land packed from row 0 with no
 * gaps. The new workbook goes to a second .xlsx file once all rows are read.
 */
package com.tallenia.gms3.mdm.insertdata.queries;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SubCategory_esiCategory {

	public static void main(String[] args) {
		try {
			File excelFile = new File("C:\\Users\\devuser\\Desktop\\GMS3\\Master Data Maintenance Tool\\Final Data 27 May\\SubCategory.xlsx");
			InputStream inputStream = new FileInputStream(excelFile);
			File newExcelFile = new File("C:\\Users\\devuser\\Desktop\\GMS3\\Master Data Maintenance Tool\\Final Data 27 May\\SubCategory_ESI.xlsx");

			XSSFWorkbook workbook = new XSSFWorkbook(inputStream);
			XSSFWorkbook newWbook = new XSSFWorkbook();
			XSSFSheet sheet = workbook.getSheetAt(0);
			XSSFSheet sheet1 = newWbook.createSheet("Data");
			Iterator<Row> rowIterator = sheet.iterator();
			int totalRowsCount = 0;
			StringBuilder output = new StringBuilder();
			Row row = null;
			String catName = null;
			String subCatCode = null;
			String subCatName = null;
			while (rowIterator.hasNext()) {
				row = rowIterator.next();
				catName = String.valueOf(readCellValue(row.getCell(1))).trim();
				subCatCode = String.valueOf(readCellValue(row.getCell(3))).trim();
				subCatName = String.valueOf(readCellValue(row.getCell(5))).trim();
				// Prints every category name read, kept or not, as a trace.
				System.out.println(catName);
				// Blank, "-" and "DUMMY" names are dropped. The matches are exact and
				// case-sensitive, so "dummy" is kept.
				if(catName != null && !"".equals(catName) && !"-".equals(catName) && !"DUMMY".equals(catName)) {
					XSSFRow row1 = sheet1.createRow(totalRowsCount);
					totalRowsCount++;
					
					catName = catName.trim();
					// These two names are replaced whole before the character rules below, which
					// would otherwise reshape them piece by piece.
					if(catName.equals("HEATER, VENTILATION & AIR CONDITIONING (HVAC)")) {
						catName = "HVAC";
					}
					if(catName.equals("PERSONALIZATION FEATURES")){
						catName = "PERSONALIZED FEATURES";
					}
					// Order matters here: "&" becomes "AND" before spaces turn to "_", so "BODY &
					// PAINT" ends as "BODY_AND_PAINT", and "A/C - UNIT" ends as "A_C___UNIT".
					catName = catName.replace("&", "AND");
					catName = catName.replace(" ", "_");
					catName = catName.replace("/", "_");
					catName = catName.replace("-", "_");
					
					Cell cell0 = row1.createCell(0);
					cell0.setCellValue(subCatCode);

					Cell cell1 = row1.createCell(1);
					cell1.setCellValue(subCatName);

					Cell cell2 = row1.createCell(2);
					// Column 2 is written as an empty string cell, not left absent.
					cell2.setCellValue("");

					Cell cell3 = row1.createCell(3);
					cell3.setCellValue(catName);
					Cell cell4 = row1.createCell(4);
					// Every kept row carries the fixed locale "en_US" in column 4.
					cell4.setCellValue("en_US");
				}
				
				row = null;
			}
			System.out.println(output.toString());

			FileOutputStream outputStream = new FileOutputStream(newExcelFile);
			// The output file is created only after the loop, so an exception on any row leaves no
			// new file.
			newWbook.write(outputStream);

			sheet = null;
			workbook = null;
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Numeric cells come back as text without a zero fraction, string cells as they are, other types as an empty string
	private static Object readCellValue(Cell cell) {
		Object cellValue = "";
		try {
			if(cell != null) {
				if(cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
					cellValue = cell.getNumericCellValue();
					// For example, 42.0 becomes "42.0", its fraction "0" parses to zero and the
					// result is "42". 0 or a negative gives "".
					if(cell.getNumericCellValue()> 0){
						String val = new BigDecimal(String.valueOf(cellValue)).toPlainString();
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
