/*
 * Declares application-wide Dagger bindings, all built from the single Application passed to the
 * constructor. The raw Application, its MailApplication cast and its application Context feed most
 * of the other providers. Dagger fills each @Provides method's parameters from other bindings, so
 * Context flows into the provider clients, and those in turn feed Preferences, MailProviderClient
 * and LauncherBadge. No method carries a scope annotation, so every request runs the method again
 * and builds a new object unless the method returns one that already exists.
 */
package com.meltarix.portal.injection.modules;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.IsInstrumentationTest;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateBackend;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.EnabledFeatures;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.injection.AccountCleanupComponent;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import dagger.Provides;

import de.web.mobile.android.mail.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Listing AccountCleanupComponent as a subcomponent lets any component that installs this module
 * create it as a child that inherits these bindings.
 */
@dagger.Module(subcomponents = {
        AccountCleanupComponent.class
})
public class ApplicationModule implements ApplicationModuleInterface{

    // Source of the Application, MailApplication and Context bindings below; it is fixed at
    // construction.
    private final Application mailApplication;

    public ApplicationModule(Application mailApplication) {
        this.mailApplication = mailApplication;
    }

    @Override
    @Provides
    public Context provideApplicationContext() {
        // Hands out the application context rather than the Application object, so holders of this
        // binding are not tied to an Activity lifecycle.
        return mailApplication.getApplicationContext();
    }

    @Override
    @Provides
    public MailApplication provideMailApplication() {
        // The cast throws ClassCastException at injection time if the constructor received an
        // Application that is not a MailApplication.
        return (MailApplication) mailApplication;
    }

    @Override
    @Provides
    public Application provideApplication() {
        return mailApplication;
    }

    @Override
    @Provides
    public Preferences providePreferences(
            MailApplication mailApplication,
            AccountProviderClient accountProviderClient
    ) {
        return new Preferences(mailApplication, accountProviderClient);
    }

    @Override
    @Provides
    public DisplayMetrics provideDisplayMetrics(Context context){
        // Metrics come from the resources of the injected Context at call time, so a later request
        // reflects the configuration current at that moment.
        return context.getResources().getDisplayMetrics();
    }

    @Override
    @Provides
    public ForceUpdateController provideForceUpdateController(
            Context context,
            VersionCodeProvider versionCodeProvider) {

        // The full URL is read from a string resource, and getUrlEndpoint derives from it the base
        // endpoint that the Retrofit service needs.
        final String forceUpdateUrl = context.getResources().getString(R.string.forceUpdateUrl);
        final String urlEndpoint = ForceUpdateController.getUrlEndpoint(forceUpdateUrl);

        // The backend interface is built by RetrofitServiceBuilder against that endpoint, while
        // the controller also receives the full URL.
        ForceUpdateBackend forceUpdateBackend = new RetrofitServiceBuilder(context, urlEndpoint).build(ForceUpdateBackend.class);

        // The two long constants are passed by position after the version code, so their order
        // must match the ForceUpdateController constructor.
        return new ForceUpdateController(
                context,
                forceUpdateUrl,
                versionCodeProvider.provideVersionCode(),
                86400000L,
                21600000L,
                forceUpdateBackend);
    }

    @Override
    @Provides
    public ExecutorService provideExecutorService() {
        // Because this binding is unscoped, each injection point that receives it gets its own
        // pool of two threads.
        return Executors.newFixedThreadPool(2);
    }

    @Override
    @Provides
    public MailProviderClient provideMailProviderClient(
            Context context,
            VirtualFolderQueryProvider virtualFolderQueryProvider,
            AttachmentProviderClient attachmentProviderClient
    ) {
        return new MailProviderClient(context, virtualFolderQueryProvider, attachmentProviderClient);
    }

    @Override
    @Provides
    public FolderProviderClient provideFolderProviderClient(Context context){
        return new FolderProviderClient(context);
    }

    @Override
    @Provides
    public IdentitiesProviderClient provideIdentitiesProviderClient(Context context) {
        return new IdentitiesProviderClient(context);
    }

    @Override
    @Provides
    public AccountProviderClient provideAccountProviderClient(Context context) {
        return new AccountProviderClient(context);
    }

    @Override
    @Provides
    public AttachmentProviderClient provideAttachmentProviderClient(Context context) {
        return new AttachmentProviderClient(context);
    }

    @Override
    @Provides
    public LauncherBadge provideLauncherBadge(
            Context context,
            MailProviderClient mailProviderClient,
            Preferences preferences
    ) {
        return new LauncherBadge(context, mailProviderClient, preferences);
    }

    @Override
    @Provides
    public TokenAuthenticatorProvider provideTokenAuthenticatorProvider(){
        return new TokenAuthenticatorProvider();
    }

    @Override
    @Provides
    public PayMailManager providePayMailManager(Context context, Preferences preferences) {
        return new PayMailManager(context, preferences);
    }

    @Override
    @Provides
    public FeatureManager provideFeatureManager(FeatureProvider featureProvider) {
        // Combines the static list from EnabledFeatures.getFeatures() with the injected
        // FeatureProvider.
        return new FeatureManager(EnabledFeatures.getFeatures(), featureProvider);
    }

    @Override
    @Provides
    public RxCommandExecutor provideCommandExecutor() {
        return new RxCommandExecutor();
    }

    @Override
    @Provides
    public CrashManager provideCrashReporter(
            MailApplication mailApplication,
            CrashTrackingConfigBlock crashTrackingConfigBlock
    ) {
        // A new opt-out preferences object is made on each call, and MailApplication picks the
        // CrashManager using the tracking type from the config block.
        CrashTrackingOptOutPreferences crashTrackingOptOutPreference = new CrashTrackingOptOutPreferences(mailApplication);
        return mailApplication.provideCrashManager(crashTrackingConfigBlock.getCrashTrackingType(), crashTrackingOptOutPreference);
    }

    @Override
    @Provides
    public PCLProvider providePCLProvider(Context context) {
        // The database file name is fixed as "mail_pcl.db" and is opened through the
        // PclDatabaseProvider singleton.
        return new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, "mail_pcl.db"));
    }

    @Override
    @Provides
    public MailDao provideMailDao() {
        // Both DAOs are taken from the component that DatabaseModule holds statically, not from
        // bindings in this graph.
        return DatabaseModule.getDatabaseComponent().getMailDao();
    }

    @Override
    @Provides
    public AttachmentDao provideAttachmentDao() {
        return DatabaseModule.getDatabaseComponent().getAttachmentDao();
    }

    @Override
    @Provides
    @IsInstrumentationTest
    public boolean provideIsInstrumentationTest() {
        // Always false in this module, and the @IsInstrumentationTest qualifier keeps this boolean
        // apart from any other boolean binding.
        return false;
    }

    @Override
    @Provides
    public CoroutineDispatcher provideBackgroundDispatcher() {
        // Returns the shared Dispatchers.IO object, reached from Java through its getIO()
        // accessor.
        return Dispatchers.getIO();
    }

    // The only provider here that is not declared in ApplicationModuleInterface, which is why it
    // has no @Override.
    @Provides
    public AppUpdateManager provideAppUpdateManager(Context context) {
        return AppUpdateManagerFactory.create(context);
    }
}
