/*
 * Shows the accounts in a RecyclerView fed by the LiveData of DrawerAccountListViewModel. Each
 * emitted list updates the tracker's selection. With two or more accounts, the list also gains a
 * leading unified inbox row that sums their unread counts, e.g. accounts with 3 and 5 unread give
 * a first row with 8. A click on an account other than the selected one records it in the view
 * model and starts the mail list activity.
 */
package com.meltarix.portal.navigationDrawer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.helper.IntentBuilder
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.navigationDrawer.data.DrawerAccountRepresentation
import com.meltarix.portal.navigationDrawer.viewmodel.DrawerAccountListViewModel
import com.meltarix.portal.navigationDrawer.viewmodel.DrawerAccountListViewModelFactory
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * The list of the user's accounts in the navigation drawer (and the host's account switcher).
 * Choosing another account opens the mail list of that account's default folder.
 */
class DrawerAccountListFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: DrawerAccountListViewModelFactory

    private lateinit var viewModel: DrawerAccountListViewModel
    private lateinit var adapter: DrawerAccountListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the ViewModelProvider call, which would otherwise read an
        // uninitialized lateinit factory and throw.
        ComponentProvider.getApplicationComponent().inject(this)
        // Scoped to the fragment, so the view model and its selected id outlive the recreation of
        // the view and configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory).get(DrawerAccountListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.drawer_account_list_fragment, container, false)
        val recyclerView: RecyclerView = view.findViewById(R.id.drawerAccountListRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // requireArguments throws when there are no arguments, so create the fragment through
        // newInstance. A missing key still defaults to showing counts.
        adapter = DrawerAccountListAdapter(
            recyclerView,
            requireArguments().getBoolean(SHOW_UNREAD_COUNT_KEY, true),
            ::onAccountClicked
        )
        recyclerView.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so no
        // update reaches an adapter that has been discarded.
        viewModel.accountListLiveData.observe(viewLifecycleOwner, Observer { accounts ->
            adapter.selectionTracker.setSelection(viewModel.selectedAccountId)
            adapter.submitList(withUnifiedInbox(accounts))
        })
        // Loading starts after the observer is attached, and the resulting list reaches the
        // adapter through that observer.
        viewModel.loadAccountList()
    }

    /** With more than one account, the unified inbox (the account id -100) comes first. */
    private fun withUnifiedInbox(accounts: List<DrawerAccountRepresentation>): List<DrawerAccountRepresentation> =
        if (accounts.size < 2) accounts else listOf(DrawerAccountRepresentation(-100L,
            getString(R.string.integrated_inbox_title), accounts.sumOf { it.unreadCount })) + accounts

    private fun onAccountClicked(accountId: Long) {
        // Tapping the account that is already selected does nothing, so the same mail list is not
        // opened again.
        if (accountId == viewModel.selectedAccountId) {
            return
        }
        // The id is recorded before the activity starts, so a repeated tap on the same row returns
        // early.
        viewModel.selectedAccountId = accountId
        startActivity(
            IntentBuilder.createIntentOpenFromIntentOrWidget(
                requireContext(), accountId, FolderHelper.getDefaultFolderId(accountId), false
            )
        )
    }

    companion object {
        private const val SHOW_UNREAD_COUNT_KEY = "DrawerAccountListFragment.showUnreadCount"

        @JvmStatic
        fun newInstance(showUnreadCount: Boolean): DrawerAccountListFragment = DrawerAccountListFragment().apply {
            arguments = Bundle().apply { putBoolean(SHOW_UNREAD_COUNT_KEY, showUnreadCount) }
        }
    }
}
