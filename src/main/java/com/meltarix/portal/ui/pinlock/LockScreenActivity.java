/*
 * Full-screen gate that stays open while PinLockManager reports the app as locked and closes
 * itself as soon as the lock is cleared. onCreate finds the views and decides, from saved state or
 * from preferences, whether fingerprint mode is used. onResume then shows the matching mode, loads
 * a lock-screen ad and starts scanning, and onPause stops both. Unlock comes either from the
 * FingerPrintAuthenticator callback or from the PIN watcher comparing the typed text with the
 * stored PIN, and both paths go through unlock(). The fallback link and a fingerprint lockout each
 * switch the views to PIN entry.
 */
package com.meltarix.portal.ui.pinlock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.ads.AdFragment;
import com.meltarix.portal.ads.AdPlacement;
import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.fingerprint.FingerPrintAuthenticator;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.interception.InterceptionFetchedEvent;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.util.ColoredSnackbar;

import de.web.mobile.android.mail.R;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import me.philio.pinentry.PinEntryView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * After preset time in background {@link PinLockManager} will send user to this activity.
 */
@TargetApi(Build.VERSION_CODES.M)
public class LockScreenActivity extends BaseActivity implements FingerPrintAuthenticator.FingerPrintAuthenticatorCallback, View.OnClickListener {

    /**
     * Key used in two places: in the default shared preferences it holds the user's choice, and in
     * the instance state bundle it holds this screen's current flag.
     */
    private static final String USE_FINGERPRINT_PREF = "use_fingerprint";
    /**
     * Drawable state sets for the fingerprint icon; a negative attribute id requires that state to
     * be absent, so each set turns on exactly one of on, off and error.
     */
    private static final int[] FINGERPRINT_STATE_SET_ON = new int[] { R.attr.state_on, -R.attr.state_off, -R.attr.state_error };
    private static final int[] FINGERPRINT_STATE_SET_OFF = new int[] { -R.attr.state_on, R.attr.state_off, -R.attr.state_error };
    private static final int[] FINGERPRINT_STATE_SET_ERROR = new int[] { -R.attr.state_on, -R.attr.state_off, R.attr.state_error };

    @Inject
    Tracker trackerHelper;

    protected TextView pinInfoText;
    protected PinEntryView pinEditText;
    protected TextView textPinError;
    protected TextView fallbackLink;
    protected ImageView fingerPrintImage;

    @Inject
    AdPlacementProvider adPlacementProvider;

    @Inject
    PinLockManager pinLockManager;

    /**
     * Subscription for the ad requested in onResume; it is disposed in onPause so the callback
     * cannot reach the fragment after the screen leaves the foreground.
     */
    private Disposable displayAdDisposable;

    /**
     * Stays null below API 23, because it is only created when fingerPrintAPIAvailable returns
     * true.
     */
    private FingerPrintAuthenticator fingerPrintAuthenticator;
    /**
     * Chooses the starting mode; it is set once in setupFingerPrintAuthenticator and written to
     * the saved state in onSaveInstanceState.
     */
    private boolean useFingerPrint;

    @Override
    public void onBackPressed() {
        // This prevents a user from skipping the pin lock screen with the back button.
        moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Injection has to happen first, because the isLocked check below reads the injected
        // pinLockManager field.
        ComponentProvider.getApplicationComponent().inject(this);

        // When the lock is already cleared there is nothing to guard, so the screen finishes
        // before any layout is inflated and the rest of setup is skipped.
        if (!pinLockManager.isLocked()) {
            finish();
            return;
        }
        setContentView(R.layout.lockedscreen);
        pinEditText = (PinEntryView) findViewById(R.id.password_edit_text);
        fingerPrintImage = (ImageView) findViewById(R.id.fingerprint_icon);
        pinInfoText = (TextView) findViewById(R.id.pin_text);
        fallbackLink = (TextView) findViewById(R.id.fallback_link);
        textPinError = (TextView) findViewById(R.id.text_pin_error);

        // The fallback setup relies on the views found above; fingerprint setup only needs the
        // saved state.
        setupFingerPrintAuthenticator(state);
        setupFallBackPinAuthenticator();
    }

    @SuppressLint("NewApi")
    private void setupFingerPrintAuthenticator(Bundle state) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Below API 23 the authenticator is never built, and the cold-start path below then forces
        // useFingerPrint to false.
        if (fingerPrintAPIAvailable()) {
            fingerPrintAuthenticator = new FingerPrintAuthenticator(this);
        }

