package com.meltarix.android.pcl.ui;

import android.net.Uri;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.string.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This delegate executes actions on PCL elements. This
 * delegate does not processes Open action.
 * 
 */
public class PCLActionDelegate {

    /**
     * Matched against the whole scheme, so only "http" and "https" count; a scheme such as
     * "httpsx" does not.
     */
    public static final Pattern PATTERN_SCHEME_INTERNET_INTENT_HTTPS = Pattern.compile("https?");
    public static final String CLOSE_SCHEMA = "close://";

    private final PCLProvider pclProvider;
    private final PCLActionExecutor actionExecutor;
    private final PCLActionCallback pclActionCallback;
    private final PCLActionExectutedCallback pclActionExectutedCallback;

    private final UriBuilderWrapper uriBuilderWrapper;

    /**
     * @param pclProvider {@link PCLProvider} that applies status changes
     *            like ACTION or READ
     * @param actionExecutor {@link PCLActionExecutor} to be called after
     *            execution of action
     * @param uriBuilderWrapper {@link UriBuilderWrapper} to apply additional
     *            url params
     */
    public PCLActionDelegate(PCLProvider pclProvider, PCLActionExecutor actionExecutor, UriBuilderWrapper uriBuilderWrapper) {
        this(pclProvider, actionExecutor, null, null, uriBuilderWrapper);
    }

    /**
     * @param pclProvider {@link PCLProvider} that applies status changes
     *            like ACTION or READ
     * @param actionExecutor {@link PCLActionExecutor} to be called after
     *            execution of action
     * @param pclActionCallback general PCL Action callback mainly useful for
     *            close actions
     * @param uriBuilderWrapper {@link UriBuilderWrapper} to apply additional
     *            url params
     */
    public PCLActionDelegate(PCLProvider pclProvider, PCLActionExecutor actionExecutor, PCLActionCallback pclActionCallback, UriBuilderWrapper uriBuilderWrapper) {
        this(pclProvider, actionExecutor, pclActionCallback, null, uriBuilderWrapper);
    }

    /**
     * @param pclProvider {@link PCLProvider} that applies status changes
     *            like ACTION or READ
     * @param actionExecutor {@link PCLActionExecutor} to be called after
     *            execution of action
     * @param pclActionCallback general PCL Action callback mainly useful for
     *            close actions
     * @param pclActionExectutedCallback executed action callback mainly useful
     *            for actions
     * @param uriBuilderWrapper {@link UriBuilderWrapper} to apply additional
     *            url params
     */
    public PCLActionDelegate(PCLProvider pclProvider, PCLActionExecutor actionExecutor, PCLActionCallback pclActionCallback, PCLActionExectutedCallback pclActionExectutedCallback,
                             UriBuilderWrapper uriBuilderWrapper) {
        this.pclProvider = pclProvider;
        this.actionExecutor = actionExecutor;
        this.pclActionCallback = pclActionCallback;
        this.pclActionExectutedCallback = pclActionExectutedCallback;
        this.uriBuilderWrapper = uriBuilderWrapper;
    }

    /**
     * Does nothing when the message has no first action, so an empty action is never executed.
     */
    public void executeFirstAction(PCLMessage message) {
        if (!StringUtils.isEmpty(message.getFirstAction())) {
            executeAction(message, message.getFirstAction());
        }
    }

    private void executeAction(PCLMessage message, String firstAction) {
        // A close action never reaches the executor's executeAction and never fires the executed
        // callback.
        if (firstAction.equalsIgnoreCase(CLOSE_SCHEMA)) {
            executeClose(message);
        } else {
            Uri url = uriBuilderWrapper.provideUriBuilder(firstAction).build();
            boolean httpAction = false;
            // A relative action without a scheme is neither matched nor enriched and goes to the
            // executor as built.
            if (url.getScheme() != null) {
                Matcher matcher = PATTERN_SCHEME_INTERNET_INTENT_HTTPS.matcher(url.getScheme());
                httpAction = matcher.matches();
            }
            // Only custom-scheme actions get id, campaign and variant appended; web links are
            // passed on without them.
            if (url.getScheme() != null && !httpAction) {
                // if we have an ordinary action, we have to provide additional
                // id, campaign and variant
                url = enrichActionUri(url, message);
            }
            // The action is marked as a user action and reported as clicked only when the executor
            // handled the URL.
            boolean executed = actionExecutor.executeAction(url);
            if (executed) {
                pclProvider.setMessageActionUserAction(message);
                actionExecutor.actionClicked(message);
            }
            // This callback fires whether or not the executor handled the URL.
            if (pclActionExectutedCallback != null) {
                pclActionExectutedCallback.onPclActionExecuted();
            }
        }
    }

    /**
     * Does nothing when the message has no second action.
     */
    public void executeSecondAction(PCLMessage message) {
        if (!StringUtils.isEmpty(message.getSecondAction())) {
            executeAction(message, message.getSecondAction());
        }
    }

    /**
     * Provides additional params to a simple uri based action
     * 
     * @param actionUrl original url
     * @param message corresponding PCL message
     */
    private Uri enrichActionUri(Uri actionUrl, PCLMessage message) {
        // Null fields are skipped, so the URL only carries the parameters the message actually
        // has.
        Uri.Builder builder = actionUrl.buildUpon();
        String messageId = message.getId();
        String campaign = message.getCampaign();
        String variant = message.getVariant();
        if (messageId != null) {
            builder.appendQueryParameter("id", messageId);
        }
        if (campaign != null) {
            builder.appendQueryParameter("campaign", campaign);
        }
        if (variant != null) {
            builder.appendQueryParameter("variant", variant);
        }
        return builder.build();
    }

    public void executeClose(PCLMessage message) {
        // The provider is updated before the executor and the optional callback are told about the
        // close.
        pclProvider.setMessageActionClose(message);
        actionExecutor.pclClosed(message);
        if (pclActionCallback != null) {
            pclActionCallback.onPCLClosed();
        }
    }

    public void setShown(PCLMessage message) {
        pclProvider.setMessageWasShown(message);
        actionExecutor.pclShown(message);
    }

}
