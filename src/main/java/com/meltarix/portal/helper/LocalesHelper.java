/*
 * Decides whether a language and country pair means German as used in Germany, Switzerland or
 * Austria, comparing codes case-insensitively. A null or empty value on either side gives false,
 * while ("DE", "at") gives true.
 */
package com.meltarix.portal.helper;

import android.text.TextUtils;

public class LocalesHelper {

	private static final String GERMANY = "de";
	private static final String SWITZERLAND = "ch";
	private static final String AUSTRIA = "at";
	private static final String GERMAN_LANGUAGE = "de";

	private LocalesHelper() {
	}

	public static boolean isGermanLocale(String language, String country) {
		return !TextUtils.isEmpty(language) &&
				!TextUtils.isEmpty(country) &&
				GERMAN_LANGUAGE.equalsIgnoreCase(language) && isGermanSpeakingCountry(country);
	}

	private static boolean isGermanSpeakingCountry(String country) {
		return GERMANY.equalsIgnoreCase(country) ||
				SWITZERLAND.equalsIgnoreCase(country) ||
				AUSTRIA.equalsIgnoreCase(country);
	}
}
