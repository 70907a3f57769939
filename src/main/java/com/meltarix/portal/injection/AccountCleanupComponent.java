/*
 * Exposes one AccountDataCleaner, resolved from the bindings of AccountCleanupModule together with
 * those of the parent graph. A builder takes the module instance before the component is built.
 */
package com.meltarix.portal.injection;

import com.meltarix.portal.cleaning.AccountDataCleaner;
import com.meltarix.portal.injection.modules.AccountCleanupModule;

import dagger.Subcomponent;

/**
 * Subcomponent of the application component that cleans up the data of one account; the account
 * is handed in through its AccountCleanupModule.
 */
@Subcomponent(modules = {AccountCleanupModule.class})
public interface AccountCleanupComponent {

    AccountDataCleaner accountDataCleaner();

    @Subcomponent.Builder
    interface Builder {
        /**
         * Returns the builder so that the module and build() can be chained; the module has to be
         * set before build() is called.
         */
        Builder accountCleanupModule(AccountCleanupModule accountCleanupModule);

        AccountCleanupComponent build();
    }
}
