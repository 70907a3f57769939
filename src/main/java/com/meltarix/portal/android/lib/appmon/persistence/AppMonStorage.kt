/*
 * Turns each kind of monitoring event into its own entity so the dao can store, delete or reload
 * it. Saving and deleting both map an event to an entity with the same id, so a delete reaches the
 * row that the earlier save wrote. Reloading rebuilds the events from those entities.
 */
package com.meltarix.portal.android.lib.appmon.persistence

import com.meltarix.portal.android.lib.appmon.events.AppMonEvent
import com.meltarix.portal.android.lib.appmon.events.ErrorEventName
import com.meltarix.portal.android.lib.appmon.events.MonitoringEventName

/**
 * Storage for persisting [AppMonEvent] instances. The actual
 * persistence is done by [AppMonEntityDao].
 */
class AppMonStorage(private val dao: AppMonEntityDao) {
  fun saveEvent(event: AppMonEvent) {
    when (event) {
      is AppMonEvent.Monitoring -> dao.storeMonitoringEntity(mapEventToEntity(event))
      is AppMonEvent.Error -> dao.storeErrorEntity(mapEventToEntity(event))
      is AppMonEvent.Measurement -> dao.storeMeasurementEntity(mapEventToEntity(event))
    }
  }

  /**
   * Measurements carry no name or increment, only durations and extra properties.
   */
  private fun mapEventToEntity(event: AppMonEvent.Measurement) =
      MeasurementEntity(event.id, event.durations, event.extraProperties)

  private fun mapEventToEntity(event: AppMonEvent.Monitoring) =
      MonitoringEntity(
          event.id, event.event.name, event.extraProperties, event.increment)

  private fun mapEventToEntity(event: AppMonEvent.Error) =
      ErrorEntity(event.id, event.error.name, event.extraProperties, event.increment)

  fun deleteEvent(event: AppMonEvent) {
    when (event) {
      is AppMonEvent.Monitoring -> dao.deleteMonitoringEntity(mapEventToEntity(event))
      is AppMonEvent.Error -> dao.deleteErrorEntity(mapEventToEntity(event))
      is AppMonEvent.Measurement -> dao.deleteMeasurementEntity(mapEventToEntity(event))
    }
  }

  /**
   * Results come grouped by kind: monitoring events first, then errors, then measurements, each
   * group in the order its dao query returns it.
   */
  fun getEvents(): List<AppMonEvent> {
    val events = mutableListOf<AppMonEvent>()
    events.addAll(
        dao.getMonitoringEntities().map {
          val event =
              AppMonEvent.Monitoring(
                  MonitoringEventName(it.event), it.extraProperties, it.increment)
          // Copying the stored id keeps the rebuilt event tied to its row, so a later deleteEvent
          // targets the same primary key.
          event.id = it.id
          event
        })
    events.addAll(
        dao.getErrorEntities().map {
          val event =
              AppMonEvent.Error(
                  ErrorEventName(it.error), it.extraProperties, it.increment)
          event.id = it.id
          event
        })
    events.addAll(
        dao.getMeasurementEntities().map {
          val event = AppMonEvent.Measurement(it.durations, it.extraProperties)
          event.id = it.id
          event
        })
    return events
  }
}
