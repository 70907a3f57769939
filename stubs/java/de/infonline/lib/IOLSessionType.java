/*
 * Stands in for the INFOnline reach-measurement SDK (de.infonline.lib), which no registry serves: a plain
 * stand-in with only the members this app calls. Sessions keep their events in memory and send nothing.
 */
package de.infonline.lib;

public enum IOLSessionType {
    SZM,
    OEWA
}
