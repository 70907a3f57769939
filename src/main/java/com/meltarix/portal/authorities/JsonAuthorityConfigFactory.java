/*
 * Holds the authority configs for one brand as read from JSON and answers lookups by authority
 * name with a linear scan. Each list entry names its concrete class in a "type" property, which is
 * either "LegacyComsAuthorityConfig" or "DavAuthorityConfig".
 */
package com.meltarix.portal.authorities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;
import com.meltarix.davsync.syncservice.setup.DavAuthorityConfig;
import com.meltarix.davsync.syncservice.setup.LegacyComsAuthorityConfig;

import java.util.List;

final class JsonAuthorityConfigFactory implements AuthorityConfigFactory {
    private final List<AuthorityConfig> authorities;

    /**
     * Jackson calls this constructor with the "authorities" array. The type annotations on the
     * parameter pick each element's class from its "type" value, so {"type":"DavAuthorityConfig",
     * ...} becomes a DavAuthorityConfig.
     */
    @JsonCreator
    public JsonAuthorityConfigFactory(
            @JsonSubTypes({
                    @JsonSubTypes.Type(name = "LegacyComsAuthorityConfig", value = LegacyComsAuthorityConfig.class),
                    @JsonSubTypes.Type(name = "DavAuthorityConfig", value = DavAuthorityConfig.class)
            })
            @JsonProperty("authorities")
            @JsonTypeInfo(
                    use = JsonTypeInfo.Id.NAME,
                    include = JsonTypeInfo.As.PROPERTY,
                    property = "type"
            )
            List<AuthorityConfig> authorities
    ) {
        this.authorities = authorities;
    }

    @Override
    public boolean hasAuthority(String authority) {
        // Calls equals on the argument, so authority must be non-null. An entry whose authority()
        // is null simply fails to match.
        for (AuthorityConfig authorityConfig : authorities) {
            if (authority.equals(authorityConfig.authority())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AuthorityConfig authorityConfig(String authority) {
        // Returns the first entry with an equal authority, so if two entries share a name the
        // later one is never returned.
        for (AuthorityConfig authorityConfig : authorities) {
            if (authority.equals(authorityConfig.authority())) {
                return authorityConfig;
            }
        }
        // No match yields the shared unsyncable config rather than null, so callers can check
        // syncable() without a null check.
        return UnsyncableAuthorityConfig.INSTANCE;
    }

}
