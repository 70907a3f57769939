/*
 * Shows one public key ring in a confirmation dialog. On confirmation it imports the ring into the
 * account's keys, asks the hosting activity to sync, and reports the outcome as a snack bar.
 * newInstance keeps the ring and account id both in fields and as encoded bytes in the arguments,
 * and onCreate decodes the arguments only when the field is empty. onAttach resolves the Listener,
 * and onCreateDialog injects the tracker, records the visit and builds the dialog around a
 * scrolling KeyView. The positive button calls handlePositiveButtonClick, which needs the ring,
 * the account id and the listener already set.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.keychain.PublicKeySync;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.tracking.PgpTrackerSection;
import com.meltarix.android.pgp.utils.AttributeHelperKt;
import com.meltarix.android.pgp.view.KeyView;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;
import com.meltarix.portal.android.mail.tracking.Tracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Dialog to import a public key ring.
 */
public class PublicKeyImportDialogFragment extends AbstractDialogFragment {

    public static final String TAG = "PublicKeyImportDialogFragment";
    private static final String ACCOUNT_ID_ARG = "accountId";
    private static final String KEY_RING_ARG = "keyRing";
    /**
     * Set directly by newInstance, or decoded from the arguments in onCreate when the fragment was
     * recreated and this field starts out null.
     */
    private PGPKeyRingWrapper ring;

    private long accountId;

    private Listener listener;

    @Inject
    Tracker trackerHelper;

    /**
     * Creates a new instance of this dialog.
     *
     * @return the dialog
     * @throws IOException if the ring cannot be encoded into the arguments
     */
    public static PublicKeyImportDialogFragment newInstance(long accountId, PGPKeyRingWrapper ring) throws IOException {
        PublicKeyImportDialogFragment frag = new PublicKeyImportDialogFragment();
        // The ring and account id are kept in the arguments too, so that a fragment recreated by
        // the system after process death or a configuration change reads them back in onCreate.
        ByteArrayOutputStream encodedRing = new ByteArrayOutputStream();
        // encode may throw IOException, which newInstance passes on to the caller before any
        // fragment is returned.
        ring.encode(encodedRing);
        Bundle args = new Bundle();
        args.putLong(ACCOUNT_ID_ARG, accountId);
        args.putByteArray(KEY_RING_ARG, encodedRing.toByteArray());
        frag.setArguments(args);
        frag.ring = ring;
        frag.accountId = accountId;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null ring means this instance was not filled by newInstance, so both the account id
        // and the ring are restored from the arguments.
        if (ring == null) {
            accountId = requireArguments().getLong(ACCOUNT_ID_ARG);
            try {
                // newInstance writes a single ring into the arguments, so the first ring of the
                // decoded collection is the one that was passed in.
                ring = PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(
                        requireArguments().getByteArray(KEY_RING_ARG))).getKeyRings().get(0);
            } catch (IOException e) {
                // onCreate cannot throw checked exceptions, so the read failure is wrapped. The
                // fragment then fails here instead of building a dialog without a ring.
                throw new IllegalStateException("Could not read the key ring of the arguments", e);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is checked first and the parent fragment second. This lets a dialog shown
        // from a child fragment manager report to that fragment.
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            if (getParentFragment() instanceof Listener) {
                listener = (Listener) getParentFragment();
            } else {
                throw new IllegalArgumentException("Activity must implement Listener");
            }
        }
    }

    /**
     * Wraps the public key handling up. Imports public key, and calls the back-reference
     * using a {@link Listener}.
     */
    @SuppressWarnings({"PMD.AvoidCatchingGenericException",
            "PMD.AvoidPrintStackTrace"})
    private void handlePositiveButtonClick() {
        int message;
        FragmentActivity context = getActivity();
        try {
            // The key manager is picked by the account id restored or set earlier, and the ring is
            // imported before any sync is requested.
            KeyManager manager = KeyManager.fromAccountId(accountId);
            manager.importKeyRing(context, ring);

            // The sync runs only after the import succeeded. A context without PublicKeySync
            // raises ClassCastException, which the catch below does not handle.
            if (context instanceof PublicKeySync) {
                PublicKeySync accountSync = (PublicKeySync) context;
                accountSync.onKeySync(accountId, false);
            } else {
                throw new ClassCastException(context.toString() + " must implement PublicKeySync");
            }
            // message gets the success text only when both the import and the sync call return
            // normally.
            message = R.string.pgp_public_key_import_success;
        } catch (PrettyGoodException | IOException pge) {
            message = R.string.pgp_public_key_import_failed;
            Timber.i(pge, "Could not import public key");
        }
        listener.showLongSnackBar(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Injection must happen before trackerHelper is used on the next line. onCreate has
        // already run at this point, so accountId holds its restored value.
        PgpModule.getPgpInjectionComponent().inject(this);
        trackerHelper.callTracker(accountId, PgpTrackerSection.PGP_KEY_MANAGEMENT_IMPORT_PUBLIC_KEY);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customTitle = inflater.inflate(R.layout.pgp_import_keys_dialog_title, null);
        builder.setCustomTitle(customTitle);
        KeyView keyView = new KeyView(getActivity());
        // The pixel dimension is cut to an int, so 16.7 becomes 16. Top padding is 0 so the key
        // details start right under the custom title.
        int padding = (int) getResources().getDimension(R.dimen.public_key_import_dialog_padding);
        keyView.setPadding(padding, 0, padding, padding);

        keyView.updateKeyRingInfo(ring, KeyView.MODE_FULL);

        // MODE_FULL can produce a tall key view, so it is wrapped in a ScrollView to stay
        // scrollable inside the dialog.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(keyView);
        builder.setView(scrollView);

        // Add the buttons
        builder.setPositiveButton(R.string.pgp_import_key_confirm,
                (dialog, id) -> handlePositiveButtonClick());

        builder.setNegativeButton(android.R.string.no,
                (dialog, id) -> dismissAllowingStateLoss());

        AlertDialog dialog = builder.create();
        // Dialog buttons exist only once the dialog is shown, so their colours are set here.
        // isAdded guards requireContext, which throws once the fragment is detached.
        dialog.setOnShowListener(dialogInterface -> {
            if (isAdded()) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_button_text_color));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_secondary_button_text_color));
            }
        });
        return dialog;
    }

    /**
     * Implemented by the activity or parent fragment. It receives a string resource id for either
     * the success or the failure message.
     */
    public interface Listener {
        void showLongSnackBar(int messageId);
    }
}
