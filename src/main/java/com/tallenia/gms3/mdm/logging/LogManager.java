package com.tallenia.gms3.mdm.logging;

/**
 * Hands out the project's Logger for a class.
 */
public class LogManager {

	public static Logger getLogger(Class<?> cls) {
		return new Logger(cls.getName());
	}
}
