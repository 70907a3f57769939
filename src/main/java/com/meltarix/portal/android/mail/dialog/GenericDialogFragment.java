/*
 * Builds a Material alert dialog from a title, a message, up to three button labels and a
 * cancelable flag, all carried in the fragment's arguments. The static factories turn either
 * string resource ids (0 meaning "absent") or plain strings into an arguments Bundle; onCreate
 * copies that Bundle into fields, and onCreateDialog reads the fields and adds only the non-empty
 * parts. Subclasses react to clicks through three empty hooks. They can also keep the base dialog
 * via shouldShowTheDialog or add content via getCustomView. Once the dialog is shown, the positive
 * and negative button text colors come from theme attributes.
 */
package com.meltarix.portal.android.mail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;

public class GenericDialogFragment extends AbstractDialogFragment {

    public static final String TAG = "GenericDialogFragment";

    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_MESSAGE = "extra.message";
    private static final String EXTRA_POSITIVE_BUTTON_TITLE = "extra.positive.button.title";
    private static final String EXTRA_NEGATIVE_BUTTON_TITLE = "extra.negative.button.title";
    private static final String EXTRA_NEUTRAL_BUTTON_TITLE = "extra.neutral.button.title";
    private static final String EXTRA_CANCELABLE = "extra.cancelable";
    /**
     * The five text fields are filled in onCreate from the arguments and stay null when a key
     * holds no value; a null or empty value leaves that part out of the dialog.
     */
    private String title;

    private String message;

    private String positiveButtonText;

    private String negativeButtonText;

    private String neutralButtonText;

    /**
     * Stays false when the fragment has no arguments Bundle.
     */
    private boolean isCancelable;

    /**
     * Passes 0 as the neutral button id, so the dialog gets no neutral button.
     */
    public static GenericDialogFragment newInstance(int title, int message, int positiveButton, int negativeButton,
            boolean isCancelable, Context context) {
        return newInstance(title, message, positiveButton, negativeButton, 0, isCancelable, context);
    }

    public static GenericDialogFragment newInstance(int title, int message, int positiveButton, int negativeButton,
            int neutralButton, boolean isCancelable, Context context) {
        GenericDialogFragment fragment = new GenericDialogFragment();
        fragment.setArguments(getGenericArgsBundle(title, message, positiveButton, negativeButton,
                neutralButton, isCancelable, context));
        return fragment;
    }

    /**
     * Only nonzero ids are resolved with context.getString, and 0 maps to null. For example,
     * positiveButton 0 yields a null positive entry and thus no positive button. When every id is
     * 0, context is never used.
     */
    protected static Bundle getGenericArgsBundle(int title, int message, int positiveButton,
            int negativeButton, int neutralButton, boolean isCancelable, Context context) {

        return getGenericArgsBundle(title == 0 ? null : context.getString(title),
                message == 0 ? null : context.getString(message),
                positiveButton == 0 ? null : context.getString(positiveButton),
                negativeButton == 0 ? null : context.getString(negativeButton),
                neutralButton == 0 ? null : context.getString(neutralButton), isCancelable);
    }

