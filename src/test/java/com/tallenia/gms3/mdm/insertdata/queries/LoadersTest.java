/*
 * Each test writes small workbooks with workbook(), runs a loader's main through run(), which
 * captures System.out and System.err, and compares the SQL text with expected inserts built from
 * the constants below. Most tests then execute that SQL on the shared connection and read rows
 * back with query(), whose text form prints SQL nulls as null. A loader whose SQL looks up a
 * parent by code runs only after the parent's SQL has been executed in the same test, since the
 * rollback after each test removes everything that test inserted.
 */
package com.tallenia.gms3.mdm.insertdata.queries;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.tallenia.gms3.mdm.TestDatabase;

/**
 * The Excel-to-SQL loaders, each run on a small workbook written under the exact name it reads: on Linux its
 * C:\... path is one file name in the working directory. One loader of each kind also has its SQL loaded into
 * mdm_test (in a transaction rolled back after each test), and its rows are checked for their parent ids.
 */
public class LoadersTest {

	/**
	 * Every workbook and SQL path starts here and must equal the loader's own path character for
	 * character; a wrong path shows up as the loader's stack trace on System.err, which run()
	 * turns into a failure.
	 */
	private static final String GMS3 = "C:\\Users\\devuser\\Desktop\\GMS3\\";
	private static final String MAY27 = GMS3 + "Master Data Maintenance Tool\\Final Data 27 May\\";
	private static final String JULY17 = GMS3 + "MDM - DMT Business feedback\\MDM Latest Data_17 July\\";
	private static final String D0628 = GMS3 + "MDM - DMT Business feedback\\MDM Lastest Data\\MDM_data_0628\\MDM_data_0628\\";
	private static final String CVC = D0628 + "CVC Categories\\";
	/**
	 * Opening of the country-locale id subselect the loaders print; expected SQL closes it with a
	 * code, so CL + "CA')" ends in MDM_CL_LOCALE_CODE='CA').
	 */
	private static final String CL = "(select MDM_CL_ID from GMS3_MDM_COUNTRY_LOCALE WHERE MDM_CL_LOCALE_CODE='";
	/**
	 * Same for the manual-language id, closed with a language code, as in ML + "fr-CA')".
	 */
	private static final String ML = "(select MDM_ML_ID FROM GMS3_MDM_MANUAL_LANGUAGE WHERE MDM_ML_LANG_CODE = '";
	/**
	 * Matches a quoted timestamp with a four-digit year, two-digit date and time fields and
	 * fractional seconds; replaceAll turns each into TS so the expected text does not depend on
	 * the clock.
	 */
	private static final String TIMESTAMP = "'\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+'";

	/**
	 * Shared by all tests; with autocommit off, every statement a test executes stays in one open
	 * transaction until rollback() discards it.
	 */
	private static Connection db;

	@BeforeClass
	public static void connect() throws Exception {
		TestDatabase.prepare();
		db = TestDatabase.connection();
		// Without this the loaded rows would be committed, and their codes and ids would leak into
		// later tests and later runs.
		db.setAutoCommit(false);
	}

	@After
	public void rollback() throws SQLException {
		db.rollback();
	}

	@AfterClass
	public static void close() throws SQLException {
		db.close();
	}

