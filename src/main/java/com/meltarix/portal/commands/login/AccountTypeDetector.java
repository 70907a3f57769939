/*
 * Picks the account setup implementation for a mail domain: an AccountProviderDetector, built from
 * the app's resources and connectivity service, looks up a provider for the domain and the app's
 * brand, and a found provider is wrapped in a RestAccountSetUpController.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;
import android.net.ConnectivityManager;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.setup.AccountProviderDetector;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import dagger.Reusable;

import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

@Reusable
public class AccountTypeDetector {

    @Inject
    public AccountTypeDetector() {
    }

    public AccountSetUpInterface detect(String domain, Context context) throws AutomaticAccountSetupException {
        Provider provider;
        try {
            AccountProviderDetector detector = new AccountProviderDetector(context.getResources(),
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            provider = detector.findProviderForDomain(domain,
                    BrandHelper.detectBrand(context.getPackageName()));
        } catch (IOException e) {
            // An IOException from the lookup becomes TYPE_NETWORK_ERROR, which the setup commands
            // report as '1'.
            Timber.e(e, "IOException while finding provider");
            throw new AutomaticAccountSetupException(
                    AutomaticAccountSetupException.TYPE_NETWORK_ERROR);
        }

        // A null provider becomes TYPE_AUTOMATIC_SETUP_UNSUPPORTED, so detect never returns null.
        if (provider == null) {
            throw new AutomaticAccountSetupException(
                    AutomaticAccountSetupException.TYPE_AUTOMATIC_SETUP_UNSUPPORTED);
        }
        return new RestAccountSetUpController(provider);
    }
}
