/*
 * Supplies InternalSharesViewModel instances to the Android ViewModelProvider and wires each one
 * to a newly built SharesRepository. The context, account manager and event bus arrive once
 * through the injected constructor and are reused for every create call. The repository, its
 * ResourceHelper and its RepositoryHelper are built anew on each call.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.shares.RepositoryHelper;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import javax.inject.Inject;

/**
 * Internal Shares ViewModel factory.
 */
public class InternalSharesViewModelFactory implements ViewModelProvider.Factory {

    private final Context context;
    private final OnlineStorageAccountManager onlineStorageAccountManager;
    private final ConfirmationDialogEventBus confirmationDialogEventBus;

    /**
     * Creates a new ViewModel factory.
     *
     * @param context                     the context.
     * @param onlineStorageAccountManager the account manager.
     * @param confirmationDialogEventBus  event bus delivering stop share confirmation events.
     */
    @Inject
    public InternalSharesViewModelFactory(
            Context context,
            OnlineStorageAccountManager onlineStorageAccountManager, ConfirmationDialogEventBus confirmationDialogEventBus) {
        this.context = context;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
        this.confirmationDialogEventBus = confirmationDialogEventBus;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The check passes when the requested class is InternalSharesViewModel or one of its
        // supertypes, so a request for ViewModel.class also gets an InternalSharesViewModel; this
        // is what makes the unchecked cast below hold.
        if (modelClass.isAssignableFrom(InternalSharesViewModel.class)) {
            //noinspection unchecked
            return (T) new InternalSharesViewModel(
                    new SharesRepository(new ResourceHelper(context), onlineStorageAccountManager, context, new RepositoryHelper(context, onlineStorageAccountManager)),
                    confirmationDialogEventBus);
        }
        // Any other requested class, such as an unrelated ViewModel subclass, gets null rather
        // than an exception.
        return null;
    }
}
