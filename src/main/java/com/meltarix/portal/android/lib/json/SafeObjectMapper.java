/*
 * Jackson ObjectMapper whose constructor switches off one deserialization feature; every other
 * setting stays at Jackson's default.
 */
package com.meltarix.portal.android.lib.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * An ObjectMapper that does not fail on JSON properties the target class does not know, so new
 * server fields do not break reading.
 */
public class SafeObjectMapper extends ObjectMapper {

    public SafeObjectMapper() {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
