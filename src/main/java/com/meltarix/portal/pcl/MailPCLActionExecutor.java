/*
 * Carries out URIs tapped inside PCL messages and reports each message's display, action click and
 * close to the tracker. executeAction sends URIs whose scheme matches the delegate's internet
 * pattern to the browser. For the three intent schemes, it looks up an action by the upper-cased
 * host and runs it with the stored pclId and callback. Anything else returns false. Before any
 * intent-scheme action can run, setPCLActionExecutorCallback must have been called, because a null
 * callback makes executeAction return false. The pclId and callback are mutable instance fields,
 * so the most recent setter call applies to every later action.
 */
package com.meltarix.portal.pcl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.PCLActionExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.pcl.actions.OnPclAction;
import com.meltarix.portal.pcl.actions.PCLActions;
import com.meltarix.portal.tracking.MailTrackerSections;

import dagger.Reusable;
import javax.inject.Inject;

/**
 * Mail specific {@link PCLActionExecutor}. Processes default actions.
 */
@Reusable
public class MailPCLActionExecutor implements PCLActionExecutor {

    public static final String INTENT_CAMPAIGN_KEY = "campaign";
    public static final String INTENT_ID_KEY = "id";
    public static final String INTENT_DO_NOT_OPEN_TAB = "do.not.open.tab";
    public static final String SCHEME_ANDROID_INTENT = "android-intent";
    public static final String SCHEME_INTENT = "intent";
    public static final String SCHEME_PCL_ACTION_INTENT = "action";
    private static final String SCHEME_MODULE_INTENT = "module-intent";
    private static final String TRACKER_SECTION_POSTFIX_DISPLAYED = ".view";
    private static final String TRACKER_SECTION_POSTFIX_CLOSE = ".dismiss";
    private static final String TRACKER_SECTION_POSTFIX_ACTION_CLICK = ".start";

    public static final String INTENT_INFO_LAYER_PCL_ID = "info.layer.pcl.id";
    public static final String INTENT_INFO_LAYER_PCL_CAMPAIGN = "info.layer.pcl.campaign";
    public static final String QUERY_PARAM_CHANNEL_ID = "notification_channel_id";
    public static final String QUERY_PARAM_UUID = "uuid";

    private final Context context;
    private Tracker tracker;

    private PCLActions pclActions;
    private PCLActionExecutorCallback pclActionExecutorCallback;

    /**
     * Passed to every executed action and stays null until setAssociatedPclId is called.
     */
    private String pclId;

    @Inject
    public MailPCLActionExecutor(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
        pclActions = new PCLActions(context);
    }

    @Override
    public boolean executeAction(Uri uri) {
        String scheme = uri.getScheme();
        // A null host becomes "", which isActionAllowed rejects. For example, the host
        // "auto_upload_preference" becomes "AUTO_UPLOAD_PREFERENCE" for the map lookup.
        String actionName = uri.getHost() != null ? uri.getHost().toUpperCase() : "";
        OnPclAction action = pclActions.getActionsMap().get(actionName);
        // The browser branch is checked first and needs neither an action nor the callback, so web
        // links still open before setPCLActionExecutorCallback is called.
        if (scheme != null && PCLActionDelegate.PATTERN_SCHEME_INTERNET_INTENT_HTTPS.matcher(scheme).matches()) {
            IntentHelper.openInBrowserSingleTask(context, uri);
        } else if (isValidIntentScheme(scheme)
                && isActionAllowed(actionName)
                && action != null
                && pclActionExecutorCallback != null) {
            action.execute(uri, pclId, actionRequiresPclId(actionName), pclActionExecutorCallback);
        } else {
            return false;
        }

        // True means the URI was dispatched to the browser or to an action, not that the action
        // itself succeeded.
        return true;
    }

    private boolean isValidIntentScheme(@Nullable String scheme) {
        // Comparing against the constants first makes a null scheme yield false instead of
        // throwing.
        return SCHEME_PCL_ACTION_INTENT.equals(scheme) ||
                SCHEME_MODULE_INTENT.equals(scheme) ||
                SCHEME_ANDROID_INTENT.equals(scheme);
    }

