/*
 * Drives decryption of a PGP-encrypted mail body and publishes each outcome as a view item on one
 * of five PublishProcessors that the screen subscribes to. startDecrypting takes the key password
 * from its argument, or else from the stored one. If none is found it asks for a password;
 * otherwise it runs a DecryptMailCommand through the RxCommandExecutor and emits a loading item.
 * The result callback emits either the body, loading state and signature item, or an error item,
 * and starts a key sync at most once per delegate. PublishProcessors keep no past items, so
 * subscribers must be attached before startDecrypting to receive what it emits.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.android.pgp.keychain.PrivateKeyPasswordDelegate;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.pgp.PgpIntentService;
import com.meltarix.portal.ui.maildetails.viewitem.AskForPasswordViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.DecryptionErrorViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.LoadingViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailBodyItem;
import com.meltarix.portal.ui.maildetails.viewitem.PgpSignatureViewItem;
import com.meltarix.portal.ui.pgp.DecryptMailCommand;

import de.web.mobile.android.mail.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import javax.inject.Inject;

public class PgpBodyDelegate {
    private final RxCommandExecutor rxCommandExecutor;
    private final CommandFactory commandFactory;
    /**
     * This stays empty until a command is started; needsDecryption checks whether it is present to
     * tell whether decryption has already begun.
     */
    private Optional<Disposable> decryptCommandDisposableOptional = Optional.empty();
    private Optional<DecryptMailCommand> decryptMailCommandOptional = Optional.empty();
    private Context context;
    private PrivateKeyPasswordHandler privateKeyPasswordHandler;
    private long accountId;
    /**
     * Guards syncPgpKeys so the key sync starts at most once for the lifetime of this delegate.
     */
    private boolean keysSynced;
    private PublishProcessor<LoadingViewItem> loadingViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<AskForPasswordViewItem> askForPasswordViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<MailBodyItem> mailBodyViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<PgpSignatureViewItem> pgpSignatureViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<DecryptionErrorViewItem> decryptionErrorViewItemProcessor = PublishProcessor.create();
    /**
     * Set only after a result code of 1, and never reset.
     */
    private boolean successFullDecryption;

    @Inject
    public PgpBodyDelegate(
            RxCommandExecutor rxCommandExecutor,
            CommandFactory commandFactory,
            Context context) {

        this.rxCommandExecutor = rxCommandExecutor;
        this.commandFactory = commandFactory;
        this.context = context;
    }

    public void startDecrypting(long mailId, long accountId, String password, boolean deleteOnExit) {
        this.accountId = accountId;

        // The handler is created with the first account id and reused on later calls, even when a
        // different account id is passed.
        if (privateKeyPasswordHandler == null) {
            privateKeyPasswordHandler = new PrivateKeyPasswordDelegate(context, accountId);
        }

        // Fall back to the stored password
        if (password == null) {
            password = privateKeyPasswordHandler.getPrivateKeyPassword();
        }

        // With no password from the caller or the store, the loading state is switched off and a
        // password is requested with false; handleDecryptionError sends true for result code 8
        // instead.
        if (password == null) {
            loadingViewItemProcessor.onNext(new LoadingViewItem(false, 0));
            askForPasswordViewItemProcessor.onNext(new AskForPasswordViewItem(false));
        } else {
            // Remember the entered password
            privateKeyPasswordHandler.onPrivateKeyPasswordEntered(password, deleteOnExit, false, -1);
            DecryptMailCommand decryptMailCommand = commandFactory.createDecryptMailCommand(mailId, password);
            this.decryptMailCommandOptional = Optional.of(decryptMailCommand);
            // Copies the password into an effectively final local so the lambda can capture it,
            // because the parameter may have been reassigned above.
            String decryptionPassword = password;
            // Keeping the returned disposable lets cancelDecryption stop the command later and
            // marks decryption as started for needsDecryption.
            Disposable decryptCommandDisposable = rxCommandExecutor.execute(
                    decryptMailCommand,
                    (decryptionResult) -> handleDecryptionResult(decryptionPassword, decryptionResult)
            );
            this.decryptCommandDisposableOptional = Optional.of(decryptCommandDisposable);


            // Emitted only after execute returns, so if the executor delivers its result
            // synchronously, this loading item follows the result's own items.
            loadingViewItemProcessor.onNext(new LoadingViewItem(true, R.string.pgp_mail_decryption_progress));
        }
    }

    private void handleDecryptionResult(String password, DecryptMailCommand.DecryptionResult decryptionResult) {
        CryptoResult cryptoResult = decryptionResult.getCryptoResult();
        // A result without a CryptoResult emits nothing further, so subscribers keep whatever
        // state they last received.
        if (cryptoResult == null) {
            return;
        }
        // Result code 1 is treated as success; every other code goes to handleDecryptionError
        // after the loading state is cleared.
        if (cryptoResult.getResultCode() == 1) {
            MailBodyItem mailBodyItem;
            String sanitizedBodyString = decryptionResult.getSanitizedBodyString();
            // An empty body produces an item with an empty string and 0, a non-empty body one with
            // the text and 2; the loading item below copies that item's isLoading value.
            if (StringUtils.isEmpty(sanitizedBodyString)) {
                mailBodyItem = new MailBodyItem(null, "", 0);
            } else {
                mailBodyItem = new MailBodyItem(null, sanitizedBodyString, 2);
            }
            mailBodyViewItemProcessor.onNext(mailBodyItem);
            loadingViewItemProcessor.onNext(new LoadingViewItem(mailBodyItem.isLoading(), 0));
            handlePgpSignatureResult(cryptoResult.getSignatureStatus());
            // The password that just decrypted the mail is the one handed to the key sync.
            syncPgpKeys(password);
            successFullDecryption = true;
        } else {
            loadingViewItemProcessor.onNext(new LoadingViewItem(false, 0));
            handleDecryptionError(cryptoResult.getResultCode(), decryptionResult.getSanitizedBodyString());
        }
    }

    private void handleDecryptionError(int resultCode, String sanitizedBodyString) {
        // For example, code 13 emits an error item with pgp_data_integrity_violated plus the
        // sanitized body, while code 8 emits a password request flagged true instead of an error.
        switch (resultCode) {
            case 8:
                askForPasswordViewItemProcessor.onNext(new AskForPasswordViewItem(true));
                break;
            case 9:
                decryptionErrorViewItemProcessor.onNext(new DecryptionErrorViewItem(R.string.pgp_no_private_key_error, sanitizedBodyString));
                break;
            case 13:
                decryptionErrorViewItemProcessor.onNext(new DecryptionErrorViewItem(R.string.pgp_data_integrity_violated, sanitizedBodyString));
                break;
            default:
                decryptionErrorViewItemProcessor.onNext(new DecryptionErrorViewItem(R.string.pgp_error_decrypt_generic, sanitizedBodyString));
                break;
        }
    }

    /**
     * Starts the sync with the application context from the component rather than the stored
     * context, and with the accountId from the latest startDecrypting call.
     */
    protected void syncPgpKeys(final String passphrase) {
        if (!keysSynced) {
            Context applicationContext = ComponentProvider.getApplicationComponent().getApplicationContext();
            PgpIntentService.startActionSync(applicationContext, passphrase, accountId, false);
            keysSynced = true;
        }
    }

    private void handlePgpSignatureResult(int signatureStatus) {
        int titleId = R.string.no_signature;
        int descId = R.string.no_signature_desc;

        // Both title and description start at the no-signature defaults. Status 1 replaces both;
        // statuses 3, 5, 6, 7 and 8 keep the no-signature title but set a specific description.
        // For example, status 6 yields no_signature with signature_exist_expired, and any unlisted
        // status emits the defaults.
        switch (signatureStatus) {
            case 1:
                titleId = R.string.signature_exist;
                descId = R.string.signature_exist_verified;
                break;

            case 6:
                descId = R.string.signature_exist_expired;
                break;

            case 3:
                descId = R.string.signature_exist_no_public_key;
                break;

            case 7:
                descId = R.string.signature_exist_mismatch;
                break;

            case 5:
                descId = R.string.signature_exist_revoked;
                break;

            case 8:
                descId = R.string.signature_exist_not_signature_key;
                break;

            default:
                break;
        }

        pgpSignatureViewItemProcessor.onNext(new PgpSignatureViewItem(titleId, descId));
    }

    /**
     * The command and its subscription are stopped, but the optionals are not cleared, so
     * needsDecryption still returns false afterwards.
     */
    public void cancelDecryption() {
        decryptMailCommandOptional.ifPresent(DecryptMailCommand::cancel);
        decryptCommandDisposableOptional.ifPresent(Disposable::dispose);
    }

    /**
     * True only while no command has been started here and no success has been recorded; a
     * password prompt alone leaves it true.
     */
    public boolean needsDecryption() {
        return !decryptCommandDisposableOptional.isPresent() && !successFullDecryption;
    }

    /**
     * The getters return the processors themselves, so callers can both subscribe to them and push
     * items into them.
     */
    public PublishProcessor<LoadingViewItem> getLoadingViewItemProcessor() {
        return loadingViewItemProcessor;
    }

    public PublishProcessor<AskForPasswordViewItem> getAskForPasswordViewItemProcessor() {
        return askForPasswordViewItemProcessor;
    }

    public PublishProcessor<MailBodyItem> getMailBodyViewItemProcessor() {
        return mailBodyViewItemProcessor;
    }

    public PublishProcessor<PgpSignatureViewItem> getPgpSignatureViewItemProcessor() {
        return pgpSignatureViewItemProcessor;
    }

    public PublishProcessor<DecryptionErrorViewItem> getDecryptionErrorViewItemProcessor() {
        return decryptionErrorViewItemProcessor;
    }
}
