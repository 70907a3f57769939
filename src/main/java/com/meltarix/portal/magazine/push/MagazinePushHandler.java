/*
 * Receives breaking-news push events for the Magazine module and decides when to register for
 * them. On construction it injects its dependencies, caches the always-subscribed feature flag,
 * and gives the install a random id if it has none. registerPush registers only when more than a
 * week has passed since the stored last registration time; it then resolves the push account and
 * runs RegisterNewsPushCommand with NEWS_BADGE. handlePushMessage always stores an attention
 * message from the incoming intent. It posts a notification, which opens the news URL through
 * MessageNotificationIntentHandlingService, only when the user has notifications enabled.
 */
package com.meltarix.portal.magazine.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.tracking.MailTrackerSections;

import de.web.mobile.android.mail.R;

import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The Magazine push handler implementation.
 */
public class MagazinePushHandler implements Push {

    public static final String MAGAZINE_PUSH_INTENT_EXTRA_MESSAGE = "message";
    public static final String MAGAZINE_PUSH_INTENT_EXTRA_URL = "event-url";
    public static final String URL_EXTRA = "URL_EXTRA";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000, which still fits in an int; it is widened to long
     * when added to the stored times.
     */
    public static final int ONE_WEEK_MILLISECONDS = 7 * 24 * 60 * 60 * 1000;
    public static final String ACTION_OPEN_MAGAZINE_WITH_URL =
            "action_open_magazine_with_url";
    public static final String PUSH_TYPE_NEWS = "NEWS";

    @Inject
    Context context;

    @Inject
    Tracker trackerHelper;

    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    MagazinePushAccountManager magazinePushAccountManager;

    @Inject
    FeatureManager featureManager;

    private final MagazinePreferenceManager magazinePreferenceManager;

    private final boolean breakingNewsHighlightEnabled;

    public MagazinePushHandler() {
        // Injection must run before the next lines, because featureManager is read right after.
        ComponentProvider.getApplicationComponent().inject(this);
        magazinePreferenceManager = new MagazinePreferenceManager();
        // Read once here, so a flag change affects only handlers built later; isFCMRequired reads
        // the flag fresh on each call.
        breakingNewsHighlightEnabled =
                featureManager.isFeatureEnabled(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED);
        initApplicationId();
    }

    private void initApplicationId() {
        // An empty or missing id gets a random UUID, which is kept for later runs; an existing id
        // is never replaced.
        if (TextUtils.isEmpty(magazinePreferenceManager.getApplicationId())) {
            String applicationId = UUID.randomUUID().toString();
            magazinePreferenceManager.setApplicationId(applicationId);
        }
    }


    @Override
    public void registerPush(String pushToken) {
        if (shouldRegister()) {
            Timber.d("registerPush");

            // getMagazinePushAccountId may pick and save the first matching account. If the id
            // matches no account, nothing is sent or tracked.
            Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(
                    magazinePushAccountManager.getMagazinePushAccountId
                            (magazinePreferenceManager));
            if (account != null) {
                Timber.d("registerPushfor account %s", account);
                this.trackerHelper.callTracker(MailTrackerSections.NEWS_PUSH_ON_AUTO);
                // Registration here always asks for NEWS_BADGE, whatever subscription type is
                // stored.
                this.rxCommandExecutor.execute(new RegisterNewsPushCommand(account,
                        SubscriptionType.NEWS_BADGE));
            }
        }
    }

    protected boolean shouldRegister() {
        long now = System.currentTimeMillis();
        // Example: a stored time of 0 gives 0 + 604,800,000 < now, so a never-registered install
        // registers. After a registration at t, this returns false until now passes t + one week.
        // Without the feature flag, the user's notification switch must also be on.
        if (breakingNewsHighlightEnabled) {
            return magazinePreferenceManager.getLastPushKeepAliveDate()
                    + ONE_WEEK_MILLISECONDS < now;
        } else {
            return magazinePreferenceManager.isBreakingNewsNotificationEnabled()
                    && magazinePreferenceManager.getLastPushKeepAliveDate()
                    + ONE_WEEK_MILLISECONDS < now;
        }
    }

    @Override
    public void handlePushMessage(Intent intent) {

        // Stored before the enabled check, so the in-app attention message is saved even when no
        // system notification is shown.
        magazinePreferenceManager.storeBreakingNewsAttentionMessage(intent);

        if (magazinePreferenceManager.isBreakingNewsNotificationEnabled()) {
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context,
                            "breaking_news_channel");

            final NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(context);

            String message =
                    intent.getStringExtra(MagazinePushHandler.MAGAZINE_PUSH_INTENT_EXTRA_MESSAGE);
            String url = intent.getStringExtra(MagazinePushHandler.MAGAZINE_PUSH_INTENT_EXTRA_URL);
            String title = context.getString(R.string.label) + " "
                    + context.getString(R.string.magazine_breaking_news_notification_title);

            PendingIntent intentService = createPendingIntent(url);

            // A fixed tag and id make each new breaking-news notification replace the previous one
            // instead of stacking.
            int notificationId = 1;
            String tag = PUSH_TYPE_NEWS;

            notificationManager.notify(tag,
                    notificationId,
                    createNotification(builder, message, title,
                            intentService)
            );

            this.trackerHelper.callTracker(MailTrackerSections.NEWS_PUSH_RECEIVED);
        }
    }

    protected PendingIntent createPendingIntent(String url) {
        Intent intentService = new Intent();

        intentService.setClass(context, MessageNotificationIntentHandlingService.class);

        intentService.putExtra(URL_EXTRA, url);
        intentService.setAction(MessageNotificationIntentHandlingService.getPendingIntentActionOpenNewsUrl(context));

        // Request code 0 with FLAG_UPDATE_CURRENT means a matching existing pending intent is
        // reused, and its URL extra is overwritten with the new one.
        return PendingIntent.getService(
                context,
                0,
                intentService,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    protected Notification createNotification(NotificationCompat.Builder builder,
                                              String message, String title, PendingIntent pendingIntent) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(message);
        builder.setStyle(style);
        builder.setSmallIcon(R.drawable.ic_magazin_notification);
        builder.setColor(context.getResources().getColor(R.color.magazine_notification_background));
        builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
        builder.setShowWhen(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentIntent(pendingIntent);
        // Matches the channel passed to the builder in handlePushMessage; auto-cancel removes the
        // notification when it is tapped.
        builder.setChannelId("breaking_news_channel");
        builder.setAutoCancel(true);

        return builder.build();
    }

    @Override
    public boolean isFCMRequired() {
        // Firebase is needed if the user enabled notifications or the always-subscribed flag is
        // on.
        return this.magazinePreferenceManager.isBreakingNewsNotificationEnabled() ||
                this.featureManager.isFeatureEnabled(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED);
    }

    @Override
    public String getSupportedFCMType() {
        return PUSH_TYPE_NEWS;
    }
}
