package com.meltarix.portal.ui.maillist.view;

import android.content.Context;
import android.os.Bundle;

import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Confirmation dialog that clears a folder when creating from {@link #newInstance(long, int, Context)}.
 */
public class EmptyFolderConfirmationDialog extends GenericDialogFragment {

    /** TAG for use with using the empty folder dialog. */
    public static final String TAG = "dialog_empty_trash";

    /**
     * Bundle keys read back in onCreate; the arguments survive fragment recreation, unlike plain
     * fields.
     */
    public static final String EXTRA_ACCOUNT_ID = "accountId";
    public static final String EXTRA_FOLDER_TYPE = "folderType";

    private long accountId;
    private int folderType;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    /**
     * Creates a new instance of EmptyFolderConfirmationDialog to confirm emptying a folder.
     *
     * @param accountId  the account passed to the dialog.
     * @param folderType the type of folder to be emptied.
     * @param context    the context to use to obtain the resources.
     * @return The created instance.
     */
    public static EmptyFolderConfirmationDialog newInstance(final long accountId, final int folderType, final Context context) {
        // The dialog texts all come from the empty-trash strings, whatever folder type is passed.
        final Bundle arguments = getGenericArgsBundle(
                R.string.dialog_confirmation,
                R.string.dialog_confirm_empty_trash,
                R.string.dialog_confirm_empty_trash_confirm_button,
                R.string.dialog_confirm_empty_trash_cancel_button,
                false,
                context
        );

        final EmptyFolderConfirmationDialog df = new EmptyFolderConfirmationDialog();

        // The generic arguments bundle is extended with the account and folder type rather than
        // replaced.
        arguments.putLong(EXTRA_ACCOUNT_ID, accountId);
        arguments.putInt(EXTRA_FOLDER_TYPE, folderType);
        df.setArguments(arguments);

        return df;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here because the fragment may be recreated by the system without
        // newInstance.
        ComponentProvider.getApplicationComponent().inject(this);
        // getArguments() is null unless the dialog was built by newInstance; a missing key reads
        // as 0.
        accountId = getArguments().getLong(EXTRA_ACCOUNT_ID);
        folderType = getArguments().getInt(EXTRA_FOLDER_TYPE);
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        // Emptying is queued only after the base class has handled the positive click.
        persistentCommandEnqueuer.emptyFolder(accountId, folderType);
    }
}
