/*
 * Chooses the authority configurations by brand name.
 */
package com.meltarix.portal.authorities;

/**
 * Returns the {@link AuthorityConfigFactory} of a brand.
 */
public interface AuthorityConfigFactoryFactory {

    AuthorityConfigFactory authorityConfigFactory(String brand);
}
