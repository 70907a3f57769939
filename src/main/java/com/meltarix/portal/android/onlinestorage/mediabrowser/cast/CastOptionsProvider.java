/*
 * Builds the Cast framework configuration: a fixed receiver application ID plus a media
 * notification offering rewind, play/pause, forward and stop-casting buttons, with no additional
 * session providers.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(final Context context) {
        // Order matters: the compact-view indices below refer to positions in this list.
        final List<String> buttonActions = new ArrayList<>();
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND);
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_FORWARD);
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        // Indices 1 and 3 pick TOGGLE_PLAYBACK and STOP_CASTING, so the collapsed notification
        // shows only those two buttons.
        final int[] compatButtonActionsIndices = new int[]{1, 3};
        final NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndices)
                .setSkipStepMs(30000L)
                .build();

        final CastMediaOptions mediaOptions =
                new CastMediaOptions.Builder()
                        .setNotificationOptions(notificationOptions)
                        .build();

        return new CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845")
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(final Context context) {
        // An empty list means the framework registers no session types beyond its built-in cast
        // session.
        return Collections.emptyList();
    }

}
