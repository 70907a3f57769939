/*
 * Custom ConstraintLayout that inflates its own child layout and optionally takes label text and
 * label background from XML attributes. It then switches its action text and progress spinner
 * among four HeaderState cases. setState stores the state, which isDisplayingLink reads, and calls
 * one private setter. Each setter writes visibility, clickability, text, colour and listener of
 * actionTextView plus the spinner visibility, so no setting from a previous state lingers. The
 * label gets a rounded ripple background whose pressed tint is a darkened copy of its colour, and
 * taps are taken by a separate click area.
 */
package com.meltarix.portal.smartinbox.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.meltarix.portal.android.mail.mailutils.lazyBindView
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import de.web.mobile.android.mail.R
import kotlin.math.roundToInt

class SmartInboxHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr,
) {

    private val labelTextView: TextView by lazyBindView(R.id.labelTextView)
    private val labelTextViewClickArea: FrameLayout by lazyBindView(R.id.labelTextViewClickArea)
    private val actionTextView: TextView by lazyBindView(R.id.actionTextView)
    private val circularProgressBar: ProgressBar by lazyBindView(R.id.circularProgressBar)

    /**
     * Resolved on first use and cached, so the colour lookup happens once per view instance.
     */
    private val activeColor: Int by lazyUnsync {
        ContextCompat.getColor(context, R.color.smart_drive_header_active_color)
    }

    private val inactiveColor: Int by lazyUnsync {
        ContextCompat.getColor(context, R.color.smart_drive_header_inactive_color)
    }

    /**
     * Starts as Empty, so isDisplayingLink is false until setState receives a Link.
     */
    private var headerState: HeaderState = HeaderState.Empty

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_smart_inbox_header,
            this,
            true,
        )

        // Applied before the attributes are read, so an XML label background affects only the
        // label, not this grey container.
        setBackgroundColor(ContextCompat.getColor(context, R.color.general_grey_C_L94))

        // attrs is null when the view is built in code, in which case the inflated layout defaults
        // stay.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                com.meltarix.portal.mail.R.styleable.SmartInboxHeaderView,
                defStyleAttr,
                -1,
            )
            // A missing attribute returns the fallback -1, which the checks below treat as not
            // set.
            val labelTextRes = typedArray.getResourceId(
                1,
                -1,
            )
            val labelBackground = typedArray.getResourceId(
                0,
                -1,
            )
            // The values read are plain resource ids, so the array can be recycled before they are
            // used.
            typedArray.recycle()

            if (labelTextRes != -1) {
                labelTextView.setText(labelTextRes)
            }

            if (labelBackground != -1) {
                setLabelBackground(labelBackground)
            }
        }
    }

    val isDisplayingLink: Boolean
        get() = headerState is HeaderState.Link

    /**
     * The same rounded drawable serves as both content and mask, so the ripple stays clipped to
     * the label's rounded shape in the normal colour.
     */
    fun setLabelBackground(@ColorRes normalColorRes: Int) {
        val normalColor = ContextCompat.getColor(context, normalColorRes)
        val pressedColor = createPressedColorFor(normalColor)
        val rippleIndication = normalColor
        val rippleBackground = GradientDrawable().apply {
            cornerRadii = FloatArray(10) { 24f }
            setColor(rippleIndication)
        }
        labelTextView.background = RippleDrawable(
            ColorStateList.valueOf(pressedColor),
            rippleBackground,
            rippleBackground,
        )
    }

    /**
     * Scales each RGB channel by PRESSED_COLOR_FACTOR and keeps alpha. For example, opaque (200,
     * 100, 50) becomes (160, 80, 40), and the cap at 255 bounds each result.
     */
    private fun createPressedColorFor(colorInt: Int): Int {
        return Color.argb(
            Color.alpha(colorInt),
            (Color.red(colorInt) * PRESSED_COLOR_FACTOR).roundToInt().coerceAtMost(255),
            (Color.green(colorInt) * PRESSED_COLOR_FACTOR).roundToInt().coerceAtMost(255),
            (Color.blue(colorInt) * PRESSED_COLOR_FACTOR).roundToInt().coerceAtMost(255),
        )
    }

    /**
     * The listener goes on the surrounding click area, not on labelTextView, so taps anywhere in
     * that frame trigger it.
     */
    fun setOnLabelClickListener(onViewClickListener: OnClickListener) {
        labelTextViewClickArea.apply {
            isClickable = true
            isFocusable = true
            setOnClickListener(onViewClickListener)
        }
    }

    /**
     * The field is assigned before the UI update, so isDisplayingLink already reflects the new
     * state inside the setters.
     */
    fun setState(state: HeaderState) {
        headerState = state

        when (state) {
            HeaderState.Empty -> setHeaderEmptyState()
            HeaderState.Loading -> setLoadingState()
            is HeaderState.Link -> setLinkState(state)
            is HeaderState.MultiShipment -> setMultiShipmentState(state)
        }
    }

    /**
     * Identical to the loading state except that the spinner is hidden here.
     */
    private fun setHeaderEmptyState() {
        actionTextView.apply {
            visibility = View.GONE
            isClickable = false
            isFocusable = false
            text = ""
            setTextColor(inactiveColor)
            setOnClickListener(null)
        }
        circularProgressBar.visibility = View.GONE
    }

    private fun setLoadingState() {
        actionTextView.apply {
            visibility = View.GONE
            isClickable = false
            isFocusable = false
            text = ""
            setTextColor(inactiveColor)
            setOnClickListener(null)
        }
        circularProgressBar.visibility = View.VISIBLE
    }

    /**
     * This is the only state that makes the action text clickable and shows it in the active
     * colour.
     */
    private fun setLinkState(headerState: HeaderState.Link) {
        actionTextView.apply {
            visibility = View.VISIBLE
            isClickable = true
            isFocusable = true
            setText(headerState.linkTextRes)
            setTextColor(activeColor)
            setOnClickListener(headerState.onViewClickListener)
        }
        circularProgressBar.visibility = View.GONE
    }

    /**
     * The shipment count is formatted into the string resource, for example a count of 3 inserted
     * into its placeholder, and the text is shown inactive and not clickable.
     */
    private fun setMultiShipmentState(headerState: HeaderState.MultiShipment) {
        actionTextView.apply {
            visibility = View.VISIBLE
            isClickable = false
            isFocusable = false
            text = context.getString(headerState.linkTextRes, headerState.numberOfShipments)
            setTextColor(inactiveColor)
            setOnClickListener(null)
        }
        circularProgressBar.visibility = View.GONE
    }
}

/**
 * Pressed label colours keep 80 percent of each channel, which makes them about 20 percent darker.
 */
private const val PRESSED_COLOR_FACTOR = 0.8f
