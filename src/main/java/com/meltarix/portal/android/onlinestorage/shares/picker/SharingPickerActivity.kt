/*
 * Hosts the share sheet for one resource. Callers start it for a result through start(). onCreate
 * reads the resource from the intent and the selected account, then adds SharingPickerFragment
 * once under a fixed tag. That tag lets onEnterAnimationComplete find the fragment later and pass
 * the event on. A tap on the sliding panel layout closes the screen, and so does a missing
 * resource or account.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * The lazy value is built without locking, so it must only ever be read from one thread, as views
 * are.
 */
fun <T> lazyUnsynchronized(init: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, init)

// Looks the view up on first access and runs applyBlock on it once.
fun <ViewT : View> Activity.lazyBindView(idRes: Int, applyBlock: ((ViewT) -> Unit)? = null): Lazy<ViewT> =
    lazyUnsynchronized {
        // The first read must come after setContentView, otherwise the lookup finds nothing.
        findViewById<ViewT>(idRes).apply {
            applyBlock?.invoke(this)
        }
    }

/**
 * The sharing sheet of one resource of the selected account (link or file, to a picked app). It
 * slides up over the calling screen and closes when the user has shared or leaves.
 */
class SharingPickerActivity : AccountStateAwareActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_sharing_picker)
        // A tap on the panel layout itself closes the sheet.
        findViewById<View>(R.id.slidinguppanellayout).setOnClickListener { finish() }
        val resource: Resource? = intent.getParcelableExtra(EXTRA_RESOURCE)
        val accountId = accountManager.selectedAccountId
        // Without a resource in the intent or a selected account there is nothing to share, so the
        // screen closes before any fragment is added.
        if (resource == null || accountId == null) {
            finish()
            return
        }
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the tagged fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.sharing_picker_fragment_container, SharingPickerFragment.newInstance(accountId, resource), TAG_FRAGMENT)
                .commit()
        }
    }

    /**
     * Lets the fragment start its settings-icon animation once the slide-in is done. If the tagged
     * fragment is absent or doesn't implement the listener, nothing happens.
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        (supportFragmentManager.findFragmentByTag(TAG_FRAGMENT) as? OnEnterAnimationCompleteListener)
            ?.onEnterAnimationCompleted()
    }

    companion object {
        private const val EXTRA_RESOURCE = "SharingPickerActivity.resource"
        private const val TAG_FRAGMENT = "SharingPickerFragment"

        /**
         * The resource may be null; onCreate then closes the screen at once.
         */
        private fun createIntent(context: Context, resource: Resource?) =
            Intent(context, SharingPickerActivity::class.java).putExtra(EXTRA_RESOURCE, resource)

        /**
         * The result of this launch goes to the fragment's onActivityResult, not to its
         * activity's.
         */
        @JvmStatic
        fun start(fragment: Fragment, resource: Resource?, requestCode: Int) {
            fragment.startActivityForResult(createIntent(fragment.requireContext(), resource), requestCode)
        }

        @JvmStatic
        fun start(activity: Activity, resource: Resource?, requestCode: Int) {
            activity.startActivityForResult(createIntent(activity, resource), requestCode)
        }
    }
}
