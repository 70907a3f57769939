/*
 * Answers, for one brand, whether it handles a sync authority and what configuration that
 * authority gets.
 */
package com.meltarix.portal.authorities;

import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

/**
 * The {@link AuthorityConfig}s of one brand.
 */
public interface AuthorityConfigFactory {

    /**
     * Tells whether this brand knows the given authority.
     */
    boolean hasAuthority(String authority);

    /**
     * The config of the given authority, an unsyncable config if the brand doesn't sync it.
     */
    AuthorityConfig authorityConfig(String authority);
}
