/*
 * Shows a bottom sheet with one row per SortItemModel and highlights the row for the current sort
 * order, with an arrow that shows its direction. The repository is built in onViewCreated from the
 * fragment arguments, which hold either a storage id or a fixed SortOrder. Only after that do
 * bindViews and initSelectedItem run, because both the initial load and the click flow read the
 * repository through callable. A click computes the new order on the io scheduler, then stores and
 * tracks it. Back on the main thread it updates the rows, notifies the target fragment and
 * dismisses after a short delay.
 */
package com.meltarix.portal.android.onlinestorage.fragment.sortorder

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.bottomsheet.BottomSheetItem
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.EnumMap
import java.util.concurrent.Callable
import javax.inject.Inject

/**
 * Shows a bottom sheet with all possible sort orders.
 *
 * Has two factory methods {@link #dbBackedSortOrderDialog} and {@link #valueBackedSortOrderDialog}
 *
 * @see .dbBackedSortOrderDialog
 * @see .valueBackedSortOrderDialog
 */
class SortOrderDialog : BottomSheetDialogFragment() {

    /**
     * handleClick casts targetFragment to this interface when a new order is chosen, so both
     * factory methods expect the target to implement it.
     */
    interface SortOrderChangedListener {
        fun onSortOrderChanged(sortOrder: SortOrder)
    }

    /**
     * Filled in bindViews with one entry per enum value, in enum order. updateSelectedUi looks
     * rows up here, so every value must have a row before any result arrives.
     */
    private val sortItemModelsToViews = EnumMap<SortItemModel, BottomSheetItem>(SortItemModel::class.java)

    /**
     * The initial load and the click handling keep separate subscriptions so that each can be
     * disposed on its own.
     */
    private var initSelectedDisposable: Disposable? = null
    private var clickHandlingDisposable: Disposable? = null

