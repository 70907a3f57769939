/*
 * Dagger builds it from DatabaseInjectionModule; beyond the DAOs, it exposes the host adapter that
 * MailProvider notifies after changes.
 */
package com.meltarix.portal.android.database.di

import com.meltarix.portal.android.database.DatabaseComponent
import com.meltarix.portal.android.database.DatabaseModuleAdapter
import dagger.Component

@Component(modules = [DatabaseInjectionModule::class])
interface DatabaseInjectionComponent : DatabaseComponent {
    val databaseModuleAdapter: DatabaseModuleAdapter
}
