package com.meltarix.portal.ui.compose;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;

import de.web.mobile.android.mail.R;

/**
 * The compose screen of the older compose path: hosts a {@link MailComposeFragment} (an
 * {@link EncryptedMailComposeFragment} when "is_encrypted" is set) under the tag "MailComposeFragment",
 * which reads the intent's account ("account"), mail ("mail_id") and action (reply, forward, draft,
 * share_publickey, feedback, extended_feedback). The PGP password dialog answers the activity, which
 * hands the answer to the fragment.
 */
public class MailComposeActivity extends AppCompatActivity implements PrivateKeyPasswordHandler {

    static final String FRAGMENT_TAG = "MailComposeFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_compose_activity);
        if (savedInstanceState == null) {
            final Fragment fragment = getIntent().getBooleanExtra("is_encrypted", false)
                    ? new EncryptedMailComposeFragment() : new MailComposeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mail_compose_container, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    private PrivateKeyPasswordHandler passwordHandler() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        return fragment instanceof PrivateKeyPasswordHandler ? (PrivateKeyPasswordHandler) fragment : null;
    }

    @Override
    public void onPrivateKeyPasswordEntered(String privateKeyPassword, boolean savePassword, boolean cancel, int tag) {
        final PrivateKeyPasswordHandler handler = passwordHandler();
        if (handler != null) {
            handler.onPrivateKeyPasswordEntered(privateKeyPassword, savePassword, cancel, tag);
        }
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(boolean cancel) {
        final PrivateKeyPasswordHandler handler = passwordHandler();
        if (handler != null) {
            handler.onNoPrivateKeyPasswordEntered(cancel);
        }
    }

    @Override
    public void setPrivateKeyPassword(String privateKeyPassword) {
        final PrivateKeyPasswordHandler handler = passwordHandler();
        if (handler != null) {
            handler.setPrivateKeyPassword(privateKeyPassword);
        }
    }
}