	@Test
	public void countryLocaleAndManualLanguageSkipTwoHeaderRows() throws Exception {
		// The first two rows are the title and header rows the loader is expected to skip; ZW has
		// no description cell, so its description comes out as ''.
		workbook(MAY27 + "CountryLocale.xlsx", "Country Locale", "Code|Description", "NZ|New Zealand", "CI|Cote d'Ivoire", "ZW");
		String cl = "INSERT INTO GMS3_MDM_COUNTRY_LOCALE(MDM_CL_LOCALE_CODE,MDM_CL_LOCALE_DESC,MDM_CL_FLAG,MDM_CL_CREATED_TMSTP) VALUES(";
		// These two loaders only print, so no SQL file is passed.
		String sql = run(CountryLocale::main, null);
		// The apostrophe in Cote d'Ivoire is doubled inside the SQL literal.
		assertEquals(cl + "'NZ','New Zealand','A',TS);\n" + cl + "'CI','Cote d''Ivoire','A',TS);\n" + cl + "'ZW','','A',TS);\n\n", sql.replaceAll(TIMESTAMP, "TS"));
		db.createStatement().execute(sql);
		// ORDER BY MDM_CL_ID gives insertion order, and the stored description has its single
		// quote back.
		assertEquals("NZ,New Zealand,A\nCI,Cote d'Ivoire,A", query("SELECT MDM_CL_LOCALE_CODE, MDM_CL_LOCALE_DESC, MDM_CL_FLAG"
				+ " FROM GMS3_MDM_COUNTRY_LOCALE WHERE MDM_CL_LOCALE_CODE IN ('NZ','CI') ORDER BY MDM_CL_ID"));

		workbook(MAY27 + "ManualLanguage.xlsx", "Manual Language", "Code|Description|Country", "fr-US|French (U.S.)|US",
				"en-MX|Mexico's English|MX", "xx-ZZ|Nowhere|ZZ");
		String ml = "INSERT INTO GMS3_MDM_MANUAL_LANGUAGE(MDM_CL_ID,MDM_ML_LANG_CODE,MDM_ML_LANG_DESC,MDM_ML_FLAG,MDM_ML_CREATED_TMSTP) VALUES(" + CL;
		sql = run(ManualLanguage::main, null);
		assertEquals(ml + "US'),'fr-US','French (U.S.)','A',TS);\n" + ml + "MX'),'en-MX','Mexico''s English','A',TS);\n"
				+ ml + "ZZ'),'xx-ZZ','Nowhere','A',TS);\n\n", sql.replaceAll(TIMESTAMP, "TS"));
		db.createStatement().execute(sql);
		// The country subselect resolves US and MX to ids already in mdm_test; ZZ matches no
		// locale, so the subselect yields null and the row is still inserted with a null
		// MDM_CL_ID.
		assertEquals("fr-US,1,French (U.S.),A\nen-MX,3,Mexico's English,A\nxx-ZZ,null,Nowhere,A", query("SELECT MDM_ML_LANG_CODE, MDM_CL_ID,"
				+ " MDM_ML_LANG_DESC, MDM_ML_FLAG FROM GMS3_MDM_MANUAL_LANGUAGE WHERE MDM_ML_LANG_CODE IN ('fr-US','en-MX','xx-ZZ') ORDER BY MDM_ML_ID"));
	}

	@Test
	public void categoryThenSubCategoryByCategoryCode() throws Exception {
		// a numeric code of ten million or more keeps its digits; missing cells are empty
		workbook(JULY17 + "CategorySheet.xlsx", "CATX|Brakes & Pads|||Freins", "CATY|Driver's Seat|||Siege d'auto", "#12345678");
		// Every row here gets the CA locale and fr-CA language, whatever the sheet holds; the code
		// follows in the next quoted value.
		String c = "INSERT INTO GMS3_MDM_CATEGORY(MDM_CL_ID,MDM_ML_ID,MDM_CAT_CODE,MDM_CAT_NAME_ENG_LANG,MDM_CAT_NAME_REGIONAL_LANG,MDM_CAT_FLAG) VALUES("
				+ CL + "CA')," + ML + "fr-CA'),'";
		String sql = run(Category::main, JULY17 + "category.sql");
		// '&' becomes ' AND ', the regional name is taken from the fifth cell past the two empty
		// ones, and the numeric row keeps 12345678 with '' for its missing names. category.sql
		// holds the same text, which run() checks.
		assertEquals(c + "CATX','Brakes AND Pads','Freins','1');\n" + c + "CATY','Driver''s Seat','Siege d''auto','1');\n"
				+ c + "12345678','','','1');\n", sql);
		db.createStatement().execute(sql);

		// NOPE names no category inserted above, to show what an orphan row turns into.
		workbook(JULY17 + "SubCategorySHeet.xlsx", "CATX|SCX1|Disc Pads", "NOPE|SCX2|Orphan's");
		String s = "INSERT INTO GMS3_MDM_SUB_CATEGORY(MDM_CL_ID,MDM_ML_ID,MDM_CAT_ID,MDM_SCAT_CODE,MDM_SCAT_NAME_ENG_LANG,MDM_SCAT_NAME_REGIONAL_LANG,"
				+ "MDM_SCAT_FLAG) VALUES(" + CL + "CA')," + ML + "fr-CA'),(SELECT MDM_CAT_ID FROM GMS3_MDM_CATEGORY WHERE MDM_CAT_CODE='";
		sql = run(SubCategory::main, JULY17 + "subcategory.sql");
		// The parent is looked up by category code together with MDM_ML_ID=24, and the regional
		// name is '' in both rows.
		assertEquals(s + "CATX' AND MDM_ML_ID=24),'SCX1','Disc Pads','','1');\n" + s + "NOPE' AND MDM_ML_ID=24),'SCX2','Orphan''s','','1');\n", sql);
		db.createStatement().execute(sql);
		// SCX2 is stored with a null MDM_CAT_ID, so the LEFT JOIN gives null; both rows carry the
		// ids the CA and fr-CA subselects found, 2 and 24.
		assertEquals("SCX1,2,24,CATX,Disc Pads\nSCX2,2,24,null,Orphan's", query("SELECT s.MDM_SCAT_CODE, s.MDM_CL_ID, s.MDM_ML_ID, c.MDM_CAT_CODE,"
				+ " s.MDM_SCAT_NAME_ENG_LANG FROM GMS3_MDM_SUB_CATEGORY s LEFT JOIN GMS3_MDM_CATEGORY c ON c.MDM_CAT_ID = s.MDM_CAT_ID"
				+ " WHERE s.MDM_SCAT_CODE LIKE 'SCX_' ORDER BY 1"));
	}