        if (state != null) {
            // Recovered from old instance state - i.e. after rotation.
            useFingerPrint = state.getBoolean(USE_FINGERPRINT_PREF, false);
        }
        else {
            // Recreated instance from scratch - i.e. start from cold.
            useFingerPrint = preferences.getBoolean(USE_FINGERPRINT_PREF, false);
            // Make sure that we have really something allowing us to use a fingerprint, otherwise:
            useFingerPrint = (useFingerPrint && null != fingerPrintAuthenticator && fingerPrintAuthenticator.fingerPrintAvailable());
        }
    }

    private boolean fingerPrintAPIAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private void setupFallBackPinAuthenticator() {
        // The string resource contains HTML markup, which is rendered as styled text; the whole
        // view acts as the click target handled in onClick.
        fallbackLink.setText(Html.fromHtml(getText(R.string.lock_screen_fallback_message).toString()));
        fallbackLink.setOnClickListener(this);

        pinEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides an error left over from a wrong PIN.
                textPinError.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not necessary.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation starts once the text is longer than three characters; for example,
                // "123" does nothing and the fourth digit triggers the comparison.
                if (s.length() > 3) {
                    validatePin();
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.lock_screen_title);
        // Up navigation is hidden, so the action bar offers no way off this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked again on every resume, because the lock flag lives in shared preferences and may
        // have been cleared while this screen was paused.
        if (!pinLockManager.isLocked()) {
            finish();
            return;
        }
        trackerHelper.callTracker(MailTrackerSections.LOCKED);

        AdFragment adFragment = (AdFragment) getSupportFragmentManager().findFragmentById(R.id.ad_fragment);

        if (adFragment != null) {
            // accountId comes from the superclass and is turned into the account uid used for ad
            // targeting.
            String accountUid = ConversionHelper.getInstance().getAccountUid(accountId);
            AdvertisementHelper advertisementHelper = new AdvertisementHelper(accountUid);
            // Errors are only logged at debug level; the lock screen itself keeps working.
            this.displayAdDisposable = advertisementHelper.createAdConfigurationObservable(this, getAdPlacement()).subscribe((adConf) -> adFragment.displayAd(adConf,
                                                                                                                                                              advertisementHelper.getAdTargeting()),
                                                                                           e -> Timber.d(e, "something happened while trying to display some ads"));
        }

        // The views are reset to the chosen mode on every resume.
        changeToFingerprintMode(useFingerPrint);

        // The API check also guards the API-23-only scan call; on a cold start useFingerPrint can
        // only be true when the authenticator exists.
        if (useFingerPrint && fingerPrintAPIAvailable()) {
            fingerPrintAuthenticator.startScanning(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same condition as onResume, so each scan started there is stopped here.
        if (useFingerPrint && fingerPrintAPIAvailable()) {
            fingerPrintAuthenticator.stopScanning();
        }
        if (displayAdDisposable != null) {
            displayAdDisposable.dispose();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fallback_link) {
            // Only the views switch to PIN entry; useFingerPrint keeps its value, so onPause still
            // stops the scan that onResume started.
            changeToFingerprintMode(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Remembers whether the fingerprint mode is used.
        outState.putBoolean(USE_FINGERPRINT_PREF, useFingerPrint);
    }

    private void unlock() {
        // Sets the success icon state before closing and hides the keyboard so it does not stay
        // over the next screen.
        fingerPrintImage.setImageState(FINGERPRINT_STATE_SET_ON, true);
        SoftwareKeyboardManager.hideSoftwareKeyboard(this);
        // Clearing the stored lock flag is what stops later isLocked checks from reopening this
        // screen.
        pinLockManager.setUnlocked();
        finish();
    }

    private void validatePin() {
        String actualPin = pinEditText.getText().toString();

        // Plain string comparison with the PIN from PinLockManager; a wrong entry clears the
        // field, shows the error and keeps focus for another try.
        if (!actualPin.equals(pinLockManager.getPin())) {
            // The error is made visible only after the clear, because the watcher hides it on
            // every text change.
            pinEditText.setText("");
            textPinError.setVisibility(View.VISIBLE);
            pinEditText.requestFocus();
        }
        else {
            unlock();
        }
    }

    private void changeToFingerprintMode(boolean enable) {
        // PIN mode shows the entry field and the keyboard; fingerprint mode shows the icon and the
        // fallback link and hides the keyboard. In both modes any error line is hidden.
        fallbackLink.setVisibility(enable ? View.VISIBLE : View.GONE);
        pinInfoText.setText(enable ? R.string.lock_screen_info_fingerprint_message : R.string.lock_screen_info_message);
        pinEditText.setVisibility(enable ? View.GONE : View.VISIBLE);
        textPinError.setVisibility(View.GONE);
        fingerPrintImage.setVisibility(enable ? View.VISIBLE : View.GONE);
        fingerPrintImage.setImageState(enable ? FINGERPRINT_STATE_SET_ON : FINGERPRINT_STATE_SET_OFF, true);

        if (!enable) {
            pinEditText.requestFocus();
            SoftwareKeyboardManager.showSoftwareKeyboard(this, pinEditText);
        }
        else {
            SoftwareKeyboardManager.hideSoftwareKeyboard(this, pinEditText);
            pinEditText.clearFocus();
        }
    }

    private AdPlacement getAdPlacement() {
        return adPlacementProvider.getAdPlacement(AdPlacementLocation.LOCKSCREEN);
    }

    @Override
    public void fingerPrintAuthenticated() {
        unlock();
    }

    @Override
    public void fingerPrintScanError(int code, String message) {
        // A lockout means the sensor accepts no more attempts for now, so the screen falls back to
        // PIN entry; every error message is shown in a snackbar.
        if (FingerprintManager.FINGERPRINT_ERROR_LOCKOUT == code) {
            changeToFingerprintMode(false);
        }
        ColoredSnackbar.make(pinInfoText, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void fingerPrintScanFailed() {
        // A finger that does not match only sets the icon to its error state and shows a
        // not-recognized message; the mode stays the same.
        fingerPrintImage.setImageState(FINGERPRINT_STATE_SET_ERROR, true);
        final int text = R.string.lock_screen_setting_fingerprint_not_recognized;
        ColoredSnackbar.make(pinInfoText, text, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void fingerPrintScanHelp(int helpMsgId, String helpString) {
        ColoredSnackbar.make(pinInfoText, helpString, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public String getScreenName() {
        return "lock_screen";
    }

    /**
     * The empty override replaces the superclass's handling of this event while this screen is
     * active.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InterceptionFetchedEvent e) {
        // interceptions are not handled on the lock screen
    }
}
