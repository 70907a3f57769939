/*
 * Declares the Dagger graph for the online-storage code, built from the application, tracker and
 * SmartDrive modules and exposed through the ApplicationComponent type. Because the component is
 * @Singleton, each @Singleton binding yields one instance per built component.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The cloud module's graph; its scoped bindings are one per component.
 */
@Singleton
@Component(
        modules = {
                ApplicationModule.class,
                TrackerModule.class,
                SmartDriveModule.class
        }
)
public interface LiveApplicationComponent extends ApplicationComponent {

    class Creator {

        private Creator() {
        }

        /**
         * Every call builds a new, independent graph with its own singletons. Only the
         * ApplicationModule takes arguments; the tracker and SmartDrive modules are created
         * without any.
         */
        public static LiveApplicationComponent create(Context applicationContext, OnlineStorageAccountManager accountManager, FileModule fileModule, HostApi hostApi) {
            return DaggerLiveApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(applicationContext, accountManager, fileModule, hostApi))
                    .trackerModule(new TrackerModule())
                    .smartDriveModule(new SmartDriveModule())
                    .build();
        }
    }
}
