/*
 * Dagger module that builds the home screen widget objects: the widget database from the Context
 * supplied elsewhere in the graph, and a controller and two updaters that need no arguments. None
 * of these methods is scoped, so every injection gets a new instance.
 */
package com.meltarix.portal.injection.modules

import android.content.Context
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase
import dagger.Module
import dagger.Provides

@Module
class AppWidgetModule {

    @Provides
    fun provideAppWidgetDatabase(context: Context): AppWidgetDatabase {
        return AppWidgetDatabase(context)
    }

    @Provides
    fun provideAppWidgetController(): AppWidgetController {
        return AppWidgetController()
    }

    @Provides
    fun provideAppWidgetUpdater(): AppWidgetUpdater {
        return AppWidgetUpdater()
    }

    @Provides
    fun provideComapctAppWidgetUpdater(): CompactAppWidgetUpdater {
        return CompactAppWidgetUpdater()
    }
}
