/*
 * Holds one process-wide Dagger injection component for the trusted dialog feature, built from a
 * context and a module adapter. init must run before either accessor is read, and calling it again
 * replaces the component. Both accessors return the same object, one typed as the public
 * TrustedDialogComponent and one as the internal injection interface.
 */
package com.meltarix.portal.android.mail.trusteddialog

import android.content.Context

import com.meltarix.portal.android.mail.trusteddialog.di.DaggerTrustedDialogInjectionComponent
import com.meltarix.portal.android.mail.trusteddialog.di.TrustedDialogInjectionComponent
import com.meltarix.portal.android.mail.trusteddialog.di.TrustedDialogInjectionModule

import kotlin.jvm.JvmStatic

class TrustedDialogModule {

    companion object {

        /**
         * Reading this before init throws UninitializedPropertyAccessException.
         */
        private lateinit var component: TrustedDialogInjectionComponent

        @JvmStatic
        fun init(context: Context, moduleAdapter: TrustedDialogModuleAdapter) {
            component = DaggerTrustedDialogInjectionComponent.builder()
                .trustedDialogInjectionModule(TrustedDialogInjectionModule(context, moduleAdapter))
                .build()
        }

        @JvmStatic
        val trustedDialogComponent: TrustedDialogComponent
            get() = component

        @JvmStatic
        internal val trustedDialogInjectionComponent: TrustedDialogInjectionComponent
            get() = component
    }
}
