/*
 * Forwards to Address's static parseUnencoded and getFriendlyNames through an instance that can be
 * injected; the methods keep no state and return exactly what Address returns.
 */
package com.meltarix.portal.helper;

import dagger.Reusable;
import javax.inject.Inject;

/**
 * Provides a reusable wrapper around {@link Address}.
 */
@Reusable
public class AddressWrapper {

    @Inject
    public AddressWrapper() {
    }

    public Address[] parseUnencoded(String unencodedAddresses) {
        return Address.parseUnencoded(unencodedAddresses);
    }

    public String getFriendlyNames(Address[] addresses) {
        return Address.getFriendlyNames(addresses);
    }
}
