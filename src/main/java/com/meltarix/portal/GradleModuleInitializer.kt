/*
 * Starts every feature module of the app, giving each one the application context plus the adapter
 * or plugin it needs. The dependencies arrive through constructor injection and are kept as
 * fields. initialize reads the tracking settings from string resources and then calls each
 * module's init in one fixed sequence.
 */
package com.meltarix.portal

import android.content.Context

import com.meltarix.android.pgp.PgpModule
import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule
import com.meltarix.portal.android.mail.emig.EmigDomainsModule
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter
import com.meltarix.portal.android.mail.login.LoginModule
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModule
import com.meltarix.portal.android.mail.tracking.TrackingModule
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModule
import com.meltarix.portal.core.MailComposeModulePlugin
import com.meltarix.portal.core.MailDraftSyncModuleAdapter
import com.meltarix.portal.core.MailPgpModulePlugin
import com.meltarix.portal.database.MailDatabaseModuleAdapter
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter
import com.meltarix.portal.tracking.TrackingModulePlugin
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter
import com.meltarix.portal.ui.login.MailLoginAdapter

import de.web.mobile.android.mail.R

import okhttp3.OkHttpClient
import javax.inject.Inject

/**
 * Apart from context, which every init call receives, each injected dependency goes to exactly one
 * module's init call.
 */
class GradleModuleInitializer @Inject constructor(
    private val context: Context,
    private val trackingModulePlugin: TrackingModulePlugin,
    private val okHttpClient: OkHttpClient,
    private val domainsModuleAdapter: DomainsModuleAdapter,
    private val mailComposeModulePlugin: MailComposeModulePlugin,
    private val mailPgpModulePlugin: MailPgpModulePlugin,
    private val mailDraftSyncModuleAdapter: MailDraftSyncModuleAdapter,
    private val trackAndTraceAdapter: TrackAndTraceAdapter,
    private val mailLoginAdapter: MailLoginAdapter,
    private val trustedDialogAdapter: TrustedDialogAdapter
) {

    /**
     * Calls each module's init once, starting with tracking and ending with the trusted dialog; an
     * exception in one call stops every call after it.
     */
    fun initialize() {
        // The two URLs and the ID are read from string resources at call time, so they follow the
        // app's resource configuration.
        TrackingModule.init(
            context,
            trackingModulePlugin,
            context.getString(R.string.brain_batch_base_tracking_url),
            context.getString(R.string.einsundeins_tracking_url_trop),
            context.getString(R.string.agof_id)
        )
        // The database adapter is built here from the context rather than injected.
        DatabaseModule.init(context, MailDatabaseModuleAdapter(context))
        EmigDomainsModule.init(context, okHttpClient, domainsModuleAdapter)
        // The anonymous object has no body, so it compiles only if every member of
        // KnownReceiversModuleAdapter has a default, and the module gets exactly those defaults.
        KnownReceiversModule.init(context, object: KnownReceiversModuleAdapter{})
        DraftSyncModule.init(context, mailDraftSyncModuleAdapter)
        ComposeModule.init(context, mailComposeModulePlugin)
        PgpModule.init(context, mailPgpModulePlugin)
        LoginModule.init(context, mailLoginAdapter)
        TrackAndTraceModule.init(context, trackAndTraceAdapter)
        TrustedDialogModule.init(context, trustedDialogAdapter)
    }

}
