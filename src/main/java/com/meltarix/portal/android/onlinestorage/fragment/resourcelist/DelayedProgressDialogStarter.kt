/*
 * Shows a progress dialog only when work runs longer than one second. showDelayed starts a timer,
 * and cancel stops any pending timer and dismisses a dialog that is already on screen.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist

import android.content.res.Resources

import androidx.fragment.app.FragmentManager

import com.meltarix.portal.android.onlinestorage.fragment.ProgressDialogFragment

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import timber.log.Timber

class DelayedProgressDialogStarter(
    val fragmentManager: FragmentManager
) {

    private var dialog: ProgressDialogFragment? = null
    private var timerDisposable = CompositeDisposable()

    fun showDelayed(resources: Resources) {
        // Each call adds its own timer to the composite, and cancel clears all of them.
        timerDisposable.add(Completable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dialog = ProgressDialogFragment.newInstance(resources)
                    dialog?.show(fragmentManager, ProgressDialogFragment::class.java.canonicalName)
                }, { throwable ->
                    Timber.e(throwable)
                }))
    }

    fun cancel() {
        // clear() disposes the pending timers but keeps the composite usable for later showDelayed
        // calls, which dispose() would not.
        timerDisposable.clear()
        dialog?.dismiss()
        dialog = null
    }
}