    private boolean actionRequiresPclId(String action) {
        // Called with the upper-cased host, so only an exact upper-case match of this name gets
        // the pclId flag set.
        return action.equals("AUTO_UPLOAD_PREFERENCE");
    }

    private boolean isActionAllowed(String actionName) {
        // An action is allowed only when its name is non-empty and registered in the PCLActions
        // map built in the constructor.
        return !TextUtils.isEmpty(actionName) && pclActions.getActionsMap().containsKey(actionName);
    }

    @Override
    public void pclClosed(PCLMessage pclMessage) {
        // A tracker section prefix on the message takes priority over its type. Messages with
        // neither a prefix nor one of the two known types are not tracked.
        if (!StringUtils.isEmpty(pclMessage.getTrackerSectionPrefix())) {
            callTrackerWithLabel(pclMessage, createTrackerSection(pclMessage, TRACKER_SECTION_POSTFIX_CLOSE));
        } else if (pclMessage.getType() == PCLMessage.TYPE_FULLSCREEN) {
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_BIG_CLOSE);
        } else if (pclMessage.getType() == PCLMessage.TYPE_LIST_ITEM) {
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_LISTITEM_CLOSE);
        }
    }

    @Override
    public void actionClicked(PCLMessage pclMessage) {
        if (!StringUtils.isEmpty(pclMessage.getTrackerSectionPrefix())) {
            callTrackerWithLabel(pclMessage, createTrackerSection(pclMessage, TRACKER_SECTION_POSTFIX_ACTION_CLICK));
        } else if (pclMessage.getType() == PCLMessage.TYPE_FULLSCREEN) {
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_BIG_CONFIG_CLICK);
        } else if (pclMessage.getType() == PCLMessage.TYPE_LIST_ITEM) {
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_LISTITEM_ACTION_CLICK);
        }
    }

    @Override
    public void pclShown(PCLMessage pclMessage) {
        if (!StringUtils.isEmpty(pclMessage.getTrackerSectionPrefix())) {
            callTrackerWithLabel(pclMessage, createTrackerSection(pclMessage, TRACKER_SECTION_POSTFIX_DISPLAYED));
        } else if (pclMessage.getType() == PCLMessage.TYPE_FULLSCREEN) {
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_BIG_DISPLAYED);
        } else if (pclMessage.getType() == PCLMessage.TYPE_LIST_ITEM) {
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_LISTITEM_DISPLAYED);
        }
    }

    private TrackerSection createTrackerSection(PCLMessage pclMessage, String intentData) {
        // The suffix is appended directly. For example, the prefix "promo" with ".dismiss" gives
        // the section "promo.dismiss".
        return new TrackerSection(pclMessage.getTrackerSectionPrefix() + intentData);
    }

    private void callTrackerWithLabel(PCLMessage pclMessage, TrackerSection trackerSection) {
        // For example, id 42, campaign "spring" and variant "b" give
        // "id=42&campaign=spring&variant=b". An empty campaign yields "id=42&variant=b".
        String label = INTENT_ID_KEY + "=" + pclMessage.getId();
        if (!StringUtils.isEmpty(pclMessage.getCampaign())) {
            label = label + "&" + INTENT_CAMPAIGN_KEY + "=" + pclMessage.getCampaign();
        }
        if (!StringUtils.isEmpty(pclMessage.getVariant())) {
            label = label + "&variant=" + pclMessage.getVariant();
        }

        tracker.callTracker(trackerSection, label);
    }

    public void setAssociatedPclId(String pclId) {
        this.pclId = pclId;
    }

    public void setPCLActionExecutorCallback(PCLActionExecutorCallback callback) {
        this.pclActionExecutorCallback = callback;
    }

    /**
     * An executed action receives this callback and uses it to start activities, jumps or the
     * post-avise screen on behalf of the host.
     */
    public interface PCLActionExecutorCallback {

        void doOttJumpForPCLMailUpselling(String imaUid, String password, String campaign);

        void startActivityIntent(Intent intent);

        void startPostAviseActivity(String pclId);
    }

}
