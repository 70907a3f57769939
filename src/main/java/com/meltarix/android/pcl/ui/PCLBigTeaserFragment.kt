/*
 * Shows one PCL message as a centered dialog. newInstance packs the message, database name and
 * resource ids into the arguments bundle, and onCreate reads them back and builds the image
 * downloader. onCreateView inflates the layout and sizes the main image. onActivityCreated builds
 * an action delegate backed by the named database and the executor supplied by the host, marks the
 * message shown, and binds a view model to the views. The view model is registered as the source
 * of onPCLClosed, which dismisses the dialog.
 */
package com.meltarix.android.pcl.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.meltarix.android.pcl.R
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.android.pcl.persistance.PclDatabaseProvider

/**
 * The big teaser fragment, which can be called to show the PCL message on a big dialog mask.
 */
class PCLBigTeaserFragment : DialogFragment(), PCLActionCallback {

    /**
     * The lateinit fields below are assigned in onCreate or onActivityCreated, so reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var pclActionExecutor: PCLActionExecutor
    private lateinit var actionDelegate: PCLActionDelegate
    private lateinit var pclMessage: PCLMessage
    private lateinit var pclBigTeaserImageDownloader: PCLBigTeaserImageDownloader

    private lateinit var pclDatabaseName: String

    /**
     * These hold -1 only until onCreate overwrites them from the arguments; Bundle.getInt yields 0
     * for a missing key, not -1.
     */
    private var circleBgColor: Int = -1
    private var circleTextColor: Int = -1
    private var settingsButtonTextColor: Int = -1
    private var defaultBackgroundImage: Int = -1

    /**
     * Multiplying before dividing keeps integer precision; a 1920 px tall display gives 2 * 1920 /
     * 3 = 1280 px.
     */
    private val minDialogHeight: Int by lazy {
        2 * resources.displayMetrics.heightPixels / 3
    }

