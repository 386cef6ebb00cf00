// Stand-in of the Facebook sign-in and share service for this app (sign-in services are not
// rebuilt). It answers as the signed-in account whose fields stubs/facebook.properties holds.
package com.facebook;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class FacebookService {

	private static final String SETTINGS = "stubs/facebook.properties";
	private static Properties session;

	/**
	 * Signs in and returns the account's fields (id, first_name, last_name, email, birthday,
	 * gender), or null when no account can be read.
	 */
	public static synchronized Properties login() {
		if (session == null) {
			Properties account = new Properties();
			try (Reader in = new InputStreamReader(new FileInputStream(SETTINGS), "UTF-8")) {
				account.load(in);
			} catch (IOException e) {
				return null;
			}
			session = account;
		}
		return session;
	}

	/** Posts the link on the account's wall, signing in first; false when sign-in fails. */
	public static synchronized boolean share(String title, String desc, String img, String url) {
		return login() != null;
	}

	public static synchronized void logout() {
		session = null;
	}
}
