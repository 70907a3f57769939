/*
 * Opens an upselling page for one of three entry points, each supplying its own URL and campaign
 * string resources. URLs with the ottjump scheme go to an OTTJumpHandler built for the host's
 * currently selected account. Anything else, including null, is opened by the custom tabs
 * launcher.
 */
package com.meltarix.portal.android.onlinestorage.upselling;

import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OTTJumpHandler;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import java.net.URI;

import javax.inject.Inject;

public class UpsellingPerformer {

    @Inject
    HostApi hostApi;

    @Inject
    CustomTabsLauncher customTabsLauncher;

    public UpsellingPerformer() {
        // Injection happens in the constructor, so both fields are set before any start method can
        // run.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void startUpsellingFromInfoScreen(FragmentActivity activity) {
        startUpselling(activity,
            activity.getString(R.string.cloud_account_info_upselling_uri),
            activity.getString(R.string.cloud_ott_upsell_campaign_account_info));
    }

    public void startUpsellingFromUploadQueue(FragmentActivity activity) {
        startUpselling(activity,
            activity.getString(R.string.cloud_upload_queue_upselling_uri),
            activity.getString(R.string.cloud_ott_upsell_campaign_upload_queue));
    }

    public void startUpsellingFromNotification(FragmentActivity activity) {
        startUpselling(activity,
            activity.getString(R.string.cloud_notification_upselling_uri),
            activity.getString(R.string.cloud_ott_upsell_campaign_notifications));
    }

    private void startUpselling(FragmentActivity activity, String upsellingUrl, String campaign) {
        // The null check must stay first, because URI.create throws on null. It also throws on
        // malformed strings, so a malformed URL fails here instead of reaching the launcher. A URL
        // with the ottjump scheme takes the else branch; any other scheme, or none, opens in a
        // custom tab.
        if (upsellingUrl == null || !"ottjump".equals(URI.create(upsellingUrl).getScheme())) {
            customTabsLauncher.launch(upsellingUrl, activity);
        } else {
            OTTJumpHandler ottJumpHandler = new OTTJumpHandler(
                    hostApi.getCurrentSelectedAccount(), activity.getSupportFragmentManager());
            ottJumpHandler.doOTTJump(upsellingUrl, campaign);
        }
    }

}