	@Test
	public void subCategoryEsiCategoryWritesRowsWithACategoryName() throws Exception {
		// Column layout: category name in the second cell, code in the fourth, name in the sixth.
		// The rows with '-', DUMMY or no category, and the empty row, are expected to be left out
		// of the output.
		workbook(MAY27 + "SubCategory.xlsx", "|HEATER, VENTILATION & AIR CONDITIONING (HVAC)||H01||Heater", "|-||X01||Dash", "|DUMMY||X02||Dummy",
				"|||X03||No category", "", "|Body/Trim - Seats & Belts||B01||Seat Belt", "|PERSONALIZATION FEATURES||P01||Memory");
		// Removed first so the read below can only see a file this run wrote; if the loader writes
		// nothing, FileInputStream fails.
		Files.deleteIfExists(Paths.get(MAY27 + "SubCategory_ESI.xlsx"));
		run(SubCategory_esiCategory::main, null);
		StringBuilder rows = new StringBuilder();
		try (XSSFWorkbook written = new XSSFWorkbook(new FileInputStream(MAY27 + "SubCategory_ESI.xlsx"))) {
			for (Row row : written.getSheet("Data")) {
				for (Cell cell : row) {
					// A Row iterates only cells that exist, so the '||' in the expectation is a
					// cell holding an empty string; a numeric cell would make getStringCellValue
					// throw.
					rows.append(cell.getStringCellValue()).append('|');
				}
				rows.append('\n');
			}
		}
		// Category names become identifiers: the HVAC and PERSONALIZATION names map to fixed
		// values, and Body/Trim - Seats & Belts becomes Body_Trim___Seats_AND_Belts, with each
		// '/', ' ' and '-' turned into one underscore (' - ' gives three) and '&' written as AND.
		assertEquals("H01|Heater||HVAC|en_US|\nB01|Seat Belt||Body_Trim___Seats_AND_Belts|en_US|\nP01|Memory||PERSONALIZED_FEATURES|en_US|\n",
				rows.toString());
	}

