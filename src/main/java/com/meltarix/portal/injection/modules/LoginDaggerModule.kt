/*
 * Empty Dagger module that implements LoginDaggerModuleInterface and contributes no bindings.
 */
package com.meltarix.portal.injection.modules

import dagger.Module

@Module
internal class LoginDaggerModule : LoginDaggerModuleInterface
