/*
 * A compound settings row that inflates its own layout and reads its texts from XML attributes. It
 * forwards taps on the header and on the link to a single listener. A header tap reports the
 * requested checkbox state but does not toggle the box. The checkbox changes only when the owner
 * calls applyState, so the owner keeps the real state. setSubtitle and setMessage later replace
 * the texts with strings formatted with a brand name.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import de.web.mobile.android.mail.R
import kotlin.jvm.JvmOverloads

class SmartInboxSettingsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The lazy lookups resolve on first access, which comes after the inflate call in init, so the
     * views already exist when they are read.
     */
    private val smartInboxSettingsHeaderWrapper: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.smartInboxSettingsHeaderWrapper)
    }
    private val smartInboxSettingsCheckbox: CheckBox by lazy { findViewById<CheckBox>(R.id.smartInboxSettingsCheckbox) }
    private val smartInboxSettingsProgressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.smartInboxSettingsProgressBar) }
    private val smartInboxSettingsMessageTextView: TextView by lazy { findViewById<TextView>(R.id.smartInboxSettingsMessageTextView) }
    private val smartInboxSettingsSubtitleTextView: TextView by lazy { findViewById<TextView>(R.id.smartInboxSettingsSubtitleTextView) }

    /**
     * While this is null, clicks are dropped silently.
     */
    private var onSettingsViewClicked: OnSettingsViewClicked? = null

    fun setOnSettingsViewClicked(listener: OnSettingsViewClicked?) {
        onSettingsViewClicked = listener
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.smart_inbox_settings_view, this, true)
        val titleTextView: TextView = findViewById(R.id.smartInboxSettingsTitleTextView)
        val linkTextView: TextView = findViewById(R.id.smartInboxSettingsLinkButton)

        // Attributes are read only when the view is built from XML. A view built in code starts
        // with empty texts and skips the required checks.
        attrs?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(it,
                    com.meltarix.portal.mail.R.styleable.SmartInboxSettingsView, defStyleAttr, 0)

            // styleable indices: 0 link text, 1 message, 2 subtitle, 3 title
            val title: Int = typedArray.getResourceId(3, -1)
            // A missing attribute gives the sentinel -1, which the checks below reject.
            val message: Int = typedArray.getResourceId(1, -1)
            val subtitle: Int = typedArray.getResourceId(2, -1)
            val linkText: Int = typedArray.getResourceId(0, -1)

            // The ids are already copied into local ints, so recycling the TypedArray before using
            // them is fine.
            typedArray.recycle()

            // require throws IllegalArgumentException, so a layout that omits the title, message
            // or link text fails during inflation. Only the subtitle is optional.
            require(title > 0) { "A title must be provided for this view to be displayed" }
            require(message > 0) { "A message must be provided for this view to be displayed" }
            require(linkText > 0) { "A link text must be provided for this view to be displayed" }

            titleTextView.text = context.getString(title)
            smartInboxSettingsMessageTextView.text = context.getString(message)

            // Without a subtitle attribute, the row is set to GONE so that it takes no space in
            // the layout.
            if (subtitle != -1) {
                smartInboxSettingsSubtitleTextView.setText(subtitle)
            } else {
                smartInboxSettingsSubtitleTextView.visibility = View.GONE
            }

            linkTextView.text = context.getString(linkText)
        }

        linkTextView.setOnClickListener {
            onSettingsViewClicked?.onLinkClicked(this)
        }

        smartInboxSettingsHeaderWrapper.setOnClickListener {
            // Sends the inverse of the current state: an unchecked box reports true, and the owner
            // decides whether to apply it.
            onSettingsViewClicked?.onCheckClicked(this, smartInboxSettingsCheckbox.isChecked.not())
        }
    }

    /**
     * brandString fills the first format argument. The result is then parsed as HTML with flags 0
     * (legacy mode), so markup in the resource is rendered.
     */
    fun setSubtitle(@StringRes subtitleResourceId: Int, brandString: String) {
        smartInboxSettingsSubtitleTextView.text = HtmlCompat.
                fromHtml(context.getString(subtitleResourceId, brandString), 0)
    }

    /**
     * Formatted the same way as the subtitle, but kept as plain text without HTML parsing.
     */
    fun setMessage(@StringRes messageResourceId: Int, brandString: String) {
        smartInboxSettingsMessageTextView.text = context.getString(messageResourceId, brandString)
    }

    /**
     * No change listener is attached to the checkbox, so setting isChecked here does not call back
     * into onSettingsViewClicked.
     */
    fun applyState(state: State) {
        smartInboxSettingsProgressBar.visibility = state.progressBarVisibility
        smartInboxSettingsCheckbox.visibility = state.checkBoxVisibility
        smartInboxSettingsCheckbox.isEnabled = state.checkBoxEnabled
        smartInboxSettingsCheckbox.isChecked = state.checkBoxChecked
    }

    /**
     * Both callbacks receive this settings view, so one listener can tell several rows apart.
     */
    interface OnSettingsViewClicked {
        fun onCheckClicked(view: View, isChecked: Boolean)
        fun onLinkClicked(view: View)
    }
}
