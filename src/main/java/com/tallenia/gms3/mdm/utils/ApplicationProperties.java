/*
 * Loads the properties resource once, on the first getProperty call, and answers later lookups
 * from that cached Properties.
 */
package com.tallenia.gms3.mdm.utils;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads application.properties from the classpath.
 */
public class ApplicationProperties {

	private static Properties properties = null;

	public static synchronized String getProperty(String key) {
		// The check runs inside a synchronized method, so concurrent first calls load the file
		// only once.
		if (properties == null) {
			properties = new Properties();
			try (InputStream in = ApplicationProperties.class.getClassLoader().getResourceAsStream("application.properties")) {
				properties.load(in);
			} catch (Exception e) {
				// If the resource is missing, load receives a null stream and throws. Resetting
				// the field to null makes the next call retry instead of serving a half-filled
				// Properties.
				properties = null;
				throw new IllegalStateException("application.properties could not be read", e);
			}
		}
		return properties.getProperty(key);
	}
}
