/*
 * Turns URIs from PCL messages into app actions, and reports when a PCL is shown, clicked or
 * closed to the tracker. executeAction chooses by URI scheme: "intent" starts one of two
 * whitelisted in-app activities and copies the query parameters into string extras; "https" opens
 * the link through CustomTabsLauncher; "ottjump" passes the URI and its campaign parameter to an
 * OTTJumpHandler. The message and the jump handler come through setters, not the constructor. So
 * setAssociatedPclMessage must run before an intent action for the auto-upload preferences
 * activity, and setOttJumpHandler must run before any ottjump URI.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionExecutor;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;
import javax.inject.Inject;

public class OnlineStoragePclActionExecutor implements PCLActionExecutor {

    public static final String SCHEME_INTENT = "intent";
    public static final String INTENT_INFO_LAYER_PCL_ID = "info.layer.pcl.id";
    public static final String INTENT_INFO_LAYER_PCL_CAMPAIGN = "info.layer.pcl.campaign";
    public static final String AUTO_UPLOAD_PREFERENCES_ACTIVITY_CLASSNAME =
            "com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity";

    private static final String PARAMETER_CAMPAIGN = "campaign";
    private static final String INTENT_INFO_LAYER_ACTION = "info.layer.link";
    private static final String SCHEME_INTERNET_INTENT = "https";
    private static final String SEARCH_ACTIVITY_CLASSNAME =
            "com.meltarix.portal.android.onlinestorage.search.SearchActivity";
    /**
     * Only these fully qualified activity class names may be started from an intent URI, and the
     * URI host must match one of them exactly.
     */
    private static final List<String> whiteList = Arrays.asList( AUTO_UPLOAD_PREFERENCES_ACTIVITY_CLASSNAME,
            SEARCH_ACTIVITY_CLASSNAME);

    private final Context context;
    private final Tracker tracker;
    private final CustomTabsLauncher customTabsLauncher;
    /**
     * Set by setOttJumpHandler and read only when an ottjump URI is executed.
     */
    private OTTJumpHandler ottJumpHandler;
    /**
     * Set by setAssociatedPclMessage; addPclToIntent puts its id and campaign on auto-upload
     * intents.
     */
    private PCLMessage pclMessage;

    @Inject
    OnlineStoragePclActionExecutor(Context context, Tracker tracker, CustomTabsLauncher customTabsLauncher) {
        this.context = context;
        this.customTabsLauncher = customTabsLauncher;
        this.tracker = tracker;
    }

    /**
     * Only the auto-upload preferences activity gets the PCL id and campaign extras; the search
     * activity does not.
     */
    private boolean actionRequiresPclIdAndCampaign(String activity) {
        return (activity.equals(AUTO_UPLOAD_PREFERENCES_ACTIVITY_CLASSNAME));
    }

    private void addPclToIntent(Intent intent) {
        // Throws instead of starting the activity without the PCL id and campaign when no message
        // was associated.
        if (pclMessage == null) {
            throw new IllegalArgumentException("PCL Message was required but not set");
        }

        intent.putExtra(INTENT_INFO_LAYER_PCL_ID, pclMessage.getId());
        intent.putExtra(INTENT_INFO_LAYER_PCL_CAMPAIGN, pclMessage.getCampaign());
    }

    private boolean isActionAllowed(String action) {
        // A null or empty host is rejected before the list lookup.
        return !TextUtils.isEmpty(action) && whiteList.contains(action);
    }

    @Override
    public boolean executeAction(Uri uri) {
        final String scheme = uri.getScheme();

        // Comparing from the constant side means a URI with no scheme does not throw; it falls
        // through to the unsupported branch.
        if (SCHEME_INTENT.equals(scheme)) {
            Timber.v("Intent defined for action: %s", uri);

            // Action
            String action = uri.getHost();
            if (isActionAllowed(action)) {
                Intent intent = new Intent();
                intent.setClassName(context, action);
                // Android requires this flag when an activity is started from a context that is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(INTENT_INFO_LAYER_ACTION);

                if (actionRequiresPclIdAndCampaign(action)) {
                    addPclToIntent(intent);
                }

                // Extras
                for (String name : uri.getQueryParameterNames()) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }

                // A missing activity is only logged, so the caller still gets true.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Timber.w(e, "No activity found");
                }
            }
            return true;

        } else if (SCHEME_INTERNET_INTENT.equals(scheme)) {
            Timber.v("Intent defined for internet action: %s", uri);
            // Only https is matched here; a plain http link counts as unsupported.
            customTabsLauncher.launch(uri, context);
            return true;
        } else if ("ottjump".equals(scheme)) {
            // The campaign is null when the URI has no campaign parameter; it is passed along with
            // the full URI string.
            String campaign = uri.getQueryParameter(PARAMETER_CAMPAIGN);
            ottJumpHandler.doOTTJump(uri.toString(), campaign);
            return true;
        } else {
            Timber.w("Scheme is not supported - %s", uri);
            // Returning false tells the caller that this executor did not handle the URI.
            return false;
        }
    }

    @Override
    public void pclClosed(PCLMessage pclMessage) {
        callPclTracker(pclMessage, TrackerSection.PCL_BIG_CLOSE, TrackerSection.PCL_SMALL_CLOSE);
    }

    @Override
    public void actionClicked(PCLMessage pclMessage) {
        callPclTracker(pclMessage, TrackerSection.PCL_BIG_CONFIG_CLICK, TrackerSection.PCL_SMALL_CONFIG_CLICK);
    }

    @Override
    public void pclShown(PCLMessage pclMessage) {
        callPclTracker(pclMessage, TrackerSection.PI_PCL_BIG, TrackerSection.PCL_SMALL_DISPLAYED);
    }

    private void callPclTracker(PCLMessage pclMessage, TrackerSection bigType, TrackerSection smallType) {
        // List-item messages go to the small section and fullscreen messages to the big one; any
        // other type makes no tracking call.
        if (pclMessage.getType() == PCLMessage.TYPE_LIST_ITEM) {
            tracker.callTracker(smallType, createPclTrackingLabel(pclMessage));
        } else if (pclMessage.getType() == PCLMessage.TYPE_FULLSCREEN) {
            tracker.callTracker(bigType, createPclTrackingLabel(pclMessage));
        }
    }

    private String createPclTrackingLabel(PCLMessage pclMessage) {
        // Example: id 42 and campaign spring give "id=42&campaign=spring". The values are joined
        // as they are, without URL encoding.
        return "id=" + pclMessage.getId() + "&campaign=" + pclMessage.getCampaign();
    }

    public void setAssociatedPclMessage(PCLMessage pclMessage) {
        this.pclMessage = pclMessage;
    }

    public void setOttJumpHandler(OTTJumpHandler ottJumpHandler) {
        this.ottJumpHandler = ottJumpHandler;
    }
}
