/*
 * Ends the onboarding flow. It records in NavigationStore that onboarding was shown and queues an
 * auto-backup PCL in the background. It then opens the host login screen flagged as coming from
 * onboarding and closes the current activity.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.annotation.SuppressLint

import androidx.core.app.ComponentActivity
import androidx.lifecycle.ViewModel

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.advertising.pcl.local.LocalPclEnqueuer
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class OnboardingViewModel(
    private val hostApi: HostApi,
    private val navigationStore: NavigationStore,
    private val localPclEnqueuer: LocalPclEnqueuer
) : ViewModel() {

    /**
     * The Disposable from subscribe is not kept, so the enqueue runs fire-and-forget on the io
     * scheduler and its errors only reach CrashInfo. Starting the login activity does not wait for
     * it.
     */
    @SuppressLint("CheckResult")
    fun endOnboarding(activity: ComponentActivity) {
        navigationStore.hasShowedOnboarding = true
        Completable
            .fromAction {
                localPclEnqueuer.enqueueAutoBackupAfterOnboardingPcl()
            }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { CrashInfo.submitHandledCrash(it) })
        hostApi.loginActivityIntent.apply {
            putExtra(
                "IS_ONBOARDING_FLOW",
                true
            )
        }.also {
            activity.startActivity(it)
        }
        activity.finish()
    }
}
