/*
 * Shows a cursor-backed transfer queue in a RecyclerView and pushes per-item progress into rows
 * that are on screen. A subclass calls initRecyclerView from its onViewCreated after the base has
 * bound the list and empty views. That call restores a small progress cache from saved state,
 * gives the cache to the adapter, starts loader 0 with this fragment as callbacks, and registers
 * with EventBus. Loader results swap the adapter's cursor, and onCreateLoader must be overridden.
 * onSaveInstanceState saves the cache, and onDestroyView unregisters from EventBus.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui

import android.database.Cursor
import android.os.Bundle
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.HashMap

abstract class BaseTransferQueueFragment<K : TransferAdapter<*>> : Fragment(),
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Holds at most three entries, keyed by row id as a string, so progress is kept only for the
     * three most recently touched items.
     */
    private val progressCache = LruCache<String, Int>(3)
    private lateinit var transferAdapter: K
    lateinit var recyclerView: RecyclerViewEmptySupport
    private lateinit var emptyView: View

    /**
     * Must run after bindView, because recyclerView and emptyView are lateinit and throw if not
     * yet set. Stable ids are required so updateProgress can find rows with
     * findViewHolderForItemId.
     */
    fun initRecyclerView(listAdapter: K, savedInstanceState: Bundle?) {
        loadProgressCacheFromFromBundle(savedInstanceState)
        transferAdapter = listAdapter
        transferAdapter.setHasStableIds(true)
        transferAdapter.setProgressCache(progressCache)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setEmptyView(emptyView)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = transferAdapter

        // initLoader reuses an existing loader with this id across configuration changes and calls
        // onCreateLoader only when none exists.
        val FTADERQUEUE_QUERY_ID = 0
        loaderManager.initLoader(FTADERQUEUE_QUERY_ID, null, this)

        // Paired with unregister in onDestroyView; EventBus rejects registration of a class with
        // no @Subscribe method, so subclasses must declare one.
        EventBus.getDefault().register(this)
    }

    /**
     * A null bundle or a missing key leaves the cache empty. The snapshot was saved from least to
     * most recently used, so putting entries back in iteration order restores that recency.
     */
    private fun loadProgressCacheFromFromBundle(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            @Suppress("UNCHECKED_CAST")
            val cache = savedInstanceState.getSerializable(PROGRESS_CACHE_STATE) as HashMap<String, Int>?
            if (cache != null) {
                for ((key, value) in cache.entries) {
                    progressCache.put(key, value.toInt())
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cloud_fragment_transfer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)
    }

    private fun bindView(view: View) {
        recyclerView = view.findViewById(R.id.transfer_list)
        emptyView = view.findViewById(R.id.empty_transfer_list)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // A subclass that starts the loader without overriding this method fails at once.
        throw UnsupportedOperationException("Override this method in parent class")
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        transferAdapter.swapCursor(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        transferAdapter.swapCursor(null)
    }

    protected fun getAccountId(): AccountId? {
        val applicationComponent = ComponentProvider.getApplicationComponent()
        val onlineStorageAccountManager = applicationComponent.onlineStorageAccountManager
        return onlineStorageAccountManager.selectedAccountId
    }

    fun showTransferProgress(iddInTable: String, transferredPercentage: Int) {
        updateProgress(iddInTable, transferredPercentage)
    }

    /**
     * Sends -1 instead of a percentage through the same update path.
     */
    fun showFileCopyingStart(iddInTable: String) {
        updateProgress(iddInTable, -1)
    }

    /**
     * iddInTable must parse as an Int, otherwise toInt throws NumberFormatException. The round
     * trip normalises the key, for example "007" becomes "7", and the same number is used as the
     * stable row id. Rows that are off screen return no holder and are skipped.
     */
    private fun updateProgress(iddInTable: String, transferredPercentage: Int) {
        val itemId = iddInTable.toInt()

        transferAdapter.updateItemProgress(itemId.toString(), transferredPercentage)

        val vh = recyclerView.findViewHolderForItemId(itemId.toLong())
        if (vh is TransferViewHolder<*>) {
            vh.onTransferProgress(transferredPercentage)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // LruCache.snapshot returns a LinkedHashMap copy, which passes the HashMap check, so the
        // else branch only logs.
        val clonedCache = progressCache.snapshot()
        if (clonedCache is HashMap<*, *>) {
            outState.putSerializable(PROGRESS_CACHE_STATE, clonedCache)
        } else {
            Timber.e("LruCache implementation doesn't return HashMap anymore. "
                    + "Serialization impossible.")
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {
        private val PROGRESS_CACHE_STATE = "PROGRESS_CACHE_STATE"
    }
}