	@Test
	public void engineBookThenEngineTypeForMexicoOnly() throws Exception {
		// Only es-MX rows are expected, so EBX2 in en-US is dropped.
		workbook(D0628 + "ESIRELEASE_BTHEBK.xlsx", "EBX1|Motor 2.0L|es-MX", "EBX2|Engine 2.0L|en-US", "EBX3|Motor d'Or|es-MX", "#12345678||es-MX");
		String b = "INSERT INTO GMS3_MDM_ENGINE_BOOK(MDM_CL_ID,MDM_ML_ID,MDM_EB_CODE,MDM_EB_NAME_ENG_LANG,MDM_EB_NAME_REGIONAL_LANG,MDM_EB_FLAG) VALUES("
				+ CL + "MX')," + ML + "es-MX'),'";
		String sql = run(EngineBook::main, null);
		// The single name cell is written into both the English and the regional column.
		assertEquals(b + "EBX1','Motor 2.0L','Motor 2.0L','1');\n" + b + "EBX3','Motor d''Or','Motor d''Or','1');\n" + b + "12345678','','','1');\n\n", sql);
		db.createStatement().execute(sql);

		// Only es-MX engine types are expected, so ETX2 in fr-CA is dropped; the group type comes
		// from the eighth cell, and the numeric-code row has none, giving ''.
		workbook(D0628 + "ESIRELEASE_BTHENGN.xlsx", "ETX1|L4 2.0L|es-MX|EBX1||||G'1", "ETX2|V6 3.6L|fr-CA|EBX1||||G2", "#12345678|V8|es-MX|EBX1");
		// The parent subselect names book EBX1 and language 25, the es-MX id the engine book rows
		// received.
		String t = "INSERT INTO GMS3_MDM_ENGINE_TYPE(MDM_CL_ID, MDM_ML_ID,MDM_EB_ID,MDM_ET_TYPE_CODE,MDM_ET_TYPE_NAME,MDM_ET_FLAG , MDM_ET_GROUP_TYPE)"
				+ " VALUES(" + CL + "MX')," + ML + "es-MX'),(SELECT MDM_EB_ID FROM GMS3_MDM_ENGINE_BOOK WHERE MDM_EB_CODE='EBX1' AND MDM_ML_ID=25 ),";
		sql = run(EngineType::main, null);
		assertEquals(t + "'ETX1','L4 2.0L','1','G''1');\n" + t + "'12345678','V8','1','');\n\n", sql);
		db.createStatement().execute(sql);
		// Only ETX1 matches 'ETX_'; it joins to EBX1 and carries the MX and es-MX ids 3 and 25.
		assertEquals("ETX1,3,25,EBX1,G'1", query("SELECT t.MDM_ET_TYPE_CODE, t.MDM_CL_ID, t.MDM_ML_ID, b.MDM_EB_CODE, t.MDM_ET_GROUP_TYPE"
				+ " FROM GMS3_MDM_ENGINE_TYPE t LEFT JOIN GMS3_MDM_ENGINE_BOOK b ON b.MDM_EB_ID = t.MDM_EB_ID WHERE t.MDM_ET_TYPE_CODE LIKE 'ETX_'"));
	}

	@Test
	public void missionBookForUsAndMissionTypeForCanada() throws Exception {
		// Only the en-US book row is expected; this test compares printed SQL only and executes
		// nothing.
		workbook(D0628 + "ESIRELEASE_BTHMBK.xlsx", "TBX1|6-Speed Auto|en-US", "TBX2|Caja 6AT|es-MX");
		assertEquals("INSERT INTO GMS3_MDM_TRANS_BOOK(MDM_CL_ID,MDM_ML_ID,MDM_TRANSBK_CODE,MDM_TRANSBK_NAME_ENG_LANG,MDM_TRANSBK_NAME_REGIONAL_LANG,"
				+ "MDM_TRANSBK_FLAG) VALUES(" + CL + "US')," + ML + "en-US'),'TBX1','6-Speed Auto','6-Speed Auto','1');\n\n", run(MissionBook::main, null));

		// Type rows are expected only for fr-CA, with the book looked up in language 24.
		workbook(D0628 + "ESIRELEASE_BTHMSON.xlsx", "TTX1|Boite d'or|fr-CA|TBX1", "TTX2|Trans|en-US|TBX1");
		assertEquals("INSERT INTO GMS3_MDM_TRANS_TYPE(MDM_CL_ID, MDM_ML_ID, MDM_TRANSBK_ID,MDM_TRANS_TYPE_TYPE_CODE,MDM_TRANS_TYPE_TYPE_NAME,"
				+ "MDM_TRANS_TYPE_FLAG) VALUES(" + CL + "CA')," + ML + "fr-CA'),(SELECT MDM_TRANSBK_ID FROM GMS3_MDM_TRANS_BOOK WHERE MDM_TRANSBK_CODE="
				+ "'TBX1' AND MDM_ML_ID=24),'TTX1','Boite d''or','1');\n\n", run(MissionType::main, null));
	}

