/*
 * Reads the inbox-ad site id from the app's string resources, reaching the application through the
 * global component provider on each call.
 */
package com.meltarix.portal.ads;

import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

/**
 * Values shared by the ad requests of the app.
 */
public class AdCommandHelper {

    /**
     * @return the site id ("wi") under which the app requests its inbox ads
     */
    public String getWI() {
        return ComponentProvider.getApplicationComponent().getApplication().getString(R.string.inbox_ad_wi);
    }
}
