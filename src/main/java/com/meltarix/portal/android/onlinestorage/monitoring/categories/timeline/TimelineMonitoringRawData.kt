/*
 * Mutable counters and timing lists for one timeline screen, written to and read from a Parcel so
 * they can be kept in saved state. The secondary constructor reads the fields in exactly the order
 * writeToParcel writes them: five ints, then the four long lists in a fixed order. Changing one
 * side without the other shifts every later value into the wrong field.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline

import android.os.Parcel
import android.os.Parcelable

/**
 * What one timeline screen measured while it was shown: thumbnail load times (small and full
 * size), how many thumbnails were asked for, fast scrolls and loaded pages. It survives
 * recreations of the screen in its saved state.
 */
class TimelineMonitoringRawData() : Parcelable {

    var numberTimesFastScrollUsed: Int = 0
    var numberOfPagesLoaded: Int = 0
    var numberOfPhotosTotal: Int = 0
    var numberOfLowResThumbnailsRequests: Int = 0
    var numberOfHighResThumbnailsRequests: Int = 0
    val lowResThumbLoadTimes: MutableList<Long> = mutableListOf()
    val highResThumbLoadTimes: MutableList<Long> = mutableListOf()
    val lowResThumbRequestTimes: MutableList<Long> = mutableListOf()
    val highResThumbRequestTimes: MutableList<Long> = mutableListOf()

    /**
     * The reads must match the write order in writeToParcel, field for field.
     */
    constructor(parcel: Parcel) : this() {
        numberTimesFastScrollUsed = parcel.readInt()
        numberOfPagesLoaded = parcel.readInt()
        numberOfPhotosTotal = parcel.readInt()
        numberOfLowResThumbnailsRequests = parcel.readInt()
        numberOfHighResThumbnailsRequests = parcel.readInt()
        for (list in listOf(lowResThumbLoadTimes, highResThumbLoadTimes, lowResThumbRequestTimes, highResThumbRequestTimes)) {
            // A null array leaves the list empty instead of failing; writeToParcel always writes
            // an array, which may be empty.
            parcel.createLongArray()?.let { list.addAll(it.toList()) }
        }
    }

    /**
     * Has the same effect as assigning numberOfPhotosTotal directly.
     */
    fun setTotalNumberOfPhotos(count: Int) {
        numberOfPhotosTotal = count
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(numberTimesFastScrollUsed)
        parcel.writeInt(numberOfPagesLoaded)
        parcel.writeInt(numberOfPhotosTotal)
        parcel.writeInt(numberOfLowResThumbnailsRequests)
        parcel.writeInt(numberOfHighResThumbnailsRequests)
        for (list in listOf(lowResThumbLoadTimes, highResThumbLoadTimes, lowResThumbRequestTimes, highResThumbRequestTimes)) {
            parcel.writeLongArray(list.toLongArray())
        }
    }

    /**
     * 0, because none of the fields holds a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * Android finds the creator through a static field named CREATOR, and naming the companion
     * object CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<TimelineMonitoringRawData> {
        override fun createFromParcel(parcel: Parcel) = TimelineMonitoringRawData(parcel)

        override fun newArray(size: Int): Array<TimelineMonitoringRawData?> = arrayOfNulls(size)
    }
}