    /**
     * Every key is written even when its value is null, so onCreate reads back exactly what was
     * passed here.
     */
    protected static Bundle getGenericArgsBundle(String title, String message,
            String positiveButton, String negativeButton, String neutralButton,
            boolean isCancelable) {

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_MESSAGE, message);
        bundle.putString(EXTRA_POSITIVE_BUTTON_TITLE, positiveButton);
        bundle.putString(EXTRA_NEGATIVE_BUTTON_TITLE, negativeButton);
        bundle.putString(EXTRA_NEUTRAL_BUTTON_TITLE, neutralButton);
        bundle.putBoolean(EXTRA_CANCELABLE, isCancelable);
        return bundle;

    }

    public static GenericDialogFragment newInstance(String title, String message,
            String positiveButton, String negativeButton, String neutralButton,
            boolean isCancelable) {
        GenericDialogFragment fragment = new GenericDialogFragment();
        fragment.setArguments(getGenericArgsBundle(title, message,
                positiveButton, negativeButton, neutralButton, isCancelable));
        return fragment;
    }

    /**
     * Passes 0 as the neutral id to the seven-argument overload, which stores null for it.
     */
    protected static Bundle getGenericArgsBundle(int title, int message, int positiveButton,
            int negativeButton, boolean isCancelable, Context context) {

        return getGenericArgsBundle(title,  message, positiveButton, negativeButton, 0, isCancelable, context);
    }

    /**
     * Stores null for the neutral button, so no neutral button appears.
     */
    protected static Bundle getGenericArgsBundle(String title, String message,
            String positiveButton, String negativeButton, boolean isCancelable) {

        return getGenericArgsBundle(title,  message, positiveButton, negativeButton, null, isCancelable);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Keeps this fragment instance, and so its fields, across activity recreation such as a
        // configuration change.
        setRetainInstance(true);

        // Without arguments the fields keep their current values, which are null and false on a
        // new instance.
        if (getArguments() != null) {
            title = getArguments().getString(EXTRA_TITLE);
            message = getArguments().getString(EXTRA_MESSAGE);
            positiveButtonText = getArguments().getString(EXTRA_POSITIVE_BUTTON_TITLE);
            negativeButtonText = getArguments().getString(EXTRA_NEGATIVE_BUTTON_TITLE);
            neutralButtonText = getArguments().getString(EXTRA_NEUTRAL_BUTTON_TITLE);
            isCancelable = getArguments().getBoolean(EXTRA_CANCELABLE);
        }

        // Closes the host activity's software keyboard before the dialog appears.
        SoftwareKeyboardManager.hideSoftwareKeyboard(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This superclass dialog is returned unchanged when shouldShowTheDialog is false or no
        // activity is attached.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (shouldShowTheDialog() && getActivity() != null) {
            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());

            if (!TextUtils.isEmpty(title)) {
                materialAlertDialogBuilder.setTitle(title);
            }

            if (!TextUtils.isEmpty(message)) {
                materialAlertDialogBuilder.setMessage(message);
            }

            // Each button is added only for a non-empty label, and its click is routed to the
            // matching hook.
            if (!TextUtils.isEmpty(negativeButtonText)) {
                materialAlertDialogBuilder.setNegativeButton(negativeButtonText,
                        (dialog1, which) -> onNegativeButtonClicked());
            }

            if (!TextUtils.isEmpty(neutralButtonText)) {
                materialAlertDialogBuilder.setNeutralButton(neutralButtonText,
                        (dialog1, which) -> onNeutralButtonClicked());
            }

            if (!TextUtils.isEmpty(positiveButtonText)) {
                materialAlertDialogBuilder.setPositiveButton(positiveButtonText,
                                (dialog1, which) -> onPositiveButtonClicked());
            }

            // The flag is applied to the builder and again to the created dialog, together with
            // setCanceledOnTouchOutside. As a result, a non-cancelable dialog ignores both the
            // back key and taps outside it.
            materialAlertDialogBuilder.setCancelable(isCancelable);

            View customView = getCustomView();

            if (customView != null) {
                materialAlertDialogBuilder.setView(customView);
            }

            AlertDialog alertDialog = materialAlertDialogBuilder.create();

            dialog = alertDialog;
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable);
            // Colors are set in the show listener because AlertDialog.getButton returns the
            // buttons only once the dialog is shown. The isAdded check guards requireContext in
            // getColorResourceFromAttribute, which throws when the fragment is detached.
            dialog.setOnShowListener(dialogInterface -> {
                if (isAdded()) {
                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setTextColor(getColorResourceFromAttribute(R.attr.dialog_button_text_color));

                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(getColorResourceFromAttribute(R.attr.dialog_secondary_button_text_color));
                }
            });
        }

        return dialog;
    }

    /**
     * Resolves the theme attribute with references followed, so typedValue.data holds the final
     * color value. It falls back to black when the theme is null or the attribute does not
     * resolve.
     */
    private int getColorResourceFromAttribute(int attribute) {
        TypedValue typedValue = new TypedValue();
        Context context = requireContext();
        Resources.Theme theme = context.getTheme();

        if (theme != null && theme.resolveAttribute(attribute, typedValue, true)) {
            return typedValue.data;
        } else {
            return ContextCompat.getColor(requireContext(), android.R.color.black);
        }
    }

    /**
     * Called after a positive click; AlertDialog dismisses itself after any builder button click,
     * so overrides need not dismiss it.
     */
    protected void onPositiveButtonClicked() {
        /*
        To be implemented in child classes
         */
    }

    protected void onNegativeButtonClicked() {
        /*
        To be implemented in child classes
         */
    }

    protected void onNeutralButtonClicked() {
        /*
        To be implemented in child classes
         */
    }

    /**
     * Returning false makes onCreateDialog return the superclass dialog without title, message or
     * buttons.
     */
    protected boolean shouldShowTheDialog() {
        //To be overridden in subclasses in case of a custom logic is necessary.
        return true;
    }

    /**
     * A non-null view is set as dialog content alongside any title, message and buttons.
     */
    protected View getCustomView() {
        //To be overridden in subclasses in case of a custom logic is necessary.
        return null;
    }
}
