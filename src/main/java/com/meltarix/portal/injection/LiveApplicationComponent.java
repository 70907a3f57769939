/*
 * Declares the singleton-scoped Dagger component for the mail application, assembled from
 * twenty-one listed modules and extending ApplicationComponent. Creator.create is the only
 * construction path shown: it takes the Application, passes it to ApplicationModule and supplies
 * fresh instances of eleven of the modules to the builder. ComponentProvider.init calls it once
 * and keeps the result in a static field. Bindings scoped @Singleton then have one instance for
 * that stored component.
 */
package com.meltarix.portal.injection;

import android.app.Application;

import com.meltarix.portal.injection.modules.AppMonModule;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.ComposeDaggerModule;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule;
import com.meltarix.portal.injection.modules.FAQCocosModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.LoginDaggerModule;
import com.meltarix.portal.injection.modules.MailOperationQueueModule;
import com.meltarix.portal.injection.modules.MailSearchModule;
import com.meltarix.portal.injection.modules.MailTrustedDialogModule;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule;
import com.meltarix.portal.injection.modules.PgpDaggerModule;
import com.meltarix.portal.injection.modules.SyncModule;
import com.meltarix.portal.injection.modules.TrackAndTraceModule;
import com.meltarix.portal.injection.modules.TrackerModule;
import com.meltarix.portal.injection.modules.VirtualFolderModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Dagger Component used in the MailApplication.
 *
 */
@Singleton
@Component(modules = {
        ApplicationModule.class,
        NetworkModule.class,
        AppWidgetModule.class,
        TrackerModule.class,
        DeveloperModule.class,
        CocosModule.class,
        OnboardingWizardCocosModule.class,
        FAQCocosModule.class,
        MailSearchModule.class,
        KnownReceiversDaggerModule.class,
        ComposeDaggerModule.class,
        PgpDaggerModule.class,
        DraftSyncDaggerModule.class,
        MailOperationQueueModule.class,
        AppMonModule.class,
        TrackAndTraceModule.class,
        DatabaseDaggerModule.class,
        MailTrustedDialogModule.class,
        SyncModule.class,
        VirtualFolderModule.class,
        LoginDaggerModule.class
})
public interface LiveApplicationComponent extends ApplicationComponent {

    /**
     * Creates an instance of {@link LiveApplicationComponent}.
     */
    class Creator {

        /**
         * Creator only serves as a holder for the static factory method and is never instantiated.
         */
        private Creator() {

        }

        public static LiveApplicationComponent create(Application application) {
            // The Application reaches the graph only through ApplicationModule; the other ten
            // listed modules receive no instance here.
            return DaggerLiveApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(application))
                    .networkModule(new NetworkModule())
                    .appWidgetModule(new AppWidgetModule())
                    .trackerModule(new TrackerModule())
                    .developerModule(new DeveloperModule())
                    .draftSyncDaggerModule(new DraftSyncDaggerModule())
                    .trackAndTraceModule(new TrackAndTraceModule())
                    .mailTrustedDialogModule(new MailTrustedDialogModule())
                    .syncModule(new SyncModule())
                    .virtualFolderModule(new VirtualFolderModule())
                    .loginDaggerModule(new LoginDaggerModule())
                    .build();
        }
    }
}