	@Test
	public void carlineThenCarlineCodesByEnglishName() throws Exception {
		// CarlineCodes reads the first sheet, Carline the third
		workbook(JULY17 + "CarlineSheet.xlsx", "fr-CA|1GC|CKX| Silverado X |MY2019|#2021", "es-MX|3GN|TRX|trax's|2020my|MY2022", "--", "--",
				"en-US|Silverado X", "fr-CA|Silverado X", "en-US|TRAX's", "xx-XX|Unknown");
		// The locale code follows the language: en-US gives US, fr-CA gives CA, and xx-XX gives an
		// empty code, so that row's subselects find nothing.
		String d = "INSERT INTO GMS3_MDM_CARLINE_DETAIL (MDM_CL_ID, MDM_ML_ID,  MDM_CRLN_NAME_ENG_LANG, MDM_CRLN_NAME_REGIONAL_LANG ) VALUES(" + CL;
		// Carline and CarlineCodes both write carline.sql; run() deletes it before each, so each
		// comparison sees only its own loader's file.
		String sql = run(Carline::main, JULY17 + "carline.sql");
		assertEquals(d + "US'), " + ML + "en-US'), 'Silverado X','Silverado X');\n" + d + "CA'), " + ML + "fr-CA'), 'Silverado X','Silverado X');\n"
				+ d + "US'), " + ML + "en-US'), 'TRAX''s','TRAX''s');\n" + d + "'), " + ML + "xx-XX'), 'Unknown','Unknown');\n", sql);
		db.createStatement().execute(sql);

		// Codes find their detail row by trimmed, lower-cased English name in en-US, so '
		// Silverado X ' on the first sheet matches the stored 'Silverado X'.
		String c = "INSERT INTO GMS3_MDM_CARLINE_CODES (MDM_CRLN_ID, MDM_CRLN_CODE,   MDM_CRLN_YEAR_START, MDM_CRLN_YEAR_END, MDM_CRLN_FLAG, "
				+ "MDM_CRLN_WMI_CODE) VALUES((select MDM_CRLN_ID from GMS3_MDM_CARLINE_DETAIL WHERE TRIM(LOWER(MDM_CRLN_NAME_ENG_LANG)) ='";
		sql = run(CarlineCodes::main, JULY17 + "carline.sql");
		// Years lose their MY prefix or my suffix, the numeric 2021 keeps its digits, the WMI code
		// from the second cell goes last, and the sheet's own language (fr-CA, es-MX) does not
		// appear.
		assertEquals(c + "silverado x' and MDM_ML_ID=" + ML + "en-US') ),  'CKX','2019', '2021','1', '1GC');\n"
				+ c + "trax''s' and MDM_ML_ID=" + ML + "en-US') ),  'TRX','2020', '2022','1', '3GN');\n", sql);
		db.createStatement().execute(sql);
		// Both codes resolve to the en-US detail rows, whose locale and language ids are 1.
		assertEquals("CKX,1,1,Silverado X,2019,2021\nTRX,1,1,TRAX's,2020,2022", query("SELECT c.MDM_CRLN_CODE, d.MDM_CL_ID, d.MDM_ML_ID,"
				+ " d.MDM_CRLN_NAME_ENG_LANG, c.MDM_CRLN_YEAR_START, c.MDM_CRLN_YEAR_END FROM GMS3_MDM_CARLINE_CODES c"
				+ " LEFT JOIN GMS3_MDM_CARLINE_DETAIL d ON d.MDM_CRLN_ID = c.MDM_CRLN_ID WHERE c.MDM_CRLN_CODE IN ('CKX','TRX') ORDER BY 1"));
		// The xx-XX detail row is stored with both ids null.
		assertEquals("null,null", query("SELECT MDM_CL_ID, MDM_ML_ID FROM GMS3_MDM_CARLINE_DETAIL WHERE MDM_CRLN_NAME_ENG_LANG = 'Unknown'"));
	}

