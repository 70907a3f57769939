/*
 * Lets the user supply a PGP recovery code either by typing it into two masked fields or by
 * scanning it with a camera barcode activity, then passes the code to the host activity through
 * onStartDownLoad. The host must implement PGPEnterCodeFragmentCallback, which onAttach enforces;
 * it also supplies the account id for every tracker call. Typed input runs through two text
 * watchers that move focus between the fields and enable the continue button only when the first
 * part has 15 raw characters and the second has 11. Scanned input runs through the camera
 * permission check, the scanner activity and onActivityResult. Whether the manual input layout is
 * shown survives recreation through the saved instance state.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.legacy.app.FragmentCompat;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.pgp.barcode.PGPBarcodeScannerActivity;
import com.meltarix.portal.ui.pgp.maskededittext.MaskedEditText;
import com.meltarix.portal.util.ColoredSnackbar;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * PGP setup: enter activation code or scan QR code.
 *
 * <p>Calls back {@link PGPEnterCodeFragmentCallback}.
 */
public class PGPEnterCodeFragment extends Fragment implements FragmentCompat.OnRequestPermissionsResultCallback {
    /**
     * Request code passed to startActivityForResult when launching the scanner; onActivityResult
     * ignores results that carry any other code.
     */
    public static final int REQUEST_CODE_BARCODE_SCANNER = 1337;
    /**
     * Bundle key under which onSaveInstanceState stores whether the manual input layout is
     * visible; onCreateView reads it back.
     */
    public static final String ACTIVATION_CODE_IS_VISIBLE = "ActivationCodeIsVisible";

    /**
     * Raw length the first field must reach exactly; reaching it also moves focus to the second
     * field.
     */
    private static final int RECOVERY_CODE_PART1_LENGTH = 15;
    /**
     * Raw length the second field must reach exactly, so a complete typed code has 15 + 11 = 26
     * characters.
     */
    private static final int RECOVERY_CODE_PART2_LENGTH = 11;

    public static final String TAG = "PGPEnterCodeFragment";

    /**
     * Set during onCreate by the application component, so it is available before any click
     * handler runs.
     */
    @Inject
    Tracker trackerHelper;

    private MaskedEditText activationCode;
    private MaskedEditText activationCode2;
    private Button enableInputButton;
    private Button continueButton;

    /**
     * The attached activity, stored by onAttach; tracker calls read the account id from it.
     */
    private PGPEnterCodeFragmentCallback enterCodeCallback;
    private LinearLayout activationCodeLayout;

