/*
 * Records a usage entry for an app location on an IO thread. When monitoring is enabled, it wraps
 * the location in UsageInfo, builds a context with the device class, stores it under the usage
 * category and enqueues the log worker. The caller returns at once and never sees the outcome;
 * success is only logged.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.usage

import android.annotation.SuppressLint
import android.content.Context

import com.fasterxml.jackson.annotation.JsonValue
import com.fasterxml.jackson.core.JsonProcessingException
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker
import com.meltarix.portal.android.onlinestorage.monitoring.context.Category
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider

import dagger.Reusable

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber
import javax.inject.Inject

@Reusable
class UsageMonitoring @Inject constructor(private val applicationContext: Context,
                      private val monitoringContextProvider: MonitoringContextProvider,
                      private val monitoringConfig: MonitoringConfig,
                      private val monitoringLogStore: MonitoringLogStore) {

    /**
     * The subscription is discarded, so the work cannot be cancelled and runs until it completes
     * or fails.
     */
    @SuppressLint("CheckResult")
    fun trackUsage(location: Location) {
        Completable
                .fromAction {
                    // The config is read inside the action, on the IO thread at execution time;
                    // when disabled, the Completable still completes and the success message is
                    // logged.
                    if (monitoringConfig.isMonitoringEnabled) {
                        val usageInfo = UsageInfo(location)
                        val deviceClass = applicationContext.getString(R.string.cloud_device_class)
                        val monitoringContext = monitoringContextProvider.getContextBuilder(deviceClass, usageInfo).build()
                        val newId = monitoringLogStore.add(monitoringContext, Category.USAGE)
                        MonitoringLogWorker.Enqueuer(applicationContext).enqueue()
                        Timber.i("Just created a monitoring of usage: $newId")
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            Timber.i("usage monitoring creation succeeded")
                        },
                        { throwable ->
                            if (throwable is JsonProcessingException) {
                                CrashInfo.submitHandledCrash(throwable)
                            }
                        })
    }

    /**
     * JsonValue makes Jackson write each constant as its value string, e.g. BACKUP as "Backup".
     */
    enum class Location(@get:JsonValue val value: String) {
        BACKUP("Backup"),
        APPLICATION_VISIBLE("ApplicationVisible")
    }

}
