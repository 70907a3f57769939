/*
 * Shows a dialog listing the accounts passed in and reports back either the chosen account or a
 * cancellation. newInstance puts the list into the fragment arguments as parcelables. onCreateView
 * reads the list back and hands it to an AccountsAdapter, whose listener forwards the tapped
 * AccountId. Results go to a Callback that is looked up on each use, first on the parent fragment
 * and then on the host activity. AccountItemModel carries name, email and id through the Bundle
 * with its own Parcel code.
 */
package com.meltarix.portal.android.onlinestorage.shares.account

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId

class AccountPickerFragment : DialogFragment() {

    companion object {
        const val ACCOUNT_LIST = "ACCOUNT_LIST"

        @JvmStatic
        fun newInstance(accounts: List<AccountItemModel>): AccountPickerFragment {
            val fragment = AccountPickerFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(
                ACCOUNT_LIST,
                ArrayList<AccountItemModel>(accounts)
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView

    /**
     * Supplies a plain themed Dialog; its content comes from onCreateView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.Cloud_Theme_Android_Material_Dialog)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.cloud_dialog_account_selection_nice, container, false).also {
        recyclerView = it.findViewById(R.id.list)
        // The close button cancels rather than dismisses, so it goes through onCancel and the
        // callback hears about it.
        it.findViewById<View>(R.id.btn_close).setOnClickListener {
            dialog?.cancel()
        }
        val accountItemModelList = arguments?.getParcelableArrayList<AccountItemModel>(ACCOUNT_LIST)
        // Throws NullPointerException if the fragment was created without the ACCOUNT_LIST
        // argument, that is, not through newInstance.
        initList(accountItemModelList!!)
    }

    /**
     * Runs for any cancel of the dialog, including the close button above and the back key, but
     * not for the dismiss after a selection.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        getCallback().onAccountSelectionCanceled()
    }

    private fun initList(list: List<AccountItemModel>) {
        val adapter = AccountsAdapter(object : AccountsAdapter.Listener {
            override fun onAccountSelected(accountId: AccountId) {
                getCallback().onAccountSelected(accountId)
                // Dismissing while allowing state loss lets a selection close the dialog even
                // after the host has saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setItemList(list)
    }

    /**
     * Resolved on every call instead of being cached, so it follows the current parent. If both
     * the parent fragment and the activity implement Callback, the parent fragment wins. If
     * neither does, CallbackIsMissingException is thrown.
     */
    private fun getCallback(): Callback {

        var callable: Callback? = parentFragment as? Callback
        if (callable == null) {
            callable = activity as? Callback
        }
        if (callable == null) {
            throw CallbackIsMissingException("Parent fragment or activity must implement AccountPickerFragment.Callable")
        }

        return callable
    }

    interface Callback {
        fun onAccountSelected(accountId: AccountId)
        fun onAccountSelectionCanceled()
    }

    class CallbackIsMissingException(message: String) : RuntimeException(message)

    /**
     * Must stay Parcelable to travel through the arguments Bundle, and the write order in
     * writeToParcel must match the read order in Creator.
     */
    data class AccountItemModel(
        val fullName: String,
        val email: String,
        val accountId: AccountId
    ) : Parcelable {

        companion object {
            // Required by the Parcelable contract to recreate instances from a Parcel
            @JvmField
            val CREATOR: Parcelable.Creator<AccountItemModel> = Creator()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fullName)
            parcel.writeString(email)
            parcel.writeParcelable(accountId, flags)
        }

        /**
         * Zero signals that the contents hold no file descriptors.
         */
        override fun describeContents(): Int = 0

        class Creator : Parcelable.Creator<AccountItemModel> {
            /**
             * Reads in the order written: name, email, then the AccountId using this class's
             * loader. Any null read throws.
             */
            override fun createFromParcel(parcel: Parcel) = AccountItemModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<AccountId>(AccountItemModel::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<AccountItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
