/*
 * Checks that the project's Logger from LogManager writes error, fatal and warn messages, with and
 * without a null throwable, to the log4j logger named for this class.
 */
package com.tallenia.gms3.mdm.logging;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class LoggerTest {

	private final StringWriter out = new StringWriter();

	/**
	 * The log4j logger is set up before the wrapper is fetched: additivity is off and existing
	 * appenders are removed so only this test's writer receives output, each event written as
	 * level, space, message and '|'.
	 */
	private Logger logger(Level level) {
		org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(LoggerTest.class);
		log.setLevel(level);
		log.setAdditivity(false);
		log.removeAllAppenders();
		log.addAppender(new WriterAppender(new PatternLayout("%p %m|"), out));
		return LogManager.getLogger(LoggerTest.class);
	}

	@Test
	public void writesErrorsAndFatalsAtInfo() {
		Logger logger = logger(Level.INFO);
		logger.error("e1");
		logger.error("e2", null);
		logger.fatal("f1");
		logger.fatal("f2", null);
		assertEquals("ERROR e1|ERROR e2|FATAL f1|FATAL f2|", out.toString());
	}

	@Test
	public void writesWarningsAtWarn() {
		Logger logger = logger(Level.WARN);
		logger.warn("w1");
		logger.warn("w2", null);
		assertEquals("WARN w1|WARN w2|", out.toString());
	}
}
