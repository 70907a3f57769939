/*
 * Fallback factory that knows no authorities: hasAuthority always returns false and every lookup
 * yields the shared unsyncable config.
 */
package com.meltarix.portal.authorities;

import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

public final class EmptyAuthorityConfigFactory implements AuthorityConfigFactory {

    @Override
    public boolean hasAuthority(String authority) {
        return false;
    }

    @Override
    public AuthorityConfig authorityConfig(String authority) {
        return UnsyncableAuthorityConfig.INSTANCE;
    }

}