	@Test
	public void vinForCarlineBmInFrenchCanadaOnly() throws Exception {
		// Only rows for fr-CA and carline BM are expected: the en-US row and the CK row are
		// dropped, and the last row has no engine code.
		workbook(D0628 + "ESIRELEASE_BTHVIN_Corrected.xlsx", "fr-CA|BM|ab12|a00001|a99999|LFX|M5U|G'1|||||2gc",
				"en-US|BM|cd34|c00001|c99999|LFX|M5U|G1|||||1gc", "fr-CA|CK|ef56|e00001|e99999|LFX|M5U|G1|||||2gc",
				"fr-CA|BM|gh78|g00001|g99999||M5U|G1|||||2gc");
		String sql = run(Vin::main, JULY17 + "vin.sql");
		String v = "INSERT INTO GMS3_MDM_VIN_DETAIL(MDM_CL_ID,MDM_ML_ID,MDM_CRLN_ID,MDM_VIN_WMI_CODE, MDM_VIN_VDS_CODE, MDM_VIN_VIS_START_RANGE,"
				+ "MDM_VIN_VIS_END_RANGE,MDM_VIN_ENGINE_CODE, MDM_VIN_TRANSMISSION_CODE,MDM_VIN_FLAG,MDM_VIN_GROUP_CODE) VALUES(" + CL + "CA'),"
				+ ML + "fr-CA'),420,'2GC','";
		// VDS code, range ends and WMI code are upper-cased, the fixed 420 goes into MDM_CRLN_ID
		// for each row, and the quote in the group code is doubled.
		assertEquals(v + "AB12','A00001','A99999','LFX','M5U','1','G''1');\n" + v + "GH78','G00001','G99999','','M5U','1','G1');\n", sql);
		db.createStatement().execute(sql);
		assertEquals("2,24,420,2GC,A99999", query("SELECT MDM_CL_ID, MDM_ML_ID, MDM_CRLN_ID, MDM_VIN_WMI_CODE, MDM_VIN_VIS_END_RANGE"
				+ " FROM GMS3_MDM_VIN_DETAIL WHERE MDM_VIN_VDS_CODE = 'AB12'"));
	}

