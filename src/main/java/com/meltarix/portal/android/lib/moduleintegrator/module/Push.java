/*
 * Push hooks of a module: its FCM type and whether FCM is needed, message delivery and token
 * registration.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Intent;

public interface Push {

    String getSupportedFCMType();

    boolean isFCMRequired();

    void handlePushMessage(final Intent intent);

    void registerPush(final String registrationToken);
}
