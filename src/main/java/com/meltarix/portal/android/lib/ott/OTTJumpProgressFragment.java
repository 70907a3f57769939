/*
 * Shows a progress dialog while it fetches a one-time token, then opens a browser on the jump URL
 * built from that token. newInstance stores every input in the arguments bundle, and onCreate
 * reads them back, checks that account, jump and login URL are present, and starts the jump.
 * doOttJump runs OneTimeTokenProvider on an io thread and substitutes the token into the jump URL.
 * Back on the main thread it starts an ACTION_VIEW intent with Custom Tabs extras, then dismisses.
 * A failure at any step shows a toast and dismisses, and the subscription is kept in a field so
 * onDestroy can dispose it.
 */
package com.meltarix.portal.android.lib.ott;

import android.accounts.Account;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.android.loginlogic.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Initiates a OTT JUMP and opens up a chrome tab. It displays a progress dialog
 * while aquiring an OTT and during the jump.
 */
public class OTTJumpProgressFragment extends DialogFragment {

    public static final String TAG = "OTTJumpProgress";

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    protected static final String ARGUMENTS_EXTRA_LOGINURL = "loginUrl";
    protected static final String ARGUMENTS_EXTRA_TARGET_OTT_JUMP = "ottJump";
    protected static final String ARGUMENTS_EXTRA_CHROMETAB_COLOR = "chromeTabColor";
    protected static final String ARGUMENTS_EXTRA_THEME_RES = "theme";
    protected static final String ARGUMENTS_EXTRA_DIALOG_TITLE_RES = "titleRes";
    protected static final String ARGUMENTS_EXTRA_DIALOG_TEXT_RES = "textRes";
    protected static final String ARGUMENTS_EXTRA_ACCOUNT = "account";

    /**
     * Subscription of the running jump; stays null when onCreate rejected the arguments or no
     * activity was attached.
     */
    private Disposable disposable;
    /**
     * Dialog resources are copied out of the arguments in onCreate because onCreateDialog, which
     * runs after it, builds the dialog from these fields.
     */
    private int titleRes;
    private int textRes;
    private int themeRes;

    public static OTTJumpProgressFragment newInstance(final Account account,
                                                      final String loginUrl,
                                                      final OTTJump ottJump,
                                                      final int chromeTabColor,
                                                      final int titleRes,
                                                      final int textRes,
                                                      final int theme) {
        OTTJumpProgressFragment fragment = new OTTJumpProgressFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENTS_EXTRA_ACCOUNT, account);
        args.putParcelable(ARGUMENTS_EXTRA_TARGET_OTT_JUMP, ottJump);
        args.putString(ARGUMENTS_EXTRA_LOGINURL, loginUrl);
        args.putInt(ARGUMENTS_EXTRA_CHROMETAB_COLOR, chromeTabColor);
        args.putInt(ARGUMENTS_EXTRA_THEME_RES, theme);
        args.putInt(ARGUMENTS_EXTRA_DIALOG_TITLE_RES, titleRes);
        args.putInt(ARGUMENTS_EXTRA_DIALOG_TEXT_RES, textRes);
        fragment.setArguments(args);
        // Retaining the instance keeps this fragment and its running subscription across an
        // activity recreation, so onCreate does not run again and no second token is requested.
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Creates an instance of the OTTJumpProgressFragment
     *
     * @param account         account for login url
     * @param loginUrl        ott login url
     * @param ottJump         ottJump configuration
     * @param chromeTabColor  chrometab color res id
     * @param dialogTitleRes  res id for the progress dialog title
     * @param dialogTextRes   res id for the progress dialog text
     */
    public static OTTJumpProgressFragment newInstance(final Account account,
                                                      final String loginUrl,
                                                      final OTTJump ottJump,
                                                      final int chromeTabColor,
                                                      final int dialogTitleRes,
                                                      final int dialogTextRes) {
        // A theme of 0 leaves the choice to AlertDialog.Builder, which then falls back to the
        // activity's alert dialog theme.
        return newInstance(account, loginUrl, ottJump, chromeTabColor, dialogTitleRes, dialogTextRes, 0);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected to come from newInstance; a missing int entry reads as 0, and a
        // missing parcelable or string reads as null.
        final Account account = getArguments().getParcelable(ARGUMENTS_EXTRA_ACCOUNT);

        final OTTJump jump = getArguments().getParcelable(ARGUMENTS_EXTRA_TARGET_OTT_JUMP);
        final String loginUrl = getArguments().getString(ARGUMENTS_EXTRA_LOGINURL);
        final int chromeTabColor = getArguments().getInt(ARGUMENTS_EXTRA_CHROMETAB_COLOR);

        titleRes = getArguments().getInt(ARGUMENTS_EXTRA_DIALOG_TITLE_RES);
        textRes = getArguments().getInt(ARGUMENTS_EXTRA_DIALOG_TEXT_RES);
        themeRes = getArguments().getInt(ARGUMENTS_EXTRA_THEME_RES);

        // If jump, account or login URL is null, the user gets the error toast and the dialog is
        // dismissed before any token request is made.
        if (jump == null || !loginParametersValid(jump, account, loginUrl)) {
            showError();
            closeDialog();
        } else {
            doOttJump(account, loginUrl, jump, chromeTabColor);
        }
    }