	@Test
	public void cvcCategoryToConditionChain() throws Exception {
		// Every CVC insert starts with the US locale and en-US language subselects.
		String en = CL + "US')," + ML + "en-US'),";
		// CVZ has no name, so both of its name columns come out ''.
		workbook(GMS3 + "MDM - DMT Business feedback\\CVC_15 aug\\db_excel.xlsx", "CVX|Brakes & Steering", "CVZ");
		String sql = run(CVCCategory::main, MAY27 + "WD-category.sql");
		String k = "INSERT INTO GMS3_MDM_CVC_CATEGORY(MDM_CL_ID,MDM_ML_ID,MDM_CVC_CAT_CODE,MDM_CVC_CAT_NAME_ENG_LANG,MDM_CVC_CAT_NAME_REG_LANG,"
				+ "MDM_CVC_CAT_FLAG) VALUES(" + en;
		assertEquals(k + "'CVX','Brakes AND Steering','Brakes AND Steering','1');\n" + k + "'CVZ','','','1');\n", sql);
		// Each CVC level is executed before the next loader runs, because every child row's
		// subselects read the row just inserted for its parent.
		db.createStatement().execute(sql);

		workbook(CVC + "SUBCATEGORY.xlsx", "CVX-S|Pedal's feel||CVX");
		sql = run(CVCSubCategory::main, CVC + "SUBCATEGORY.sql");
		assertEquals("INSERT INTO GMS3_MDM_CVC_SUB_CATEGORY(MDM_CL_ID,MDM_ML_ID,MDM_CVC_CAT_ID,MDM_CVC_SCAT_CODE,MDM_CVC_SCAT_NAME_ENG_LANG,"
				+ "MDM_CVC_SCAT_NAME_REG_LANG,MDM_CVC_SCAT_FLAG) VALUES(" + en + parent("CAT", "CVC_CATEGORY", "CAT", "CVX")
				+ ",'CVX-S','Pedal''s feel','Pedal''s feel','1');\n", sql);
		db.createStatement().execute(sql);

		workbook(CVC + "SYMPTOM.xlsx", "CVX-Y|Noise||CVX-S");
		sql = run(CVCSymptom::main, CVC + "SYMPTOM.sql");
		// A symptom takes both its category and sub category ids from the sub category row found
		// by its parent's code, instead of looking up the category directly.
		assertEquals("INSERT INTO GMS3_MDM_CVC_SYMPTOM(MDM_CL_ID,MDM_ML_ID,MDM_CVC_CAT_ID,MDM_CVC_SCAT_ID,MDM_CVC_SYM_CODE,MDM_CVC_SYM_NAME_ENG_LANG,"
				+ "MDM_CVC_SYM_NAME_REG_LANG,MDM_CVC_SYM_FLAG) VALUES(" + en + parent("CAT", "CVC_SUB_CATEGORY", "SCAT", "CVX-S") + ","
				+ parent("SCAT", "CVC_SUB_CATEGORY", "SCAT", "CVX-S") + ",'CVX-Y','Noise','Noise','1');\n", sql);
		db.createStatement().execute(sql);

		workbook(CVC + "SUBSYMPTOM.xlsx", "CVX-YS|Squeal & Grind||CVX-Y");
		sql = run(CVCSubSymptom::main, CVC + "SUBSYMPTOM.sql");
		// Likewise the sub symptom copies all three ancestor ids from the symptom row.
		assertEquals("INSERT INTO GMS3_MDM_CVC_SUB_SYMPTOM(MDM_CL_ID,MDM_ML_ID,MDM_CVC_CAT_ID,MDM_CVC_SCAT_ID,MDM_CVC_SYM_ID,MDM_CVC_SSYM_CODE,"
				+ "MDM_CVC_SSYM_NAME_ENG_LANG,MDM_CVC_SSYM_NAME_REG_LANG,MDM_CVC_SSYM_FLAG) VALUES(" + en + parent("CAT", "CVC_SYMPTOM", "SYM", "CVX-Y")
				+ "," + parent("SCAT", "CVC_SYMPTOM", "SYM", "CVX-Y") + "," + parent("SYM", "CVC_SYMPTOM", "SYM", "CVX-Y")
				+ ",'CVX-YS','Squeal AND Grind','Squeal AND Grind','1');\n", sql);
		db.createStatement().execute(sql);

		workbook(CVC + "CONDITION.xlsx", "CVX-C|When cold||CVX-YS");
		sql = run(CVCCondition::main, CVC + "CONDITION.sql");
		String p = "CVC_SUB_SYMPTOM";
		assertEquals("INSERT INTO GMS3_MDM_CVC_CONDITION(MDM_CL_ID,MDM_ML_ID,MDM_CVC_CAT_ID,MDM_CVC_SCAT_ID,MDM_CVC_SYM_ID,MDM_CVC_SSYM_ID,MDM_CVC_CON_CODE,"
				+ "MDM_CVC_CON_NAME_ENG_LANG,MDM_CVC_CON_NAME_REG_LANG,MDM_CVC_CON_FLAG) VALUES(" + en + parent("CAT", p, "SSYM", "CVX-YS") + ","
				+ parent("SCAT", p, "SSYM", "CVX-YS") + "," + parent("SYM", p, "SSYM", "CVX-YS") + "," + parent("SSYM", p, "SSYM", "CVX-YS")
				+ ",'CVX-C','When cold','When cold','1');\n", sql);
		db.createStatement().execute(sql);
		// The joins show each of the four copied ids reaching the row with the intended code, with
		// locale and language id 1.
		assertEquals("CVX-C,1,1,CVX,CVX-S,CVX-Y,CVX-YS", query("SELECT c.MDM_CVC_CON_CODE, c.MDM_CL_ID, c.MDM_ML_ID, k.MDM_CVC_CAT_CODE,"
				+ " s.MDM_CVC_SCAT_CODE, y.MDM_CVC_SYM_CODE, z.MDM_CVC_SSYM_CODE FROM GMS3_MDM_CVC_CONDITION c"
				+ " LEFT JOIN GMS3_MDM_CVC_CATEGORY k ON k.MDM_CVC_CAT_ID = c.MDM_CVC_CAT_ID"
				+ " LEFT JOIN GMS3_MDM_CVC_SUB_CATEGORY s ON s.MDM_CVC_SCAT_ID = c.MDM_CVC_SCAT_ID"
				+ " LEFT JOIN GMS3_MDM_CVC_SYMPTOM y ON y.MDM_CVC_SYM_ID = c.MDM_CVC_SYM_ID"
				+ " LEFT JOIN GMS3_MDM_CVC_SUB_SYMPTOM z ON z.MDM_CVC_SSYM_ID = c.MDM_CVC_SSYM_ID WHERE c.MDM_CVC_CON_CODE = 'CVX-C'"));
	}

