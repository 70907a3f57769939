package com.meltarix.portal.ui.registration;

import android.content.Context;

import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.util.UserAgentCreator;
import javax.inject.Inject;

/**
 * Provides adapted HTTP headers for the sign up WebApp
 */
public class WebAppHeaderProvider extends HeaderProvider {

    /**
     * Builds the user agent so the WebApp sees an app-specific identifier instead of the plain
     * browser one.
     */
    private final UserAgentCreator userAgentCreator;

    /**
     * Package-private, so instances come from the injection factory or classes in this package.
     */
    @Inject
    WebAppHeaderProvider(Context context, UserAgentCreator userAgentCreator) {
        super(context);
        this.userAgentCreator = userAgentCreator;
    }

    /**
     * @param appName The application's name
     * @return An app specific user agent String.
     */
    String generateWebAppUserAgent(String appName) {
        return userAgentCreator.getAppSpecificUserAgent(appName);
    }
}
