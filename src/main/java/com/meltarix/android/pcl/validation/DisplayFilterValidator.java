/*
 * Parses a JSON string into the filter type chosen by the subclass using a Jackson mapper, then
 * passes the result, the Android version and the device type to the subclass's isValid rule. A
 * parse failure is logged and counts as invalid, so checkValid never throws IOException.
 */
package com.meltarix.android.pcl.validation;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

import java.io.IOException;

import timber.log.Timber;

/**
 * Checks the displayFilter section of a PCL content against the specifications
 * implemented in the subclasses.
 */
public abstract class DisplayFilterValidator<T> {

	private ObjectMapper objectMapper = new ObjectMapper();
	private Class<T> type;

	public DisplayFilterValidator(Class<T> type) {
		this.type = type;
		// Extra JSON fields are skipped instead of failing the parse.
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		objectMapper.registerModule(new KotlinModule());
	}

	public boolean checkValid(String messageJson, int androidVersion, String deviceType) {

		try {
			T filter = objectMapper.readValue(messageJson, type);
			return isValid(filter, androidVersion, deviceType);
		} catch (IOException e) {
			Timber.e(e, "Failed parsing filter");
			return false;
		}
	}

	public abstract boolean isValid(T filter, int androidVersion, String deviceType);
}
