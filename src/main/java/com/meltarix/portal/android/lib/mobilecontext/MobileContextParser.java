/*
 * Turns the server's JSON text into a MobileContext and, separately, into a ScopeResolver built
 * from the document's "at-scopes" object. Both paths share one static ObjectMapper. Failures are
 * logged with Timber and end as null or an empty map, not as exceptions.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MobileContextParser {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    public MobileContextParser() {
        // Each new instance reconfigures the shared static mapper so that unknown JSON keys are
        // skipped instead of failing the whole parse.
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public MobileContext parse(String json) {
        MobileContext context;
        try {
            context = OBJECT_MAPPER.readValue(json, MobileContext.class);
        } catch (IOException e) {
            Timber.d(e, "Parsing of MobileMailContext failed");
            // Callers get null for malformed or unmappable JSON.
            context = null;
        }
        return context;
    }
    Map<String, String> parseScopeMap(String json) {
        Map<String, String> scopes = new HashMap<>();
        try {
            TypeReference<Map<String, String>> typeRef = new TypeReference<Map<String, String>>() {
            };

            JsonNode atScopeNode = OBJECT_MAPPER.readValue(json, ObjectNode.class).get("at-scopes");
            // For example, {"at-scopes":{"mail":"a"}} gives {mail=a}; when the key is missing, the
            // empty map stays.
            scopes = atScopeNode != null ? OBJECT_MAPPER.readValue(atScopeNode.toString(), typeRef) : scopes;
        } catch (IOException e) {
            Timber.d(e, "Parsing of at-scopes failed");
        }
        return scopes;
    }
    public ScopeResolver parseScopes(String json) {
        return new ScopeResolver(parseScopeMap(json));
    }
    
}
