/*
 * Supplies the SearchSuggestionsDatabase for injection by passing a Context from its provider to
 * MailSearchModule.provideSearchSuggestionsDatabase$mail_webdeRelease. The get() method fetches
 * the Context on each call and delegates to the static helper, which refuses a null database. The
 * companion DAO factory consumes this database to obtain its SearchSuggestionsDao.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link MailSearchModule#provideSearchSuggestionsDatabase$mail_webdeRelease(Context)}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory implements Factory<SearchSuggestionsDatabase> {
    private final MailSearchModule module;
    /**
     * The only input the module needs to open or build the database.
     */
    private final Provider<Context> contextProvider;

    public MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory(
            MailSearchModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public SearchSuggestionsDatabase get() {
        // This factory caches nothing. Every get() runs the module method again, so any
        // single-instance guarantee must come from scoping on the binding.
        return provideSearchSuggestionsDatabase$mail_webdeRelease(module, contextProvider.get());
    }

    public static MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory create(
            MailSearchModule module,
            Provider<Context> contextProvider) {
        return new MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory(module, contextProvider);
    }

    public static SearchSuggestionsDatabase provideSearchSuggestionsDatabase$mail_webdeRelease(
            MailSearchModule instance, Context context) {
        // A null database from the module stops here with a NullPointerException and the message
        // below.
        return Preconditions.checkNotNull(
                instance.provideSearchSuggestionsDatabase$mail_webdeRelease(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
