/*
 * Shows a native ad as a row in the mail list, taking the ad from a loader's cache keyed by the
 * item's uuid. bind accepts only the real ad item or its placeholder and reads the uuid, ad unit
 * id and loader from either one. A placeholder row is first collapsed to zero height. On a cache
 * hit the ad is rendered and the row expanded; on a miss the loader is asked to load the ad.
 * currentAd lets a rebind with the same ad skip rendering and the display report. The init block
 * registers the asset views, which must happen before setNativeAd is called in bind.
 */
package com.meltarix.portal.ui.maillist.view.ads

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader
import com.meltarix.portal.helper.contacts.ContactBadgeHelper
import com.meltarix.portal.ui.MailListItemActions
import com.meltarix.portal.ui.contactview.ContactBadge
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItem
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItemPlaceholder
import com.meltarix.portal.ui.maillist.data.MailListItem
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate
import com.meltarix.portal.ui.maillist.view.adapter.MailListViewHolder

import de.web.mobile.android.mail.R

import timber.log.Timber

class GoogleInboxAdViewHolder(private val unifiedNativeAdView: UnifiedNativeAdView,
                              private val contactBadgeHelper: ContactBadgeHelper,
                              private val mailListItemActions: MailListItemActions) : MailListViewHolder(unifiedNativeAdView) {

    private val contactBadge: ContactBadge
    private val contactBadgeSize : Int
    /**
     * Last ad rendered into this holder. A recycled holder bound again to the same cached ad only
     * restores its height and does not report inboxAdDisplayed a second time.
     */
    private var currentAd: UnifiedNativeAd? = null

    init {
        // Registers the text views as the ad's asset views so the SDK knows which views hold which
        // asset; bind fills them later.
        unifiedNativeAdView.headlineView = unifiedNativeAdView.findViewById(R.id.txt_ad_subject)
        unifiedNativeAdView.bodyView = unifiedNativeAdView.findViewById(R.id.txt_ad_body)
        unifiedNativeAdView.advertiserView = unifiedNativeAdView.findViewById(R.id.txt_ad_from)

        contactBadge = unifiedNativeAdView.findViewById(R.id.contact_badge)
        // Used both as the size of the generated letter drawable and as Glide's override size, so
        // the fallback and the loaded icon match.
        contactBadgeSize = itemView.resources.getDimensionPixelSize(R.dimen.mail_list_contact_badge_size)
    }

    override fun bind(mail: MailListItem?, folderUpdate: MailListAdapterFolderUpdate?, animationDetails: ContactBadgeAnimationDetails?) {
        Timber.d("Bind Google Ad")
        if (mail != null) {
            // Both values are read as elements of a list. Any item type other than the two ad
            // types throws, so this holder must only be bound to those.
            val (uuid, adUnitId) = when (mail) {
                is MailListGoogleInboxAdItem -> listOf(mail.uuid, mail.adUnitId)
                is MailListGoogleInboxAdItemPlaceholder -> listOf(mail.uuid, mail.adUnitId)
                else -> throw IllegalArgumentException("The type of mail list time is incorrect")
            }


            // The row stays collapsed only if the cache lookup below misses; a cache hit expands
            // it again through showView.
            if (mail is MailListGoogleInboxAdItemPlaceholder) {
                hideView()
            }

            val googleInboxAdLoader: GoogleInboxAdLoader = mail.googleInboxAdLoader

            // A null result means a cache miss: loading is started, and the row keeps whatever
            // height it already had.
            val unifiedNativeAd = googleInboxAdLoader.getCached(uuid)
            if (unifiedNativeAd != null) {
                // The comparison uses equals. With the same ad the views already hold its content,
                // so only the height is restored, undoing a placeholder collapse.
                if (currentAd != unifiedNativeAd) {
                    currentAd = unifiedNativeAd
                    Timber.d("New Google Ad: $unifiedNativeAd")
                    (unifiedNativeAdView.headlineView as TextView).text = unifiedNativeAd.headline
                    handleBody(unifiedNativeAd)
                    handleAdvertiser(unifiedNativeAd)
                    handleIcon(unifiedNativeAd)

                    // Called after the asset views are filled, so the ad view is handed views that
                    // already show the new content.
                    unifiedNativeAdView.setNativeAd(unifiedNativeAd)
                    showView()
                    // Reported only when a different ad is rendered, never on a plain rebind.
                    mailListItemActions.inboxAdDisplayed(mail)
                } else {
                    showView()
                }
            } else {
                googleInboxAdLoader.loadAd(uuid, adUnitId)
            }

            // Set on every non-null bind, including cache misses. adapterPosition is read when the
            // click happens, not when the row is bound.
            itemView.setOnClickListener {
                mailListItemActions.itemClicked(mail, adapterPosition)
            }
        }
    }

    /**
     * Same type split as in bind, and it throws for the same unsupported types.
     */
    private val MailListItem.googleInboxAdLoader: GoogleInboxAdLoader
        get() = when (this) {
            is MailListGoogleInboxAdItem -> this.googleInboxAdLoader
            is MailListGoogleInboxAdItemPlaceholder -> this.googleInboxAdLoader
            else -> throw IllegalArgumentException("The type of mail list time is incorrect")
        }

    private fun handleIcon(unifiedNativeAd: UnifiedNativeAd) {
        // Without an advertiser the label "Google" is used. Both the letter drawable and its
        // colour are derived from this string.
        val iconDescription = unifiedNativeAd.advertiser ?: "Google"

        val background = contactBadgeHelper.generateCharacterDrawable(iconDescription, contactBadgeHelper.generateContactColor(iconDescription), contactBadgeSize)

        if (unifiedNativeAd.icon != null) {
            val context = contactBadge.context
            // The application context ties the load to the application lifecycle. The generated
            // drawable is shown while loading and on failure, and the result is circle-cropped to
            // the badge size.
            Glide.with(context.applicationContext)
                    .load(unifiedNativeAd.icon.uri)
                    .placeholder(background)
                    .error(background)
                    .override(contactBadgeSize)
                    .apply(RequestOptions.circleCropTransform())
                    .into(contactBadge.frontImage)
        } else {
            // With no icon from the ad, the letter drawable is the only image.
            contactBadge.setFrontImageDrawable(background)
        }
    }

    private fun handleAdvertiser(unifiedNativeAd: UnifiedNativeAd) {
        if (unifiedNativeAd.advertiser != null) {
            (unifiedNativeAdView.advertiserView as TextView).text = unifiedNativeAd.advertiser
            unifiedNativeAdView.advertiserView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the space reserved, so the row layout does not shift when the
            // advertiser is missing.
            unifiedNativeAdView.advertiserView.visibility = View.INVISIBLE
        }
    }

    private fun handleBody(unifiedNativeAd: UnifiedNativeAd) {
        if (unifiedNativeAd.body != null) {
            (unifiedNativeAdView.bodyView as TextView).text = unifiedNativeAd.body
            unifiedNativeAdView.bodyView.visibility = View.VISIBLE
        } else {
            // As with the advertiser, INVISIBLE keeps the row height stable when the body is
            // missing.
            unifiedNativeAdView.bodyView.visibility = View.INVISIBLE
        }
    }

    private fun showView() {
        val params = unifiedNativeAdView.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Reassigning layoutParams makes the view take the changed height on the next layout pass.
        unifiedNativeAdView.layoutParams = params
    }

    private fun hideView() {
        val params = unifiedNativeAdView.layoutParams
        // Zero height keeps the item in the adapter while it takes no space in the list.
        params.height = 0
        unifiedNativeAdView.layoutParams = params
    }
}
