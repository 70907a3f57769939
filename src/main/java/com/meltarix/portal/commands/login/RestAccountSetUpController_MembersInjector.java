/*
 * Fills the eight injectable fields of a RestAccountSetUpController, ranging from the context and
 * content-provider clients to the OAuth2 login controller and the Play services check. create
 * stores one provider per field. injectMembers takes one value from each provider in declaration
 * order and assigns it through the static inject methods. Those methods write the package-visible
 * fields directly and can also be used alone.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestAccountSetUpController_MembersInjector
    implements MembersInjector<RestAccountSetUpController> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the client whose addAccount returns the URI from which persistAccount reads the new
   * account id.
   */
  private final Provider<AccountProviderClient> accountProviderClientProvider;

  /**
   * Supplies the client used only for brand 3 accounts, to store identities after the account row
   * exists.
   */
  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  /**
   * Supplies the HTTP client used for the contact-sync type lookup of isEue accounts.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Supplies the controller used for authorization-code logins and, through getLoginController,
   * for every password login that is not LEGACY_TOKEN.
   */
  private final Provider<OAuth2LoginController> loginControllerProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Supplies the verifier that only the authorization-code flow calls, right after login.
   */
  private final Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider;

  /**
   * Supplies the check whose answer decides, for each new account, between push with a 180-minute
   * poll and a 30-minute poll.
   */
  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  public RestAccountSetUpController_MembersInjector(
      Provider<Context> contextProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OAuth2LoginController> loginControllerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    this.contextProvider = contextProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.loginControllerProvider = loginControllerProvider;
    this.preferencesProvider = preferencesProvider;
    this.correctLoginIdentityVerifierProvider = correctLoginIdentityVerifierProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
  }

  public static MembersInjector<RestAccountSetUpController> create(
      Provider<Context> contextProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OAuth2LoginController> loginControllerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    return new RestAccountSetUpController_MembersInjector(
        contextProvider,
        accountProviderClientProvider,
        identitiesProviderClientProvider,
        okHttpClientProvider,
        loginControllerProvider,
        preferencesProvider,
        correctLoginIdentityVerifierProvider,
        playStoreAvailabilityHelperProvider);
  }

  /**
   * Every field is replaced on each call. Injecting the same controller twice swaps in whatever
   * the providers return the second time, which may be a different login controller if that
   * binding is not scoped.
   */
  @Override
  public void injectMembers(RestAccountSetUpController instance) {
    injectContext(instance, contextProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectLoginController(instance, loginControllerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCorrectLoginIdentityVerifier(instance, correctLoginIdentityVerifierProvider.get());
    injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
  }

  public static void injectContext(
      RestAccountSetUpController instance, Context context) {
    instance.context = context;
  }

  public static void injectAccountProviderClient(
      RestAccountSetUpController instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectIdentitiesProviderClient(
      RestAccountSetUpController instance,
      IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectOkHttpClient(
      RestAccountSetUpController instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectLoginController(
      RestAccountSetUpController instance, OAuth2LoginController loginController) {
    // The field is typed as OAuth2LoginController, so only that class or a subclass can be placed
    // here.
    instance.loginController = loginController;
  }

  public static void injectPreferences(
      RestAccountSetUpController instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCorrectLoginIdentityVerifier(
      RestAccountSetUpController instance,
      CorrectLoginIdentityVerifier correctLoginIdentityVerifier) {
    instance.correctLoginIdentityVerifier = correctLoginIdentityVerifier;
  }

  public static void injectPlayStoreAvailabilityHelper(
      RestAccountSetUpController instance,
      PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
    instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
  }
}
