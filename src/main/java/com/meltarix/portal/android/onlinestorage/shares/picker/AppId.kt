package com.meltarix.portal.android.onlinestorage.shares.picker

//an unique app id for this app (<package_name>/<activity_qualified_class_name>)

data class AppId(
    val packageName: String,
    val activityQualifiedClass: String
) {
    //formatted like com.example/com.example.CoolActivity
    override fun toString(): String {
        // The two parts are joined with a single slash and neither is escaped.
        return "$packageName/$activityQualifiedClass"
    }
}