    private void doOttJump(final Account account,
                           final String loginUrl,
                           final OTTJump ottJump,
                           final int chromeTabColor) {
        // The activity serves as the context for AccountManager and the request interceptor; when
        // the fragment has no activity, nothing is requested.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            final OneTimeTokenProvider oneTimeTokenProvider =
                    new OneTimeTokenProvider(
                            activity,
                            account,
                            loginUrl,
                            ottJump.getServiceId(),
                            ottJump.getScope()
                    );

            // The token call blocks, so it and the URL substitution run on io threads, and only
            // the result reaches the main thread. For a jump URL of x?t=<OTT> and a token abc, the
            // map yields x?t=abc, and every occurrence of the placeholder is replaced.
            disposable = Observable.fromCallable(oneTimeTokenProvider::createOneTimeToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(ott -> Uri.parse(ottJump.createJumpUrl().replace("<OTT>", ott)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            jumpUri -> {
                                // The dialog is dismissed only after the browser intent has been
                                // handed off, so it stays up through the whole jump.
                                startBrowserActivity(new Intent(Intent.ACTION_VIEW, jumpUri), chromeTabColor);
                                closeDialog();
                            }, error -> {
                                // Any exception from the token request or the URL building ends
                                // here: a toast, then dismissal, then a log entry.
                                showError();
                                closeDialog();
                                Timber.e(error, "Error while creating a jump.");
                            });
        }
    }


    /**
     * Will create an intent for opening a targeted URL. It will use the OTT from the OTT Endpoint in case a valid OTT is provided.
     * @param oneTimeToken the one time token, may be empty
     * @param targetOTTJump target URL, in which the OTT replaces the "<OTT>" placeholder
     */
    protected Intent createBrowserIntent(final String oneTimeToken, final String targetOTTJump) {
        Intent result;

        // An empty or null token leaves the target untouched, placeholder included. With token
        // abc, x?t=<OTT> becomes x?t=abc.
        if (!TextUtils.isEmpty(oneTimeToken)) {
            Uri targetUri = Uri.parse(targetOTTJump.replace("<OTT>", oneTimeToken));
            result = new Intent(Intent.ACTION_VIEW, targetUri);
        } else {
            result = new Intent(Intent.ACTION_VIEW, Uri.parse(targetOTTJump));
        }

        return result;
    }

    /**
     * @param intent          to open
     * @param chromeTabColor  color res id of the chrome tab toolbar
     */
    protected void startBrowserActivity(final Intent intent, final int chromeTabColor) {
        try {
            Context context = getContext();
            // isAdded guards against a callback that arrives after the fragment was removed; in
            // that case only the error toast is shown.
            if (context != null && isAdded()) {
                Bundle extras = new Bundle();
                // The session extra, even when null, is the key that makes a Custom Tabs capable
                // browser treat this intent as a Custom Tab.
                extras.putString("android.support.customtabs.extra.SESSION", null);
                // The toolbar color extra takes a resolved color value, so the resource id that
                // was passed in is looked up here.
                extras.putInt(
                        "android.support.customtabs.extra.TOOLBAR_COLOR",
                        context.getResources().getColor(chromeTabColor)
                );
                intent.putExtras(extras);
                context.startActivity(intent);
            } else {
                showError();
            }
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "Could not find browser to open link");
            showError();
        }
    }

    /**
     * will close the dialog if it can be closed
     */
    private void closeDialog() {
        if (isAdded()) {
            // State loss is allowed because this can run from an async callback after the activity
            // has saved its state, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending token request, so its callbacks never run against a
        // destroyed fragment.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * The dialog can't be canceled by touching outside of it.
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), themeRes);
        // Inflated with a null parent because AlertDialog attaches the view itself through
        // setView.
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.progressbar_with_text_right, null);
        builder.setView(content);
        builder.setTitle(titleRes);
        ((TextView) content.findViewById(R.id.txtMessage)).setText(textRes);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void showError() {
        Toast.makeText(getContext(), R.string.error_ott_jump, Toast.LENGTH_LONG).show();
    }

    private boolean loginParametersValid(final OTTJump jump, final Account account, final String loginUrl) {
        // This only checks for null. An empty loginUrl passes here and is rejected later when the
        // request is built, which ends in the error path.
        return account != null && jump != null && loginUrl != null;
    }
}
