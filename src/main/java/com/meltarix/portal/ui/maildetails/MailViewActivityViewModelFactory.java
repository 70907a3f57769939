/*
 * Creates MailViewActivityViewModel with a mail provider client and a mail DAO. The application
 * component injects both into the factory in its constructor, so they are set before create runs.
 */
package com.meltarix.portal.ui.maildetails;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import javax.inject.Inject;

public class MailViewActivityViewModelFactory implements ViewModelProvider.Factory {

    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    MailDao mailDao;

    public MailViewActivityViewModelFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
        // Rejects any class that the view model cannot be assigned to; ViewModel.class itself
        // passes, and the view model is cast to the requested type.
        if (!modelClass.isAssignableFrom(MailViewActivityViewModel.class)) {
            throw new IllegalArgumentException("Only MailViewFragmentViewModelFactory can be created by this factory");
        }
        return (T) new MailViewActivityViewModel(mailProviderClient, mailDao);
    }
}
