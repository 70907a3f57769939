/*
 * Builds the row list for the help and feedback screen from string resources and the FAQ table.
 * The init block loads every text once and prepares fallback FAQ rows. feedbackItems or
 * getFallbackFeedbackItems first sets section1Info and then calls generateFeedbackRowInfoList,
 * which places the three sections around it. Because section1Info is shared mutable state, count
 * reflects whichever call ran last.
 */
package com.meltarix.portal.helpandfeedback.db

import android.content.Context

import com.meltarix.portal.helpandfeedback.dao.FAQDao
import com.meltarix.portal.helpandfeedback.ui.FeedbackRowInfo

import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * responsible to get the data for the help feedback
 */
class FeedbackDataRepository @Inject constructor(context: Context, private val faqDao: FAQDao) {

    /**
     * Title, body and action strings for the three fixed sections, read from resources in init;
     * section 3's action is the OPEN_FEEDBACK_EMAIL marker rather than a resource string.
     */
    private val section1Title: String
    private val section1Footer: String
    private val section1Action: String
    private val section2Title: String
    private val section2Text: String
    private val section2Action: String
    private val section3Title: String
    private val section3Text: String
    private val section3Action: String

    /**
     * Texts and actions of up to five built-in FAQ rows, used when the FAQ table yields nothing.
     */
    private val section1Fallback1Text: String
    private val section1Fallback2Text: String
    private val section1Fallback3Text: String
    private val section1Fallback4Text: String
    private val section1Fallback5Text: String
    private val section1Fallback1Action: String
    private val section1Fallback2Action: String
    private val section1Fallback3Action: String
    private val section1Fallback4Action: String
    private val section1Fallback5Action: String

    /**
     * Fallback rows whose action is null or empty are dropped in init, so this list can hold fewer
     * than five rows, or none.
     */
    private val fallbackElements: List<FeedbackRowInfo>
    /**
     * Rows placed between the section 1 title and its footer; each getter replaces this list
     * before building, and count reads it.
     */
    private var section1Info: List<FeedbackRowInfo> = emptyList()
    /**
     * Six fixed rows: the section 1 title and footer, plus the title and text of sections 2 and 3.
     */
    private val numberOfStaticElements = 6

    private val count: Int
        get() = numberOfStaticElements + section1Info.size

    /**
     * Ignores the database and builds the list from the fallback rows; for example, 5 fallback
     * rows give 11 rows in total.
     */
    fun getFallbackFeedbackItems(): List<FeedbackRowInfo> {
        section1Info = fallbackElements
        return generateFeedbackRowInfoList(count)
    }

    /**
     * Gets the FAQ list from the database; if it is empty,
     * the fallback items are used instead.
     */
    val feedbackItems: List<FeedbackRowInfo>
        get() {
            // Reads the FAQ table synchronously on every access, in ascending number order, and
            // turns each entity into a non-title row with the help-item icon.
            val feedbackRowInfoList = faqDao.getAll()
                .map { FeedbackRowInfo(it.title, false, it.action, R.drawable.mail_ic_help_item) }
            // An empty table falls back to the built-in rows; this assignment must happen before
            // count is read on the next line.
            section1Info = feedbackRowInfoList.takeIf { it.isNotEmpty() } ?: fallbackElements
            return generateFeedbackRowInfoList(count)
        }

    init {
        section1Title = context.getString(R.string.feedback_feature_section_1_title)
        section1Footer = context.getString(R.string.feedback_feature_section_1_footer)
        section1Action = context.getString(R.string.feedback_link_faq)
        section2Title = context.getString(R.string.feedback_feature_section_2_title)
        section2Text = context.getString(R.string.feedback_feature_section_2_text)
        section2Action = context.getString(R.string.feedback_link_feature_request)
        section3Title = context.getString(R.string.feedback_feature_section_3_title)
        section3Text = context.getString(R.string.feedback_feature_section_3_text)
        section3Action = OPEN_FEEDBACK_EMAIL

        section1Fallback1Text = context.getString(R.string.feedback_feature_fallback_1_text)
        section1Fallback2Text = context.getString(R.string.feedback_feature_fallback_2_text)
        section1Fallback3Text = context.getString(R.string.feedback_feature_fallback_3_text)
        section1Fallback4Text = context.getString(R.string.feedback_feature_fallback_4_text)
        section1Fallback5Text = context.getString(R.string.feedback_feature_fallback_5_text)

        section1Fallback1Action = context.getString(R.string.feedback_feature_fallback_1_action)
        section1Fallback2Action = context.getString(R.string.feedback_feature_fallback_2_action)
        section1Fallback3Action = context.getString(R.string.feedback_feature_fallback_3_action)
        section1Fallback4Action = context.getString(R.string.feedback_feature_fallback_4_action)
        section1Fallback5Action = context.getString(R.string.feedback_feature_fallback_5_action)

        fallbackElements = listOf(
            FeedbackRowInfo(section1Fallback1Text, false, section1Fallback1Action, R.drawable.mail_ic_help_item),
            FeedbackRowInfo(section1Fallback2Text, false, section1Fallback2Action, R.drawable.mail_ic_help_item),
            FeedbackRowInfo(section1Fallback3Text, false, section1Fallback3Action, R.drawable.mail_ic_help_item),
            FeedbackRowInfo(section1Fallback4Text, false, section1Fallback4Action, R.drawable.mail_ic_help_item),
            FeedbackRowInfo(section1Fallback5Text, false, section1Fallback5Action, R.drawable.mail_ic_help_item)
        ).filter {
            !it.action.isNullOrEmpty()
        }
    }

    /**
     * Index 0 is the section 1 title and 1..n are the n section1Info rows, followed by the footer,
     * the section 2 title and text, and the section 3 title and text. With n = 3, count is 9:
     * indices 1-3 are FAQ rows, 4 is the footer and 5-8 are the fixed rows. Title rows pass true
     * as the second argument; all other rows pass false.
     */
    private fun generateFeedbackRowInfoList(count: Int): List<FeedbackRowInfo> {
        val rowInfoList = ArrayList<FeedbackRowInfo>(count)
        for (i in 0 until count) {
            var feedbackRowInfo: FeedbackRowInfo
            feedbackRowInfo = when (i) {
                0 -> FeedbackRowInfo(section1Title, true)
                else -> when (i) {
                    in 1..section1Info.size -> section1Info[i - 1]
                    // With n = 0 the range 1..0 is empty, so index 1 lands here and the footer
                    // follows the title directly.
                    section1Info.size + 1 -> FeedbackRowInfo(section1Footer, false, section1Action,
                        R.drawable.mail_ic_help_question)
                    section1Info.size + 2 -> FeedbackRowInfo(section2Title, true)
                    section1Info.size + 3 -> FeedbackRowInfo(section2Text, false, section2Action,
                        R.drawable.mail_ic_help_vote)
                    section1Info.size + 4 -> FeedbackRowInfo(section3Title, true)
                    section1Info.size + 5 -> FeedbackRowInfo(section3Text, false, section3Action,
                        R.drawable.mail_ic_help_feedback)
                    else -> throw IndexOutOfBoundsException("Index not valid. It must be: 0 <= $i < $count")
                }
            }
            rowInfoList.add(feedbackRowInfo)
        }
        return rowInfoList
    }

    /**
     * Clears the FAQ table; afterwards feedbackItems returns the fallback rows until new FAQ
     * entries are inserted.
     */
    fun deleteAllItems() {
        faqDao.deleteAll()
    }

    companion object {
        const val OPEN_FEEDBACK_EMAIL = "OPEN_FEEDBACK_EMAIL"
    }
}