    /**
     * Request code for the camera permission dialog, matched again in onRequestPermissionsResult.
     */
    protected static final int REQUEST_CAMERA = 0;
    private View container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.pgp_fragment_entercode, container, false);

        continueButton = rootView.findViewById(R.id.btn_pgp_enable_encryption);
        activationCode = rootView.findViewById(R.id.pgp_txt_recovery_code);
        activationCode2 = rootView.findViewById(R.id.pgp_txt_recovery_code2);
        enableInputButton = rootView.findViewById(R.id.btn_pgp_enable_input);
        activationCodeLayout = rootView.findViewById(R.id.pgp_recovery_code_layout);
        this.container = rootView.findViewById(R.id.enter_code_container);


        continueButton.setOnClickListener(v -> onContinueClicked());
        enableInputButton.setOnClickListener(v -> onEnableCodeInputClicked());

        View scanBtn = rootView.findViewById(R.id.btn_pgp_scan_qr_code);
        scanBtn.setOnClickListener(v -> onScanClicked());

        activationCode.addTextChangedListener(new ActivationCodeTextWatcher());
        activationCode2.addTextChangedListener(new ActivationCode2TextWatcher());

        // After recreation, the manual input is reopened if it was visible; because this goes
        // through onEnableCodeInputClicked, the enter-code tracker event is sent again.
        if (savedInstanceState != null) {
            final boolean isEnableCodeInputActive = savedInstanceState.getBoolean(ACTIVATION_CODE_IS_VISIBLE, false);
            if (isEnableCodeInputActive) {
                onEnableCodeInputClicked();
            }
        }

        return rootView;
    }

    /**
     * Checks if recovery Code has proper Length.
     * @param scannedDataSecondPart second part of Code
     * @param scannedDataFirstPart first part of Code
     *
     * @return true if recovery code contains right amount of characters
     */
    private boolean isRecoveryCodeEntered(String scannedDataSecondPart, String scannedDataFirstPart) {
        // Both lengths must match exactly. For example, 15 and 10 characters returns false and
        // keeps continue disabled. The second part is the first parameter.
        return scannedDataFirstPart.length() == RECOVERY_CODE_PART1_LENGTH
                && scannedDataSecondPart.length() == RECOVERY_CODE_PART2_LENGTH;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PGPEnterCodeFragmentCallback) {
            enterCodeCallback = (PGPEnterCodeFragmentCallback) activity;
        } else {
            throw new IllegalStateException("Parent Activity needs to implement PGPEnterCodeFragmentCallback");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the layout's visibility is stored here.
        final boolean isActivationCodeVisible = activationCodeLayout.getVisibility() == View.VISIBLE;
        outState.putBoolean(ACTIVATION_CODE_IS_VISIBLE, isActivationCodeVisible);
    }

    private void onContinueClicked() {
        // Joins the raw text of both fields with no separator; the button is enabled only while
        // they hold 15 and 11 characters.
        startActivation(activationCode.getRawText() + activationCode2.getRawText());
    }

    private void onScanClicked() {
        Timber.i("Show camera button pressed. Checking permission.");
        //here we decide what happens
        Activity activity = getActivity();
        // If the fragment is detached, getActivity is null and the tap is ignored.
        if (activity != null) {
            final int permissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            } else {
                startBarcodeScanActivity();
            }
        }
    }

    private void requestCameraPermission() {
        // The user denied the permission before, so an indefinite snackbar explains why the camera
        // is needed. The request is sent only after they tap OK.
        if (FragmentCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

            final Snackbar snackbar =
                    ColoredSnackbar.make(container, R.string.pgp_barcode_camera_permission_rational, Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentCompat.requestPermissions(PGPEnterCodeFragment.this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA);
                }
            });
            snackbar.show();
        } else {
            // No rationale is needed, so the system dialog is requested directly; the answer
            // arrives in onRequestPermissionsResult.
            FragmentCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    protected void startBarcodeScanActivity() {
        Intent scannerActivityIntent = new Intent(getActivity(), PGPBarcodeScannerActivity.class);
        startActivityForResult(scannerActivityIntent, REQUEST_CODE_BARCODE_SCANNER);

        trackerHelper.callTracker(
                enterCodeCallback.getAccountId(),
                MailTrackerSections.PGP_ACTIVATION_SCAN_QR_CODE
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Only CAMERA was requested, so exactly one grant result is expected.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBarcodeScanActivity();
            } else if (FragmentCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                final Snackbar snackbar =
                        ColoredSnackbar.make(container, R.string.pgp_barcode_camera_permission_rational, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentCompat.requestPermissions(PGPEnterCodeFragment.this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CAMERA);
                    }
                });
                snackbar.show();
            } else {
                // Denied and no rationale is allowed, as after a permanent denial; the user can
                // only be pointed to the system settings.
                final Snackbar snackbar = ColoredSnackbar.make(container,
                        R.string.pgp_barcode_camera_permission_not_granted_goto_settings,
                        Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }
    }

    /**
     * Replaces the enable button with the two-field input and records the enter-code path for the
     * account.
     */
    public void onEnableCodeInputClicked() {
        enableInputButton.setVisibility(View.GONE);
        activationCodeLayout.setVisibility(View.VISIBLE);

        trackerHelper.callTracker(
                enterCodeCallback.getAccountId(),
                MailTrackerSections.PGP_ACTIVATION_ENTER_CODE
        );
    }

    private void startActivation(String scannedData) {

        Activity activity = getActivity();

        // Unlike onAttach, this checks the type and silently skips the call when no suitable
        // activity is attached.
        if (activity instanceof PGPEnterCodeFragmentCallback) {
            ((PGPEnterCodeFragmentCallback) activity).onStartDownLoad(scannedData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BARCODE_SCANNER) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    // The scanner returns the code in the "Barcode" extra; a missing or empty
                    // value starts nothing.
                    String scannedData = data.getStringExtra("Barcode");

                    if (!TextUtils.isEmpty(scannedData)) {

                        // Removes zero-width spaces and trims surrounding whitespace. The cleaned
                        // scan, not the field content, is what gets activated.
                        scannedData = scannedData.replace("\u200B", "").trim();
                        if (activationCode != null) {
                            // The whole scanned string goes into the first field only. Activation
                            // then starts directly, without the length check used for typed input.
                            activationCode.setText(scannedData);
                        }
                        startActivation(scannedData);
                    }
                }
            } else {
                // Any result other than OK, such as the user backing out of the scanner, is
                // tracked as a cancelled scan.
                trackerHelper.callTracker(
                        enterCodeCallback.getAccountId(),
                        MailTrackerSections.PGP_ACTIVATION_SCAN_QR_CODE_CANCEL
                );
            }
        }
    }

    private class ActivationCodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the first part reaches 15 raw characters, focus jumps to the second field for
            // the remaining 11.
            String entered = activationCode.getRawText();
            if (entered.length() == RECOVERY_CODE_PART1_LENGTH) {
                activationCode2.requestFocus();
            }
            String entered2 = activationCode2.getRawText();
            boolean recoveryCodeEntered = isRecoveryCodeEntered(entered2, entered);
            continueButton.setEnabled(recoveryCodeEntered);
        }
    }

    private class ActivationCode2TextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            String entered = activationCode2.getRawText();

            // Deleting the second field down to empty moves focus back to the first field, so
            // backspacing can continue there.
            if (entered.isEmpty()) {
                activationCode.requestFocus();
            }

            String entered2 = activationCode.getRawText();
            boolean recoveryCodeEntered = isRecoveryCodeEntered(entered, entered2);
            continueButton.setEnabled(recoveryCodeEntered);
            // Once the code is complete, focus moves to the continue button.
            if (recoveryCodeEntered) {
                continueButton.requestFocus();
            }
        }
    }

    /**
     * The host activity must implement this. onStartDownLoad receives either the joined typed code
     * or the cleaned scan.
     */
    public interface PGPEnterCodeFragmentCallback {

        void onStartDownLoad(final String recoveryKey);

        long getAccountId();
    }
}