    /**
     * Each lazy view lookup dereferences view with !!, so it must first be read after onCreateView
     * has returned a view; setData is the only reader.
     */
    private val pclImageViewTeaser: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.teaser_imageview)
    }

    private val pclImageViewTeaserCircle: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.teaser_circleview)
    }

    private val pclImageViewTeaserIcon: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.teaser_icon)
    }

    private val pclImageButtonTeaserClose: ImageButton by lazy {
        view!!.findViewById<ImageButton>(R.id.teaser_close)
    }

    private val pclTextViewTeaserTitle: TextView by lazy {
        view!!.findViewById<TextView>(R.id.teaser_title)
    }

    private val pclTextViewTeaserText: TextView by lazy {
        view!!.findViewById<TextView>(R.id.teaser_text)
    }

    private val pclButtonSettings: Button by lazy {
        view!!.findViewById<Button>(R.id.teaser_settings_button)
    }

    /**
     * These keys name entries in the arguments bundle; newInstance writes them and onCreate reads
     * them back, so both sides must use the same constant.
     */
    companion object {
        private const val KEY_PCL_BIG_TEASER_MESSAGE = "KEY_PCL_BIG_TEASER_MESSAGE"
        private const val KEY_PCL_BIG_TEASER_DATABASE_NAME = "KEY_PCL_BIG_TEASER_DATABASE_NAME"
        private const val KEY_PCL_BIG_TEASER_SETTINGS_BUTTON_TEXT_COLOR_RES = "KEY_PCL_BIG_TEASER_CIRCLE_TEXT_COLOR_RES"
        private const val KEY_PCL_BIG_TEASER_CIRCLE_BG_COLOR_RES = "KEY_PCL_CIRCLE_BG_COLOR_RES"
        private const val KEY_PCL_BIG_TEASER_CIRCLE_TEXT_COLOR_RES = "KEY_PCL_CIRCLE_TEXT_COLOR_RES"
        private const val KEY_PCL_BIG_TEASER_DEFAULT_BACKGROUND_IMAGE_RES =
            "KEY_PCL_BIG_TEASER_DEFAULT_BACKGROUND_IMAGE_RES"

        const val TAG = "PCLBigTeaserFragment"

        /**
         * Returns a new instance of a pcl big teaser fragment.
         */
        @JvmStatic
        fun newInstance(
            pclMessage: PCLMessage,
            pclDatabaseName: String,
            defaultBackgroundImage: Int,
            circleBgColor: Int = R.color.pcl_teaser_circle_background_default,
            circleTextColor: Int = R.color.pcl_teaser_circle_text_default,
            settingsButtonTextColor: Int = R.color.pcl_teaser_settings_button_text_default
        ): PCLBigTeaserFragment {
            // Passing values through arguments rather than constructor parameters lets the
            // framework restore them when it recreates the fragment with its no-argument
            // constructor.
            return PCLBigTeaserFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_PCL_BIG_TEASER_MESSAGE, pclMessage)
                    putString(KEY_PCL_BIG_TEASER_DATABASE_NAME, pclDatabaseName)
                    putInt(KEY_PCL_BIG_TEASER_CIRCLE_BG_COLOR_RES, circleBgColor)
                    putInt(KEY_PCL_BIG_TEASER_CIRCLE_TEXT_COLOR_RES, circleTextColor)
                    putInt(KEY_PCL_BIG_TEASER_SETTINGS_BUTTON_TEXT_COLOR_RES, settingsButtonTextColor)
                    putInt(KEY_PCL_BIG_TEASER_DEFAULT_BACKGROUND_IMAGE_RES, defaultBackgroundImage)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle, message or database name fails fast with IllegalArgumentException. The
        // four resource ints are taken as stored, without a check.
        arguments?.let {
            pclMessage = it.getParcelable(KEY_PCL_BIG_TEASER_MESSAGE)
                ?: throw IllegalArgumentException("Missing big teaser message")

            pclDatabaseName = it.getString(KEY_PCL_BIG_TEASER_DATABASE_NAME)
                ?: throw IllegalArgumentException("Missing big teaser database name")

            circleBgColor = it.getInt(KEY_PCL_BIG_TEASER_CIRCLE_BG_COLOR_RES)
            circleTextColor = it.getInt(KEY_PCL_BIG_TEASER_CIRCLE_TEXT_COLOR_RES)
            settingsButtonTextColor = it.getInt(KEY_PCL_BIG_TEASER_SETTINGS_BUTTON_TEXT_COLOR_RES)
            defaultBackgroundImage = it.getInt(KEY_PCL_BIG_TEASER_DEFAULT_BACKGROUND_IMAGE_RES)
            // The downloader is created here because it needs the default image and circle colours
            // that were just read.
            pclBigTeaserImageDownloader = PCLBigTeaserImageDownloader(defaultBackgroundImage, circleBgColor = circleBgColor, circleTextColor = circleTextColor)

        } ?: throw java.lang.IllegalArgumentException("Arguments are missing!")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature must run before the dialog window gets its content, which is why the
        // window is set up here rather than after the view exists.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.attributes?.gravity = Gravity.CENTER
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // attachToRoot is false, so the inflated layout is not added to the container and the
        // returned view is the layout's own root.
        val view = inflater.inflate(R.layout.dialog_teaser_big, container, false)
        // The minimum height makes the main image, and so the dialog, at least two thirds of the
        // screen tall.
        val teaserImageView = view.findViewById<ImageView>(R.id.teaser_imageview)
        teaserImageView.minimumHeight = minDialogHeight
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the window to full width with a wrapped height. The height is therefore driven by
        // the image's minimum height and the text below it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // extract action executor interface
        pclActionExecutor = extractActionExecutorInterface()

        // delegate the actions
        actionDelegate =
            PCLActionDelegate(
                PCLProvider(
                    PclDatabaseProvider.getInstance().getPclDatabase(
                        activity, pclDatabaseName
                    )
                ), pclActionExecutor, UriBuilderWrapper()
            )

        // The message is marked as shown through the delegate before any view is filled, so this
        // happens even if binding later throws.
        actionDelegate.setShown(pclMessage)
        val bigTeaserData =
            PCLTeaserViewModel(
                actionDelegate, pclMessage,
                settingsButtonTextColor
            )
        // Registering this fragment gives the view model a route to onPCLClosed, which dismisses
        // the dialog.
        bigTeaserData.setPclActionCallbackListener(this)

        setData(bigTeaserData)
    }

    /**
     * set the view model data to the teaser dialog views
     */
    private fun setData(bigTeaserData: PCLTeaserViewModel) {
        // run makes the downloader the receiver, so loadImage, drawCircle and loadIcon are called
        // on it while resources still refers to the fragment.
        pclBigTeaserImageDownloader.run {
            loadImage(pclImageViewTeaser, bigTeaserData.getImageUrl())
            // The circle radius comes from a dimension resource in pixels, not from the view
            // model.
            drawCircle(pclImageViewTeaserCircle, resources.getDimension(R.dimen.teaser_big_circle_radius))

            loadIcon(pclImageViewTeaserIcon, bigTeaserData.getIconUrl())
        }

        pclImageButtonTeaserClose.setOnClickListener {
            bigTeaserData.onCloseButtonClicked()
        }

        pclTextViewTeaserTitle.text = bigTeaserData.getHeadlineText()
        pclTextViewTeaserText.text = bigTeaserData.getText()

        // The click listener is attached regardless of the visibility chosen below, so a hidden
        // button keeps its handler.
        pclButtonSettings.setOnClickListener {
            bigTeaserData.onActionButtonClicked()
        }
        pclButtonSettings.text = bigTeaserData.getActionText()
        pclButtonSettings.visibility = bigTeaserData.getActionButtonVisibility()
        // getSettingsButtonColor supplies a colour resource id that ContextCompat resolves.
        // requireContext throws if the fragment is detached at this point.
        pclButtonSettings.setTextColor(ContextCompat.getColor(requireContext(), bigTeaserData.getSettingsButtonColor()))
    }

    /**
     * extract the action executor interface from the parent.
     */
    private fun extractActionExecutorInterface(): PCLActionExecutor {
        // The activity is checked before the parent fragment, so when both implement the provider,
        // the activity's executor is used.
        return if (activity is PCLActionExecutorProvider) {
            (activity as PCLActionExecutorProvider).getPCLActionExecutor()
        } else if (parentFragment is PCLActionExecutorProvider) {
            (parentFragment as PCLActionExecutorProvider).getPCLActionExecutor()
        } else {
            throw IllegalArgumentException(
                "Parent activity or fragment has to implement PCLActionExecutorInterface"
            )
        }
    }

    /**
     * Dismissing removes the dialog fragment; no other cleanup happens here.
     */
    override fun onPCLClosed() {
        dismiss()
    }

}
