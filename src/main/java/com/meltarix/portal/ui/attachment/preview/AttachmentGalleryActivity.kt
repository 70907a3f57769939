/*
 * Pages through one mail's attachments in a ViewPager2, one preview fragment per page, and keeps
 * the toolbar title on the current attachment's name. The view model loads either all attachments
 * or, given a content id, only that one. The observer replaces the activity's list and rebuilds
 * the adapter each time, since the adapter reads that list directly.
 */
package com.meltarix.portal.ui.attachment.preview

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.attachment.Attachment
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * Shows the attachments of one mail page by page, starting with the chosen one. Extras: "mail_id",
 * "account_id", "is_mail_encrypted" and either "selected_attachment_id" or, for an inline image,
 * "selected_attachment_cid" (then only that image is shown).
 */
class AttachmentGalleryActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: AttachmentViewModelFactory

    @Inject
    lateinit var trackerHelper: Tracker

    private lateinit var viewModel: AttachmentGalleryViewModel
    private lateinit var pager: ViewPager2
    private lateinit var emptyText: TextView
    private var attachments: List<Attachment> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.attachment_gallery_activity)
        val toolbar: Toolbar = findViewById(R.id.attachment_gallery_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        pager = findViewById(R.id.attachment_gallery_pager)
        emptyText = findViewById(R.id.attachment_gallery_empty_text)

        // Missing extras fall back to -1. A selected id of -1 matches no attachment, so the pager
        // stays on the first page.
        val accountId = intent.getLongExtra(ACCOUNT_ID_KEY, -1L)
        val selectedAttachmentId = intent.getLongExtra(SELECTED_ATTACHMENT_ID_KEY, -1L)
        val selectedCid = intent.getStringExtra(SELECTED_ATTACHMENT_CID_KEY)

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // getOrNull covers a page change before any data arrived, which leaves the title null
            // instead of throwing.
            override fun onPageSelected(position: Int) {
                title = attachments.getOrNull(position)?.name
            }
        })

        viewModel = ViewModelProvider(this, viewModelFactory).get(AttachmentGalleryViewModel::class.java)
        viewModel.setMailId(intent.getLongExtra(MAIL_ID_KEY, -1L))
        viewModel.attachmentsLiveData.observe(this, Observer { loaded ->
            val firstShow = attachments.isEmpty()
            // Must be set before the new adapter is attached, because the adapter counts and
            // creates pages from this field.
            attachments = loaded
            pager.adapter = PreviewPagerAdapter(accountId)
            emptyText.visibility = if (loaded.isEmpty()) View.VISIBLE else View.GONE
            val selected = loaded.indexOfFirst { it.id == selectedAttachmentId }
            if (firstShow && selected >= 0) {
                pager.setCurrentItem(selected, false)
            }
            title = loaded.getOrNull(pager.currentItem)?.name
        })
        // A content id takes precedence over the attachment id. In that case only one attachment
        // is loaded.
        if (selectedCid != null) {
            viewModel.loadAttachment(selectedCid)
        } else {
            viewModel.loadAttachments()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads the activity's current list at call time rather than a copy, which is why a new
     * adapter is made for every load.
     */
    private inner class PreviewPagerAdapter(private val accountId: Long) : FragmentStateAdapter(this@AttachmentGalleryActivity) {
        override fun getItemCount(): Int = attachments.size

        /**
         * Every page gets the same account id and encryption flag; only the attachment id differs
         * by position.
         */
        override fun createFragment(position: Int): Fragment =
            AttachmentPreviewFragment.newInstance(attachments[position].id, accountId,
                intent.getBooleanExtra(IS_MAIL_ENCRYPTED_KEY, false))
    }

    /**
     * Intent extra names that callers starting this activity must use.
     */
    private companion object {
        const val MAIL_ID_KEY = "mail_id"
        const val ACCOUNT_ID_KEY = "account_id"
        const val SELECTED_ATTACHMENT_ID_KEY = "selected_attachment_id"
        const val SELECTED_ATTACHMENT_CID_KEY = "selected_attachment_cid"
        const val IS_MAIL_ENCRYPTED_KEY = "is_mail_encrypted"
    }
}