    /**
     * Assigned in onViewCreated; callable reads it, so neither subscription may start before that.
     */
    private lateinit var sortOrderRepository: SortOrderRepository
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var accountManager: OnlineStorageAccountManager
    private lateinit var container: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before onViewCreated, which passes the injected accountManager to the
        // repository.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cloud_dialog_sort_order, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.Cloud_Theme_Android_Material_BottomDialog_Theme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the dialog came from valueBackedSortOrderDialog, which stores only SORT_ORDER.
        val storageId: String? = requireArguments().getString(RESOURCE_ID)
        // Null when the dialog came from dbBackedSortOrderDialog, which stores only RESOURCE_ID.
        val defaultSortOrder = requireArguments().getSerializable(SORT_ORDER) as SortOrder?
        sortOrderRepository = SortOrderRepository(accountManager, storageId, defaultSortOrder)
        bindViews(view)
        initSelectedItem()
    }

    override fun onStart() {
        super.onStart()
        // always show the bottom sheet fully expanded
        val bottomSheet = requireView().parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun bindViews(view: View) {
        container = view.findViewById(R.id.container)

        for (sortItemModel in SortItemModel.values()) {
            val v = BottomSheetItem(requireContext())
            // capitalize only upper-cases the first character of the resource string.
            v.setCaption(resources.getString(sortItemModel.title).capitalize())
            v.setDrawable(resources.getDrawable(R.drawable.cloud_ic_down))
            // Each listener captures its own sortItemModel from this iteration.
            v.setOnClickListener { handleClick(sortItemModel) }
            container.addView(v)
            sortItemModelsToViews[sortItemModel] = v
        }
    }

    private fun initSelectedItem() {
        // Reads the current order on the io scheduler and applies it to the rows on the main
        // thread; errors are reported instead of reaching the UI.
        val disposable = Single.fromCallable((callable))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                sortOrder -> updateSelectedUi(SortItemModel.fromSortOrder(sortOrder), sortOrder.isAscending) },
                { throwable -> CrashInfo.submitHandledCrash(throwable) })
        initSelectedDisposable = disposable
        }


    /**
     * Each access builds a new Callable, so the repository is queried each time a Single is
     * subscribed, not when the Single is built.
     */
    private val callable: Callable<SortOrder>
        get() {
            return Callable { sortOrderRepository.getCurrentSortOrder() }
        }

    internal fun handleClick(clickedItemModel: SortItemModel) {
        // Disposing first means only the latest click can update the UI and notify the target.
        clickHandlingDisposable?.dispose()
        val disposable = Single.fromCallable(callable)
            .map { oldSortOrder ->
                val isAscending: Boolean

                // Clicking the field that is already active flips its direction; for example NAME
                // ascending becomes NAME descending. Clicking another field, such as SIZE, starts
                // it in that field's isDefaultAscending direction.
                if (clickedItemModel == SortItemModel.fromSortOrder(oldSortOrder)) {
                    isAscending = !oldSortOrder.isAscending
                } else {
                    isAscending = clickedItemModel.isDefaultAscending
                }
                val newSortOrder = clickedItemModel.getSortOrder(isAscending)
                // Storing and tracking run inside map on the io scheduler, before any UI change on
                // the main thread.
                sortOrderRepository.storeCurrentSortOrder(newSortOrder)
                trackSelection(clickedItemModel)
                return@map newSortOrder
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newSortOrder ->
                updateSelectedUi(clickedItemModel, newSortOrder.isAscending)
                (targetFragment as SortOrderChangedListener).onSortOrderChanged(newSortOrder)

                // The 200 ms delay keeps the new selection visible briefly.
                // dismissAllowingStateLoss still dismisses if the state has already been saved by
                // then.
                requireView().postDelayed({ dismissAllowingStateLoss() }, TIME_TO_KEEP_CLOSED)
                }) { throwable -> CrashInfo.submitHandledCrash(throwable) }
        clickHandlingDisposable = disposable
    }

    internal fun updateSelectedUi(selectedModel: SortItemModel, selectedIsAscending: Boolean) {
        // All rows are reset first, so exactly one row stays highlighted.
        for (item in sortItemModelsToViews.values) {
            setUnSelected(item)
        }
        // The !! depends on bindViews having put every enum value into the map.
        setSelected(sortItemModelsToViews[selectedModel]!!, selectedIsAscending)
    }

    private fun setUnSelected(item: BottomSheetItem) {
        item.setIconVisible(false)
        item.background = null
        item.setTextColor(resources.getColor(R.color.general_grey_C_L15))
    }

    private fun setSelected(item: BottomSheetItem, isAscending: Boolean) {
        // The row icon is cloud_ic_down, so a 180 degree rotation makes it point up for ascending
        // order.
        val rotation = if (isAscending) 180f else 0f
        item.setIconRotation(rotation)
        item.setIconVisible(true)
        item.background = resources.getDrawable(R.color.cloud_listitem_selected_background)
        item.setTextColor(resources.getColor(R.color.cloud_highlight_blue))
    }

    private fun trackSelection(sortOrder: SortItemModel) {
        // The when is exhaustive over the enum, so a new SortItemModel value needs its own tracker
        // section here before it compiles.
        val sectionToTrack: TrackerSection = when (sortOrder) {
            SortItemModel.NAME -> TrackerSection.SORTING_BY_NAME
            SortItemModel.TYPE -> TrackerSection.SORTING_BY_TYPE
            SortItemModel.SIZE -> TrackerSection.SORTING_BY_SIZE
            SortItemModel.CREATION_DATE -> TrackerSection.SORTING_BY_CREATION_DATE
            SortItemModel.MODIFICATION_DATE -> TrackerSection.SORTING_BY_MODIFICATION_DATE
        }
        tracker.callTracker(sectionToTrack)
    }

    override fun onDestroy() {
        // Disposing here stops pending callbacks from touching the views or the target after the
        // fragment is destroyed.
        initSelectedDisposable?.dispose()
        clickHandlingDisposable?.dispose()
        super.onDestroy()
    }

    companion object {

        /**
         * Argument key for the storage id, used by the database-backed variant.
         */
        private const val RESOURCE_ID = "RESOURCE_ID"

        /**
         * Argument key for the serialized SortOrder, used by the value-backed variant.
         */
        private const val SORT_ORDER = "SORT_ORDER"

        /**
         * Delay in milliseconds between showing the new selection and dismissing.
         */
        private const val TIME_TO_KEEP_CLOSED = 200L

        /**
         * This uses a database backed repository to initialize the selected sort.
         * The result of a changed sort order is written back to the repository.
         *
         * @param resourceId the id of the current folder.
         * @param targetFragment the fragment that handles the sort callback.
         */
        @JvmStatic
        fun dbBackedSortOrderDialog(resourceId: String, targetFragment: Fragment): SortOrderDialog {
            val sortOrderDialog = SortOrderDialog()
            // The request code -1 is passed with the target; only the cast to
            // SortOrderChangedListener uses the target.
            sortOrderDialog.setTargetFragment(targetFragment, -1)
            val args = Bundle()
            // Only the id is stored, so onViewCreated gets a null default sort order for this
            // variant.
            args.putString(RESOURCE_ID, resourceId)
            sortOrderDialog.arguments = args
            return sortOrderDialog
        }

        /**
         * This uses the given sort order to initialize the selected sort.
         *
         * @param sortOrder the sort order.
         * @param targetFragment the fragment that handles the sort callback.
         */
        @JvmStatic
        fun valueBackedSortOrderDialog(
            sortOrder: SortOrder,
            targetFragment: Fragment
        ): SortOrderDialog {
            val sortOrderDialog = SortOrderDialog()
            sortOrderDialog.setTargetFragment(targetFragment, -1)
            val args = Bundle()
            // Only the sort order is stored, so onViewCreated gets a null storage id for this
            // variant.
            args.putSerializable(SORT_ORDER, sortOrder)
            sortOrderDialog.arguments = args
            return sortOrderDialog
        }
    }
}
