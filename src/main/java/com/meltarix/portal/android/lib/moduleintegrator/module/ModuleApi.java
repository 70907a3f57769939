package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;

import java.util.List;

/**
 * The api of every module.
 */
public interface ModuleApi {

    /**
     * If the module returns false for this method, it won't be loaded and initialized.
     *
     * @param context The context to use.
     * @return Returns true if this module shall be enabled, false otherwise.
     */
    boolean shouldModuleBeEnabled(final Context context);

    /**
     * Initializes the module.
     *
     * @param context The context to use in this module.
     * @param hostApi the api of the host.
     * @param isDebugVersion true for a debug build.
     */
    void onCreate(final Context context, final HostApi hostApi, final boolean isDebugVersion);

    /**
     * Returns the object that provides the fragments of this module.
     *
     * @return the fragments
     */
    Fragments getFragments();

    /**
     * Returns the settings to show within the main settings screen of the application.
     *
     * @return the settings for the main settings screen.
     */
    Settings getSettings();

    /**
     * @return the intent resolver of this module.
     */
    IntentResolver getIntentResolver();

    /**
     * Reports whether this module takes part in push messaging; the object from getPush is only
     * meaningful when this is true.
     */
    boolean isPushSupported();

    /**
     * Returns the object that is responsible for providing other push capabilities of this module api.
     *
     * @return the object that is responsible for providing other push capabilities of this module api.
     */
    Push getPush();

    /**
     * Returns the handler for account events of this module.
     *
     * @return the account events.
     */
    AccountEvents getAccountEventsHandler();

    /**
     * Returns the custom login wizard steps provided by the module.
     *
     * @return the login wizard steps.
     */
    List<LoginWizardStep> getLoginWizardSteps(final HostAccount hostAccount, final LoginWizardHostCallback callback);

    /**
     * Returns the message to be displayed for attetion to the user.
     *
     * @param hostAccount Account for which the message will be queried.
     * @return The message for the attention of the user.
     */
    AttentionMessage getAttentionMessage(final HostAccount hostAccount);

    /**
     * The host callback when an {@link AttentionMessage} has already been displayed to the user.
     *
     * @param type Type of the {@link AttentionMessage}
     */
    void onAttentionMessageDisplayed(int type);
}
