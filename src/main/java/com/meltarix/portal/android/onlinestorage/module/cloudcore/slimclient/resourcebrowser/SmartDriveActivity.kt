/*
 * Hosts a SmartDriveDialogFragment that either picks a cloud file or picks a cloud folder to
 * upload a local file into, as chosen by the mode extra. onCreate builds credentials from intent
 * extras, and in insert mode it also reads the uploaded file's name and id, before adding the
 * fragment. The fragment reports back through fileSelected or containerSelected. A selection
 * finishes at once with RESULT_OK and the file's details. An insert uploads on an IO thread and
 * finishes with RESULT_OK, or with RESULT_FIRST_USER and an error code. The back button first
 * gives the fragment a chance to handle it.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction

import com.meltarix.portal.android.onlinestorage.module.cloudcore.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimRestFSClientImpl
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveCredentials
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.toSlimErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class SmartDriveActivity : AppCompatActivity(), SmartDriveDialogFragment.FileSelectActivityInterface {

    /**
     * Expected to be MODE_SELECT or MODE_INSERT; on first creation any other value makes onCreate
     * throw.
     */
    private var mode: Int = 0

    private lateinit var credentials: SmartDriveCredentials
    /**
     * Initialised only in insert mode, and containerSelected reads it, so reading it in select
     * mode would throw.
     */
    private lateinit var uploadedFile: UploadedInternalFile

    private val smartDriveProvider = SmartDriveProvider()

    /**
     * Holds the running upload so that a new upload or onDestroy can cancel it.
     */
    private var uploadDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_fragment_container)

        mode = intent.getIntExtra(KEY_MODE, 0)
        // The explicit non-null types here make a missing extra throw at startup.
        val accountName: String = intent.getStringExtra(KEY_ACCOUNT_ID)
        val account: Account = intent.getParcelableExtra(KEY_ANDROID_ACCOUNT)
        val endpoint: String = intent.getStringExtra(KEY_CONTEXT_ENDPOINT)

        credentials = SmartDriveCredentials(accountName, account, endpoint)

        if (MODE_INSERT == mode) {
            val fileName: String = intent.getStringExtra(KEY_UPLOADED_FILE_NAME)
            // Defaults to -1 when the id extra is absent.
            val fileId = intent.getLongExtra(KEY_UPLOADED_FILE_ID, -1L)
            uploadedFile = UploadedInternalFile(fileName, fileId)
        }

        // On recreation the fragment manager restores the fragment under the same tag, so it is
        // only added on first creation.
        if (savedInstanceState == null) {

            val fileInsertOrSelectFragment: SmartDriveDialogFragment =
                when (mode) {
                    MODE_INSERT -> SmartDriveDialogFragment.newInsertInstance(
                        credentials,
                        uploadedFile
                    )
                    MODE_SELECT -> SmartDriveDialogFragment.newSelectInstance(credentials)
                    else -> {
                        throw IllegalArgumentException("This mode is not supported: $mode")
                    }
                }

            // The tag is how onBackPressed finds this fragment again.
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.root,
                fileInsertOrSelectFragment,
                FILE_INSERT_OR_SELECT_FRAGMENT
            )
            transaction.commit()
        }
    }

    override fun fileSelected(resourceKey: String, name: String, thumbnailUrl: String?, fileSize: Long) {
        passSelectSuccessResult(resourceKey, name, thumbnailUrl, fileSize)
    }

    private fun passSelectSuccessResult(resourceKey: String, name: String, thumbnailUrl: String?, fileSize: Long) {
        // thumbnailUrl may be null, and it is then stored as a null extra.
        val activityResult = Intent().apply {
            putExtra(KEY_RESULT_RESOURCE_KEY, resourceKey)
            putExtra(KEY_RESULT_NAME, name)
            putExtra(KEY_RESULT_THUMBNAIL_URL, thumbnailUrl)
            putExtra(KEY_RESULT_FILE_SIZE, fileSize)
        }
        setResult(Activity.RESULT_OK, activityResult)
        finish()
    }

    override fun containerSelected(resourceKey: String, uploadedFileId: Long) {
        // The source URI is read from the launch intent only when a folder is picked; the file
        // name comes from the insert-mode state set in onCreate.
        val uploadUri = intent.getStringExtra(KEY_UPLOADED_FILE_URI)

        transferToCloudByUri(credentials, uploadUri, resourceKey, uploadedFile.name)
    }

    private fun transferToCloudByUri(
        credentials: SmartDriveCredentials,
        uploadUri: String,
        resourceContainerId: String,
        fileName: String
    ) {
        val smartDriveCommunicator: SmartDriveCommunicator = smartDriveProvider.getSmartDriveCommunicator(
            applicationContext,
            credentials
        )

        // Cancelling any earlier upload first means only the latest upload can set the result.
        uploadDisposable?.dispose()
        // The blocking upload runs on the IO scheduler and its outcome arrives on the main thread,
        // where the activity can set its result and finish. Any exception thrown by the upload
        // reaches the error callback.
        uploadDisposable = Single.fromCallable {
            SlimRestFSClientImpl(smartDriveCommunicator).performUploadByUri(
                resourceContainerId,
                Uri.parse(uploadUri),
                fileName
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { passInsertSuccessResult() },
                { t: Throwable ->
                    passInsertErrorResult(t)
                }
            )
    }

    private fun passInsertSuccessResult() {
        // No data intent is sent, so the caller learns of success only from RESULT_OK.
        setResult(Activity.RESULT_OK, null)
        finish()
    }

    private fun passInsertErrorResult(t: Throwable) {
        Timber.e(t, "Error when uploading to cloud by uri")
        // The throwable is mapped to an error type whose integer value is returned to the caller,
        // and RESULT_FIRST_USER marks the failure.
        val errorType = t.toSlimErrorType()
        val activityResult = Intent().apply {
            putExtra(KEY_RESULT_ERROR, errorType.intValue)
        }
        setResult(Activity.RESULT_FIRST_USER, activityResult)
        finish()
    }

    override fun onDestroy() {
        // Disposing stops callbacks from setting a result on an activity that is being destroyed.
        uploadDisposable?.dispose()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The cast is unconditional, so a fragment must be registered under this tag.
        val fileInsertOrSelectFragment = supportFragmentManager.findFragmentByTag(
            FILE_INSERT_OR_SELECT_FRAGMENT
        ) as SmartDriveDialogFragment
        // Default back handling, which closes the activity, runs only when goLevelUp returns
        // false.
        if (!fileInsertOrSelectFragment.goLevelUp()) {
            super.onBackPressed()
        }
    }

    companion object {
        private const val FILE_INSERT_OR_SELECT_FRAGMENT = "FileInsertOrSelectFragment"
        /**
         * Values the caller puts under KEY_MODE.
         */
        const val MODE_SELECT = 666
        const val MODE_INSERT = 777

        const val KEY_MODE = "key_mode"
        const val KEY_CONTEXT_ENDPOINT = "key_context_endpoint"
        const val KEY_ACCOUNT_ID = "key_account_id"
        const val KEY_ANDROID_ACCOUNT = "key_android_account"

        /**
         * Read only in insert mode: the URI when a folder is chosen, and the name and id in
         * onCreate.
         */
        const val KEY_UPLOADED_FILE_URI = "key_uploaded_file_uri"
        const val KEY_UPLOADED_FILE_NAME = "key_uploaded_file_name"
        const val KEY_UPLOADED_FILE_ID = "key_uploaded_file_id"

        /**
         * Extras for a selection result; KEY_RESULT_ERROR carries the error code sent with
         * RESULT_FIRST_USER.
         */
        const val KEY_RESULT_RESOURCE_KEY = "key_result_resource_key"
        const val KEY_RESULT_NAME = "key_result_name"
        const val KEY_RESULT_THUMBNAIL_URL = "key_result_thumbnail_url"
        const val KEY_RESULT_FILE_SIZE = "key_result_file_size"
        const val KEY_RESULT_ERROR = "key_result_error"
    }
}
