/*
 * Supplies a SearchSuggestionsDao for injection by passing a SearchSuggestionsDatabase from its
 * provider to MailSearchModule.provideOperationStoreDao$mail_webdeRelease. Despite that method
 * name, the value returned is the search suggestions DAO. The get() method reads the database
 * provider each time and delegates to the static helper of the same name, which rejects a null
 * result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.ui.search.database.SearchSuggestionsDao;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link MailSearchModule#provideOperationStoreDao$mail_webdeRelease(SearchSuggestionsDatabase)}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory implements Factory<SearchSuggestionsDao> {
    private final MailSearchModule module;
    /**
     * The DAO is derived from this database. Whether every DAO comes from the same database
     * depends on how the database binding is scoped.
     */
    private final Provider<SearchSuggestionsDatabase> databaseProvider;

    public MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory(
            MailSearchModule module,
            Provider<SearchSuggestionsDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public SearchSuggestionsDao get() {
        // Resolving the database here on each call means the database binding may run too, for
        // example MailSearchModule's database provider, unless it is scoped.
        return provideOperationStoreDao$mail_webdeRelease(module, databaseProvider.get());
    }

    public static MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory create(
            MailSearchModule module,
            Provider<SearchSuggestionsDatabase> databaseProvider) {
        return new MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory(module, databaseProvider);
    }

    public static SearchSuggestionsDao provideOperationStoreDao$mail_webdeRelease(
            MailSearchModule instance, SearchSuggestionsDatabase database) {
        // A null DAO from the module triggers a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                instance.provideOperationStoreDao$mail_webdeRelease(database),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
