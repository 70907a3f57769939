/*
 * Supplies the login, registration and wizard screens with their dependencies. Builder.build hands
 * a required LoginInjectionModule to the constructor, and initialize wraps each module factory in
 * a SingleCheck provider. SingleCheck keeps the first value it obtains, so one component hands out
 * one tracker, reach tracker, module adapter, context, user-agent creator and background
 * dispatcher. Preferences, view-model factories, the header provider and the wizard modules helper
 * are built fresh from those cached values on every call. Each public inject overload forwards to
 * a private injector that writes the target's fields through its MembersInjector's static setters.
 */
package com.meltarix.portal.android.mail.login.di;

import android.content.Context;

import com.meltarix.portal.android.mail.login.LoginModuleAdapter;
import com.meltarix.portal.android.mail.login.LoginModulePreferences;
import com.meltarix.portal.android.mail.login.registration.RegistrationActivity;
import com.meltarix.portal.android.mail.login.registration.RegistrationActivity_MembersInjector;
import com.meltarix.portal.android.mail.login.registration.UserAgentCreator;
import com.meltarix.portal.android.mail.login.registration.UserAgentCreator_Factory;
import com.meltarix.portal.android.mail.login.registration.WebAppHeaderProvider;
import com.meltarix.portal.android.mail.login.view.LoginActivity;
import com.meltarix.portal.android.mail.login.view.LoginActivityViewModelFactory;
import com.meltarix.portal.android.mail.login.view.LoginActivity_MembersInjector;
import com.meltarix.portal.android.mail.login.view.LoginFragment;
import com.meltarix.portal.android.mail.login.view.LoginFragmentViewModelFactory;
import com.meltarix.portal.android.mail.login.view.LoginFragment_MembersInjector;
import com.meltarix.portal.android.mail.login.view.wizard.CalDavWizardStep;
import com.meltarix.portal.android.mail.login.view.wizard.CalDavWizardStep_MembersInjector;
import com.meltarix.portal.android.mail.login.view.wizard.CardDavWizardStep;
import com.meltarix.portal.android.mail.login.view.wizard.CardDavWizardStep_MembersInjector;
import com.meltarix.portal.android.mail.login.view.wizard.LoginWizardActivity;
import com.meltarix.portal.android.mail.login.view.wizard.LoginWizardActivity_MembersInjector;
import com.meltarix.portal.android.mail.login.view.wizard.LoginWizardModulesHelper;
import com.meltarix.portal.android.mail.login.view.wizard.LoginWizardViewModelFactory;
import com.meltarix.portal.android.mail.login.view.wizard.NewsPushWizardStep;
import com.meltarix.portal.android.mail.login.view.wizard.NewsPushWizardStep_MembersInjector;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class DaggerLoginInjectionComponent implements LoginInjectionComponent {
  /**
   * Every provider field is assigned once in initialize before any getter or injector can run, so
   * the getters below never see a null provider.
   */
  private Provider<LoginModuleAdapter> provideModuleAdapterProvider;

  private Provider<Context> provideContextProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<Tracker> provideTrackerProvider;

  /**
   * Read only by the three wizard-step injectors, so every CardDav, CalDav and NewsPush step
   * injected by one component gets the same dispatcher.
   */
  private Provider<CoroutineContext> provideBackgroundDispatcherProvider;

  /**
   * Built on top of provideContextProvider, so its user-agent creator wraps the same cached
   * Context the other getters use.
   */
  private Provider<UserAgentCreator> userAgentCreatorProvider;

  /**
   * Reachable only through Builder.build, which has already rejected a missing module, so
   * initialize always receives a non-null module.
   */
  private DaggerLoginInjectionComponent(LoginInjectionModule loginInjectionModuleParam) {

    initialize(loginInjectionModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new LoginModulePreferences on every call, wrapping the shared cached Context.
   */
  private LoginModulePreferences getLoginModulePreferences() {
    return new LoginModulePreferences(provideContextProvider.get());
  }

  /**
   * Called once per LoginActivity injection, so each activity gets its own factory, while the
   * reach tracker and adapter inside it are shared.
   */
  private LoginActivityViewModelFactory getLoginActivityViewModelFactory() {
    return new LoginActivityViewModelFactory(
        provideReachTrackerProvider.get(), 
        provideModuleAdapterProvider.get(),
        getLoginModulePreferences());
  }

  /**
   * Gives each LoginFragment injection a new factory around the shared tracker and adapter.
   */
  private LoginFragmentViewModelFactory getLoginFragmentViewModelFactory() {
    return new LoginFragmentViewModelFactory(provideTrackerProvider.get(), 
        provideModuleAdapterProvider.get());
  }

  /**
   * Pairs the cached Context with the cached UserAgentCreator and builds a new header provider per
   * RegistrationActivity injection.
   */
  private WebAppHeaderProvider getWebAppHeaderProvider() {
    return new WebAppHeaderProvider(
        provideContextProvider.get(), userAgentCreatorProvider.get());
  }

  private LoginWizardModulesHelper getLoginWizardModulesHelper() {
    return new LoginWizardModulesHelper(provideContextProvider.get());
  }

  /**
   * The Context reaches the wizard factory twice, once directly and once inside the fresh modules
   * helper; both are the same cached object.
   */
  private LoginWizardViewModelFactory getLoginWizardViewModelFactory() {
    return new LoginWizardViewModelFactory(provideTrackerProvider.get(), provideModuleAdapterProvider.get(), getLoginWizardModulesHelper(), provideContextProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final LoginInjectionModule loginInjectionModuleParam) {
    this.provideReachTrackerProvider = SingleCheck.provider(LoginInjectionModule_ProvideReachTrackerFactory.create(loginInjectionModuleParam));
    this.provideModuleAdapterProvider = SingleCheck.provider(LoginInjectionModule_ProvideModuleAdapterFactory.create(loginInjectionModuleParam));
    this.provideContextProvider = SingleCheck.provider(LoginInjectionModule_ProvideContextFactory.create(loginInjectionModuleParam));
    this.provideTrackerProvider = SingleCheck.provider(LoginInjectionModule_ProvideTrackerFactory.create(loginInjectionModuleParam));
    // Must stay below the context provider's assignment: UserAgentCreator_Factory.create reads the
    // field's current value, so moving this line up would hand it null.
    this.userAgentCreatorProvider = SingleCheck.provider(UserAgentCreator_Factory.create(provideContextProvider));
    this.provideBackgroundDispatcherProvider = SingleCheck.provider(LoginInjectionModule_ProvideBackgroundDispatcherFactory.create(loginInjectionModuleParam));
  }

  /**
   * Each inject overload discards the instance returned by its private injector; fields are set on
   * the caller's object in place.
   */
  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(RegistrationActivity registrationActivity) {
    injectRegistrationActivity(registrationActivity);
  }

  @Override
  public void inject(LoginWizardActivity loginWizardActivity) {
    injectLoginWizardActivity(loginWizardActivity);
  }

  @Override
  public void inject(CardDavWizardStep cardDavWizardStep) {
    injectCardDavWizardStep(cardDavWizardStep);
  }

  @Override
  public void inject(NewsPushWizardStep newsPushWizardStep) {
    injectNewsPushWizardStep(newsPushWizardStep);
  }

  @Override
  public void inject(CalDavWizardStep calDavWizardStep) {
    injectCalDavWizardStep(calDavWizardStep);
  }

  /**
   * Sets the view-model factory before the tracker; a second injection of the same activity
   * replaces the factory with a new one but keeps the same tracker.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectLoginActivityViewModelFactory(instance, getLoginActivityViewModelFactory());
    LoginActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectLoginFragmentViewModelFactory(instance, getLoginFragmentViewModelFactory());
    return instance;
  }

  /**
   * The adapter written here is the same object the login and wizard injectors receive from this
   * component.
   */
  private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
    RegistrationActivity_MembersInjector.injectHeaderProvider(instance, getWebAppHeaderProvider());
    RegistrationActivity_MembersInjector.injectMailAdapter(instance, provideModuleAdapterProvider.get());
    return instance;
  }

  private LoginWizardActivity injectLoginWizardActivity(LoginWizardActivity instance) {
    LoginWizardActivity_MembersInjector.injectLoginWizardViewModelFactory(instance, getLoginWizardViewModelFactory());
    LoginWizardActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * CardDav, NewsPush and CalDav steps are wired the same way: shared module adapter plus shared
   * background dispatcher.
   */
  private CardDavWizardStep injectCardDavWizardStep(CardDavWizardStep instance) {
    CardDavWizardStep_MembersInjector.injectLoginModuleAdapter(instance, provideModuleAdapterProvider.get());
    CardDavWizardStep_MembersInjector.injectBackgroundDispatcher(instance, provideBackgroundDispatcherProvider.get());
    return instance;
  }

  private NewsPushWizardStep injectNewsPushWizardStep(NewsPushWizardStep instance) {
    NewsPushWizardStep_MembersInjector.injectLoginModuleAdapter(instance, provideModuleAdapterProvider.get());
    NewsPushWizardStep_MembersInjector.injectBackgroundDispatcher(instance, provideBackgroundDispatcherProvider.get());
    return instance;
  }

  private CalDavWizardStep injectCalDavWizardStep(CalDavWizardStep instance) {
    CalDavWizardStep_MembersInjector.injectLoginModuleAdapter(instance, provideModuleAdapterProvider.get());
    CalDavWizardStep_MembersInjector.injectBackgroundDispatcher(instance, provideBackgroundDispatcherProvider.get());
    return instance;
  }

  /**
   * Collects the single required module before a component can be created.
   */
  public static final class Builder {
    private LoginInjectionModule loginInjectionModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull makes a null argument fail here rather than at build; calling
     * again replaces the stored module.
     */
    public Builder loginInjectionModule(LoginInjectionModule loginInjectionModule) {
      this.loginInjectionModule = Preconditions.checkNotNull(loginInjectionModule);
      return this;
    }

    /**
     * Throws IllegalStateException when the module was never set. Each successful call creates a
     * separate component whose SingleCheck providers cache their own values.
     */
    public LoginInjectionComponent build() {
      if (loginInjectionModule == null) {
        throw new IllegalStateException(LoginInjectionModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginInjectionComponent(loginInjectionModule);
    }
  }
}