	/** The CVC loaders' subselect of a parent id by the parent's code, in language 1. */
	private static String parent(String idColumn, String table, String codeColumn, String code) {
		// For example parent("CAT", "CVC_SUB_CATEGORY", "SCAT", "CVX-S") gives (SELECT
		// MDM_CVC_CAT_ID FROM GMS3_MDM_CVC_SUB_CATEGORY WHERE MDM_CVC_SCAT_CODE = 'CVX-S' AND
		// MDM_ML_ID=1).
		return "(SELECT MDM_CVC_" + idColumn + "_ID FROM GMS3_MDM_" + table + " WHERE MDM_CVC_" + codeColumn + "_CODE = '" + code + "' AND MDM_ML_ID=1)";
	}

	/**
	 * Writes a workbook under the given name. Each row is its cells joined by '|' (an empty one is left out, as
	 * in a sheet where nothing was typed; '#' before a number makes it numeric); a row "--" starts the next sheet.
	 */
	private static void workbook(String name, String... rows) throws IOException {
		// The file is replaced on each call, so a test can rewrite the workbook a loader reads.
		try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(name)) {
			// Rows before the first '--' go to this sheet; two '--' rows in a row leave an empty
			// sheet between, which is how the carline test reaches the third sheet.
			Sheet sheet = workbook.createSheet();
			for (String row : rows) {
				if (row.equals("--")) {
					sheet = workbook.createSheet();
					continue;
				}
				// The new row's index is the count of rows already made, so each sheet's rows are
				// numbered 0, 1, 2 in order; an empty string still makes a row, just one with no
				// cells.
				Row line = sheet.createRow(sheet.getPhysicalNumberOfRows());
				// The -1 limit keeps trailing empty fields, so each value stays at its column
				// index: 'a||b' puts b in cell 2.
				String[] cells = row.split("\\|", -1);
				for (int i = 0; i < cells.length; i++) {
					if (cells[i].startsWith("#")) {
						// '#12345678' becomes the double 1.2345678E7 in a numeric cell.
						line.createCell(i).setCellValue(Double.parseDouble(cells[i].substring(1)));
					} else if (!cells[i].isEmpty()) {
						line.createCell(i).setCellValue(cells[i]);
					}
				}
			}
			workbook.write(out);
		}
	}

	/**
	 * Runs a loader and returns the SQL it printed, or the SQL file it wrote (which must be what it printed).
	 * The loaders catch every exception and print its stack trace: anything on System.err fails the test.
	 */
	private static String run(Consumer<String[]> loader, String sqlFile) throws IOException {
		if (sqlFile != null) {
			// Deleted so the read below fails unless the loader wrote the file during this run.
			Files.deleteIfExists(Paths.get(sqlFile));
		}
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// The real streams are saved and put back in finally, even if a loader throws, so later
		// output does not go into these buffers.
		PrintStream out = System.out;
		PrintStream err = System.err;
		try {
			// Autoflush is on, so everything printed has reached the buffer before it is read.
			System.setOut(new PrintStream(printed, true));
			System.setErr(new PrintStream(errors, true));
			// Loaders take no arguments; their input and output paths are fixed.
			loader.accept(new String[0]);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// Any stack trace a loader caught and printed fails the test here.
		assertEquals("", errors.toString());
		if (sqlFile == null) {
			return printed.toString();
		}
		String written = new String(Files.readAllBytes(Paths.get(sqlFile)));
		// The printed text must be the file's text plus one final newline.
		assertEquals(written + "\n", printed.toString());
		return written;
	}

	/** The rows of a query, columns joined by ',' and rows by '\n'. */
	private static String query(String sql) throws SQLException {
		StringBuilder rows = new StringBuilder();
		try (ResultSet result = db.createStatement().executeQuery(sql)) {
			while (result.next()) {
				for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
					// A comma goes before every column after the first and a newline before the
					// first column of every row after the first; a SQL NULL is appended as the
					// text null, and no rows give ''.
					rows.append(i > 1 ? "," : rows.length() > 0 ? "\n" : "").append(result.getString(i));
				}
			}
		}
		return rows.toString();
	}
}
