/*
 * Shows a navigable folder list of a cloud account and reports picks to the hosting activity. The
 * mode comes from the arguments. Without an uploaded file, files can be picked; with one, files
 * are dimmed and a button picks the current folder. The open path is a stack of folder ids in
 * folders, meaning the root when empty. Each change to the stack reloads on an IO thread: the
 * folder is listed from the server into the database, and the restfs content provider is queried,
 * with the cursor handed to the adapter on the main thread. The stack survives recreation through
 * saved state.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveCredentials
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.ListOperation
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Browses the folders of a cloud account for the host: in select mode a tapped file is picked, in
 * insert mode the shown folder is picked as the target of an upload. Each opened folder is fetched
 * from the server and shown from the restfs provider.
 */
class SmartDriveDialogFragment : Fragment(), FileSelectInsertViewHolder.OnItemClickListener {

    /**
     * The host activity must implement this; the casts below throw a ClassCastException otherwise.
     */
    interface FileSelectActivityInterface {
        fun fileSelected(resourceKey: String, name: String, thumbnailUrl: String?, fileSize: Long)

        fun containerSelected(resourceKey: String, uploadedFileId: Long)
    }

    private lateinit var credentials: SmartDriveCredentials
    private var uploadedFile: UploadedInternalFile? = null
    /**
     * Folder ids from the root downwards. The last one is shown; an empty list means the root
     * alias.
     */
    private val folders = ArrayList<String>()
    private lateinit var adapter: SimpleResourceAdapter
    private lateinit var emptyView: TextView
    /**
     * The running load. It is disposed before a new one starts and when the view goes, so a late
     * result can't overwrite a newer folder or reach a destroyed view.
     */
    private var loading: Disposable? = null
    /**
     * Built on first use, which happens after onCreate has set credentials; touching it earlier
     * would fail on the lateinit.
     */
    private val communicator: SmartDriveCommunicator by lazy {
        SmartDriveProvider().getSmartDriveCommunicator(requireContext().applicationContext, credentials)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // Both factories put the credentials, so !! only throws for a fragment made without them.
        credentials = arguments.getParcelable(ARG_CREDENTIALS)!!
        uploadedFile = arguments.getParcelable(ARG_UPLOADED_FILE)
        // Restores the open path after recreation; with no saved state the fragment starts at the
        // root.
        savedInstanceState?.getStringArrayList(STATE_FOLDERS)?.let { folders.addAll(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.cloud_core_fragment_smartdrive, container, false)
        emptyView = view.findViewById(R.id.cloud_core_empty)
        // Files are pickable only when there is no uploaded file, that is, in select mode.
        adapter = SimpleResourceAdapter(this, this, uploadedFile == null)
        val list: RecyclerView = view.findViewById(R.id.cloud_core_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        val selectHere: Button = view.findViewById(R.id.cloud_core_select_here)
        // A local val, so the click lambda sees a non-null file.
        val file = uploadedFile
        if (file != null) {
            selectHere.visibility = View.VISIBLE
            // Hands over the folder shown at the moment of the tap, together with the uploaded
            // file's id.
            selectHere.setOnClickListener {
                (activity as FileSelectActivityInterface).containerSelected(currentFolder(), file.id)
            }
        } else {
            selectHere.visibility = View.GONE
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every new view; folders kept since onCreate reopens the last folder, not the
        // root.
        load()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the open path so a recreated fragment shows the same folder.
        outState.putStringArrayList(STATE_FOLDERS, folders)
    }

    override fun onDestroyView() {
        // The pending load is disposed before the cursor is released, so no result arrives after
        // the adapter let go of its cursor.
        loading?.dispose()
        adapter.changeCursor(null)
        super.onDestroyView()
    }

    override fun onContainerClicked(resource: Resource) {
        // Opening a folder pushes its id, so goLevelUp can pop it later.
        folders.add(resource.resourceId)
        load()
    }

    override fun onFileClicked(resource: Resource) {
        (activity as FileSelectActivityInterface).fileSelected(resource.resourceId, resource.name, resource.thumbnailUri,
            resource.size)
    }

    /**
     * @return false when the root is shown already
     */
    fun goLevelUp(): Boolean {
        // At the root there is nothing to pop, so the caller gets false to handle going back
        // itself.
        if (folders.isEmpty()) {
            return false
        }
        // Pops the shown folder; the reload then shows its parent.
        folders.removeAt(folders.size - 1)
        load()
        return true
    }

    private fun currentFolder(): String =
        if (folders.isEmpty()) SmartDriveCommunicator.getAliases().root else folders[folders.size - 1]

    private fun load() {
        // Cancels an earlier load so a slow answer for an older folder can't replace the newer
        // one.
        loading?.dispose()
        val context = requireContext().applicationContext
        // The lazy communicator is resolved here on the main thread, where requireContext is
        // valid, rather than inside the IO callable.
        val communicator = communicator
        loading = Single.fromCallable {
            if (folders.isEmpty()) {
                // At the root, the userinfo is loaded first so the aliases hold the account's real
                // root id before currentFolder reads them. A failure there is only logged, and
                // listing goes on with the aliases as they are.
                communicator.downloadUserInfosAndSystemFolders()
            }
            val folder = currentFolder()
            // The operation fetches the folder's listing and writes it to the local database,
            // which the query below then reads.
            communicator.performOperation(
                ListOperation(folder, null, ETagResolution.ETAG_FROM_DB_AS_FALLBACK, communicator.accountId, context.cacheDir)
            )
            // The provider URI is the account's base plus container/<folder id>. The encoded path
            // puts the id in as it stands.
            val uri = Contract.getURI(communicator.accountId).buildUpon()
                .appendEncodedPath("container").appendEncodedPath(folder).build()
            // A null query result becomes an exception and takes the error branch.
            context.contentResolver.query(uri, null, null, null, null) ?: throw IllegalStateException("No folder $folder")
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cursor: Cursor ->
                adapter.changeCursor(cursor)
                // Both texts sit in the same view; the empty text shows only when the folder has
                // no rows.
                emptyView.visibility = if (cursor.count == 0) View.VISIBLE else View.GONE
                emptyView.setText(R.string.cloud_core_folder_empty)
            }, { t: Throwable ->
                Timber.w(t, "Could not load the folder")
                // On failure the adapter keeps its previous cursor, and the failure text is shown.
                emptyView.visibility = View.VISIBLE
                emptyView.setText(R.string.cloud_core_folder_failed)
            })
    }

    companion object {
        /**
         * Keys of the argument bundle and of the saved state.
         */
        private const val ARG_CREDENTIALS = "credentials"
        private const val ARG_UPLOADED_FILE = "uploaded_file"
        private const val STATE_FOLDERS = "folders"

        @JvmStatic
        fun newSelectInstance(credentials: SmartDriveCredentials): SmartDriveDialogFragment =
            SmartDriveDialogFragment().apply {
                // Select mode: no uploaded file, so files can be picked and the select-here button
                // stays hidden.
                arguments = Bundle().apply { putParcelable(ARG_CREDENTIALS, credentials) }
            }

        @JvmStatic
        fun newInsertInstance(credentials: SmartDriveCredentials, uploadedFile: UploadedInternalFile): SmartDriveDialogFragment =
            SmartDriveDialogFragment().apply {
                // Insert mode: the uploaded file turns on the select-here button and dims files.
                arguments = Bundle().apply {
                    putParcelable(ARG_CREDENTIALS, credentials)
                    putParcelable(ARG_UPLOADED_FILE, uploadedFile)
                }
            }
    }
}
