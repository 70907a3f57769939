/*
 * Builds the authority config factory for a brand from a JSON raw resource whose top level maps
 * brand names to factories. The resource is parsed anew on every call, and a null or unlisted
 * brand falls back to an empty factory.
 */
package com.meltarix.portal.authorities;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.web.mobile.android.mail.R;

import java.util.Map;

public final class JsonAuthorityConfigFactoryFactory implements AuthorityConfigFactoryFactory {

    private final Context context;

    public JsonAuthorityConfigFactoryFactory(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public AuthorityConfigFactory authorityConfigFactory(String brand) {
        ObjectMapper objectMapper = new ObjectMapper();
        // Unknown JSON fields are ignored instead of failing the whole parse.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            Map<String, JsonAuthorityConfigFactory> authorityConfigFactories = objectMapper.readValue(
                    context.getResources().openRawResource(R.raw.authority_config),
                    new TypeReference<Map<String, JsonAuthorityConfigFactory>>() {}
            );
            // For example, with keys "a" and "b" in the file, brand "c" or a null brand gets an
            // EmptyAuthorityConfigFactory.
            if (brand != null && authorityConfigFactories.containsKey(brand)) {
                return authorityConfigFactories.get(brand);
            } else {
                return new EmptyAuthorityConfigFactory();
            }
        } catch (Exception e) {
            // Any read or parse failure surfaces as an unchecked exception that names the brand.
            throw new RuntimeException(String.format("Can't read authority config for brand '%s'.", brand), e);
        }
    }

}
