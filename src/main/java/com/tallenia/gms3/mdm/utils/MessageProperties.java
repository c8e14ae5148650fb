/*
 * Loads one messages resource per instance, taking the locale-specific file when it exists and the
 * default file otherwise, and formats its entries with MessageFormat.
 */
package com.tallenia.gms3.mdm.utils;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Screen messages of the user's locale (messages_{locale}.properties), or the default messages.properties.
 */
public class MessageProperties {

	private Properties properties = new Properties();

	public MessageProperties(Object locale) {
		ClassLoader loader = MessageProperties.class.getClassLoader();
		InputStream in = null;
		// The locale becomes text by string concatenation, so its toString names the file: a
		// locale that prints as fr_CA looks for messages_fr_CA.properties.
		if (locale != null) {
			in = loader.getResourceAsStream("messages_" + locale + ".properties");
		}
		// Also used when the locale file is absent. If neither file exists, load gets null and
		// fails, which surfaces as the IllegalStateException below.
		if (in == null) {
			in = loader.getResourceAsStream("messages.properties");
		}
		try (InputStream stream = in) {
			properties.load(stream);
		} catch (Exception e) {
			throw new IllegalStateException("messages.properties could not be read", e);
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String addMessage(String key, String... args) {
		// The arguments fill {0}, {1} and so on, in order.
		return MessageFormat.format(getProperty(key), (Object[]) args);
	}

	/**
	 * The same as addMessage, with the arguments given first.
	 */
	public String getMessage(String[] args, String key) {
		return addMessage(key, args);
	}
}
