/*
 * Shows one message as a list row with an image, title, text, a "new" corner badge and two
 * buttons. Construction reads colours from the theme and inflates the row layout, and the layout
 * must exist before any child view is touched. setPCLMessage wraps the message in a
 * PCLItemViewModel and copies its texts, colours, visibilities and click handlers onto the
 * children. After each layout pass of either button, a listener caps the button widths to the
 * space taken by the title plus the badge.
 */
package com.meltarix.android.pcl.ui

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.meltarix.android.pcl.R
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.textbadgedrawable.TriangleTextBadgeCreator

class PCLItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Draws the triangular "new" badge, labelled with the string resource, each time a message
     * asks for it.
     */
    private val textBadgeCreator = TriangleTextBadgeCreator(context, R.string.pcl_list_mark_new)
    private val imageDownloader = PCLItemImageDownloader()

    /**
     * These lookups run on first access, so nothing may read them before the inflate in init. NONE
     * skips locking because views are used on the main thread only.
     */
    private val pclItemMarkNewView: View by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.pclItemMarkNewView) }
    private val pclItemDividerView: View by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.divider) }

    private val pclItemContentTextView: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.pclItemTextTextView) }
    private val pclItemTitleTextView: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.pclItemTitleTextView) }
    private val pclItemImageView: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.pclItemImageView) }

    private val pclItemLeftButton: Button by lazy(LazyThreadSafetyMode.NONE) { findViewById<Button>(R.id.pclItemLeftButton) }
    private val pclItemRightButton: Button by lazy(LazyThreadSafetyMode.NONE) { findViewById<Button>(R.id.pclItemRightButton) }


    /**
     * The colours below are read once in init; those with a default of 0 count as unset.
     */
    private val backgroundColor: Int
    private val newMarkBackgroundColor: Int
    private val newMarkBackgroundTextColor: Int
    private val separatorColor: Int

    private val buttonTextColor: Int
    private val buttonTextHighlightColor: Int

    private val importantTitleTextColor: Int
    private val titleTextColor: Int

    /**
     * The dimension is truncated to whole pixels for the badge bitmap.
     */
    private val itemNewMarkSize = context.resources.getDimension(R.dimen.pcl_item_list_mark_size).toInt()
    private var pclMessage: PCLMessage? = null

    init {
        // These fallbacks apply only when the theme gives no value for the matching attribute.
        val DEFAULT_BACKGROUND_COLOR = ContextCompat.getColor(context, R.color.pcl_list_item_background_color_default)
        val DEFAULT_BACKGROUND_NEW_BADGE_COLOR = ContextCompat.getColor(
            context,
            R.color.pcl_list_item_new_mark_background_color_default
        )
        val DEFAULT_TEXT_NEW_BADGE_COLOR = ContextCompat.getColor(
            context,
            R.color.pcl_list_item_new_mark_text_color_default
        )

        // Only the context theme is queried here; the attrs passed to the constructor are not
        // read.
        val attributes = context.theme.obtainStyledAttributes(R.styleable.pclListItem)

        backgroundColor = attributes.getColor(R.styleable.pclListItem_pcl_item_background_color, DEFAULT_BACKGROUND_COLOR)
        newMarkBackgroundColor =
            attributes.getColor(
                R.styleable.pclListItem_pcl_item_new_mark_background_color,
                DEFAULT_BACKGROUND_NEW_BADGE_COLOR
            )
        newMarkBackgroundTextColor =
            attributes.getColor(R.styleable.pclListItem_pcl_item_new_mark_text_color, DEFAULT_TEXT_NEW_BADGE_COLOR)
        // A separator colour of 0, whether missing or fully transparent, hides the divider below.
        separatorColor = attributes.getColor(R.styleable.pclListItem_pcl_item_separator_color, 0)

        buttonTextColor = attributes.getColor(R.styleable.pclListItem_pcl_item_button_text_color, 0)
        buttonTextHighlightColor =
            attributes.getColor(R.styleable.pclListItem_pcl_item_button_text_highlight_color, 0)
        importantTitleTextColor = attributes.getColor(R.styleable.pclListItem_pcl_item_important_title_text_color, 0)
        titleTextColor = attributes.getColor(R.styleable.pclListItem_pcl_item_title_text_color, 0)

        // All colours are read before this point, because the TypedArray must not be used after
        // recycling.
        attributes.recycle()

        // The layout's children are attached to this view, and the lazy lookups used just below
        // depend on that.
        ViewGroup.inflate(context, R.layout.pcl_item, this);

        setBackgroundColor(backgroundColor)

        if (separatorColor == 0) {
            // INVISIBLE keeps the divider's space, so the row height does not change.
            pclItemDividerView.visibility = View.INVISIBLE
        } else {
            pclItemDividerView.setBackgroundColor(separatorColor)
        }

        // Setting new layout params in updateButtonWidth causes another layout pass. That pass
        // finds the buttons within the limit and stops.
        pclItemLeftButton.addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                updateButtonWidth();
            }
        })

        pclItemRightButton.addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                updateButtonWidth();
            }
        })
    }

    /**
     * This is the room the two buttons may share: the title width plus the badge width, as
     * measured at the last layout.
     */
    private fun getMaxButtonsWidth(): Int {
        return pclItemTitleTextView.width + pclItemMarkNewView.width
    }

    /**
     * An INVISIBLE or GONE button counts as 0 wide here.
     */
    private fun getButtonLeftWidth(): Int {
        return if (pclItemLeftButton.visibility == View.VISIBLE) {
            pclItemLeftButton.width
        } else {
            0
        }
    }

    private fun getButtonRightWidth(): Int {
        return if (pclItemRightButton.visibility == View.VISIBLE) {
            pclItemRightButton.width
        } else {
            0
        }
    }

    // When both buttons together are too wide, each one wider than half the space is capped at that half.
    private fun updateButtonWidth() {
        // Example: title 300 plus badge 40 gives a limit of 340 and a half of 170. Buttons of 200
        // and 180 (380 in total) are both set to 170. Buttons of 250 and 100 (350) cap only the
        // left one at 170.
        if ((getButtonLeftWidth() + getButtonRightWidth()) > getMaxButtonsWidth()) {
            if (getButtonLeftWidth() > getMaxButtonsWidth() / 2) {
                val layoutParams = pclItemLeftButton.layoutParams.apply {
                    width = getMaxButtonsWidth() / 2
                }
                pclItemLeftButton.layoutParams = layoutParams
            }

            if (getButtonRightWidth() > getMaxButtonsWidth() / 2) {
                val layoutParams = pclItemRightButton.layoutParams.apply {
                    width = getMaxButtonsWidth() / 2
                }
                pclItemRightButton.layoutParams = layoutParams
            }
        }
    }

    /**
     * GONE also frees the row's space in the parent layout.
     */
    fun hide() {
        visibility = View.GONE
    }

    /**
     * The Java overload without a callback uses the default, which hides this row when the message
     * is closed. Passing null explicitly gives no callback.
     */
    @JvmOverloads
    fun setPCLMessage(
        actionDelegate: PCLActionDelegate,
        pclMessage: PCLMessage,
        pclActionCallback: PCLActionCallback? = object : PCLActionCallback {
            override fun onPCLClosed() {
                hide()
            }
        }
    ) {
        // The view is shown again here, because an earlier close may have hidden a reused row.
        visibility = View.VISIBLE

        // The theme colours are passed in so the view model can choose title and button text
        // colours.
        val pclListItemViewModel = PCLItemViewModel(
            pclBackend = actionDelegate,
            pclMessage = pclMessage,
            pclActionCallback = pclActionCallback,

            buttonTextColor = buttonTextColor,
            buttonTextHighlightColor = buttonTextHighlightColor,
            titleTextColor = titleTextColor,
            importantTitleTextColor = importantTitleTextColor
        )

        setData(pclListItemViewModel)

        // A new bitmap is built on every bind that sets the flag. Otherwise the old background
        // stays, and whether the badge shows depends on the visibility set in setData.
        if (pclMessage.isShowNewBadge) {
            val badgeImage = textBadgeCreator.createTriangleTextBadgeBitmap(
                itemNewMarkSize,
                newMarkBackgroundColor,
                newMarkBackgroundTextColor
            )
            pclItemMarkNewView.background = BitmapDrawable(context.resources, badgeImage)
        }

        // The comparison uses equals, so only a message that is not equal replaces the stored one.
        if (this.pclMessage != pclMessage) {
            this.pclMessage = pclMessage
        }
    }

    /**
     * setOnClickListener replaces the previous listener, so rebinding a reused row never stacks
     * click handlers.
     */
    private fun setData(viewModel: PCLItemViewModel) {
        pclItemMarkNewView.visibility = viewModel.newBadgeVisibility
        imageDownloader.downloadImageUrl(pclItemImageView, viewModel.imageUrl)

        pclItemTitleTextView.text = viewModel.titleText

        pclItemContentTextView.visibility = viewModel.contentTextVisibility
        pclItemContentTextView.text = viewModel.contentText
        pclItemTitleTextView.setTextColor(viewModel.titleTextColor)

        pclItemLeftButton.setOnClickListener {
            viewModel.onLeftButtonClicked()
        }

        pclItemLeftButton.text = viewModel.leftButtonText
        pclItemLeftButton.setTextColor(viewModel.leftButtonTextColor)
        // Button visibility is set after the text, and the width helpers read it on the next
        // layout pass.
        pclItemLeftButton.visibility = viewModel.leftButtonVisibility

        pclItemRightButton.setOnClickListener {
            viewModel.onRightButtonClicked()
        }

        pclItemRightButton.text = viewModel.rightButtonText
        pclItemRightButton.setTextColor(viewModel.rightButtonTextColor)
        pclItemRightButton.visibility = viewModel.rightButtonVisibility
    }
}
