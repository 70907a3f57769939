/*
 * Wraps single SharedPreferences entries as RxJava Flowables. Every observe method follows the
 * same pattern. On subscribe it registers a change listener filtered to one key, ties
 * unregistering to cancellation, and then emits the current value. LATEST backpressure keeps only
 * the newest pending value for a slow subscriber. Each subscription registers its own listener.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.SharedPreferences

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Cancellable
import javax.inject.Inject

class PreferencesToRxJavaConverter @Inject constructor() {
    fun observeBoolean(sharedPreferences: SharedPreferences, key: String, defValue: Boolean): Flowable<Boolean> {
        return Flowable.create<Boolean>(FlowableOnSubscribe { emitter ->
            val observer = object : SharedPreferences.OnSharedPreferenceChangeListener {
                override fun onSharedPreferenceChanged(preferences: SharedPreferences, s: String?) {
                    // The listener is called for changes to any key in the file, so other keys are
                    // ignored. A null key never equals the non-null key, so it emits nothing.
                    if (key == s) emitter.onNext(preferences.getBoolean(key, defValue))
                }
            }

            // The listener is registered before the current value is read, so a change made
            // between the two steps still produces an emission.
            sharedPreferences.registerOnSharedPreferenceChangeListener(observer)

            // Disposing the subscription removes the listener, so later preference changes stop
            // reaching a finished emitter.
            emitter.setCancellable(object : Cancellable {
                override fun cancel() {
                    sharedPreferences.unregisterOnSharedPreferenceChangeListener(observer)
                }
            })

            // Subscribers get a value at once. If the key is absent, this is defValue.
            emitter.onNext(sharedPreferences.getBoolean(key, defValue))
        }, BackpressureStrategy.LATEST
        )
    }

    /**
     * Same pattern as observeBoolean, but read with getInt.
     */
    fun observeInt(sharedPreferences: SharedPreferences, key: String, defValue: Int): Flowable<Int> {
        return Flowable.create<Int>(FlowableOnSubscribe { emitter ->
            val observer = object : SharedPreferences.OnSharedPreferenceChangeListener {
                override fun onSharedPreferenceChanged(preferences: SharedPreferences, s: String?) {
                    // A removed key also fires the listener. getInt then falls back, so removal
                    // emits defValue. For example, removing a key observed with default 0 emits 0.
                    if (key == s) emitter.onNext(preferences.getInt(key, defValue))
                }
            }

            sharedPreferences.registerOnSharedPreferenceChangeListener(observer)

            emitter.setCancellable(object : Cancellable {
                override fun cancel() {
                    sharedPreferences.unregisterOnSharedPreferenceChangeListener(observer)
                }
            })

            emitter.onNext(sharedPreferences.getInt(key, defValue))
        }, BackpressureStrategy.LATEST
        )
    }

    /**
     * Same pattern as observeBoolean, but read with getFloat.
     */
    fun observeFloat(sharedPreferences: SharedPreferences, key: String, defValue: Float): Flowable<Float> {
        return Flowable.create<Float>(FlowableOnSubscribe { emitter ->
            val observer = object : SharedPreferences.OnSharedPreferenceChangeListener {
                override fun onSharedPreferenceChanged(preferences: SharedPreferences, s: String?) {
                    if (key == s) emitter.onNext(preferences.getFloat(key, defValue))
                }
            }

            sharedPreferences.registerOnSharedPreferenceChangeListener(observer)

            emitter.setCancellable(object : Cancellable {
                override fun cancel() {
                    sharedPreferences.unregisterOnSharedPreferenceChangeListener(observer)
                }
            })

            emitter.onNext(sharedPreferences.getFloat(key, defValue))
        }, BackpressureStrategy.LATEST
        )
    }

    /**
     * Same pattern as observeBoolean, but read with getString and a non-null default.
     */
    fun observeString(sharedPreferences: SharedPreferences, key: String, defValue: String): Flowable<String> {
        return Flowable.create<String>(FlowableOnSubscribe { emitter ->
            val observer = object : SharedPreferences.OnSharedPreferenceChangeListener {
                override fun onSharedPreferenceChanged(preferences: SharedPreferences, s: String?) {
                    // At this point s equals key, so this reads the observed entry.
                    if (key == s) emitter.onNext(preferences.getString(s, defValue)!!)
                }
            }

            sharedPreferences.registerOnSharedPreferenceChangeListener(observer)

            emitter.setCancellable(object : Cancellable {
                override fun cancel() {
                    sharedPreferences.unregisterOnSharedPreferenceChangeListener(observer)
                }
            })

            emitter.onNext(sharedPreferences.getString(key, defValue)!!)
        }, BackpressureStrategy.LATEST
        )
    }
}
