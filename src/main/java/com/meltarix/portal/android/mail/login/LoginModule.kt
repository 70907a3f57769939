/*
 * Holds the process-wide login Dagger component. init builds it from the context, the adapter, and
 * the reach and regular trackers taken from the tracking component. The getters then return that
 * same instance. init must run before any getter, because reading the lateinit field before it is
 * set throws UninitializedPropertyAccessException.
 */
package com.meltarix.portal.android.mail.login

import android.content.Context

import com.meltarix.portal.android.mail.login.di.DaggerLoginInjectionComponent
import com.meltarix.portal.android.mail.login.di.LoginComponent
import com.meltarix.portal.android.mail.login.di.LoginInjectionComponent
import com.meltarix.portal.android.mail.login.di.LoginInjectionModule
import com.meltarix.portal.android.mail.tracking.TrackingModule

object LoginModule {
    private lateinit var loginInjectionComponent: LoginInjectionComponent

    @JvmStatic
    fun init(context: Context, loginModuleAdapter: LoginModuleAdapter) {
        val trackingComponent = TrackingModule.getTrackingComponent()
        loginInjectionComponent = DaggerLoginInjectionComponent.builder()
            .loginInjectionModule(
                LoginInjectionModule(
                    context,
                    loginModuleAdapter,
                    trackingComponent.getReachTracker(),
                    trackingComponent.getTracker()
                )
            )
            .build()
    }

    @JvmStatic
    fun getLoginInjectionComponent(): LoginInjectionComponent = loginInjectionComponent

    /**
     * Lets code inside the module test for initialization without triggering that exception.
     */
    internal val loginInjectionComponentReady: Boolean
        get() = this::loginInjectionComponent.isInitialized

    /**
     * Returns the same component typed as LoginComponent, so callers see only that narrower
     * interface.
     */
    @JvmStatic
    fun getLoginComponent(): LoginComponent = loginInjectionComponent
}
