/*
 * Declares the storage operations for messages: save and delete by id, single-field updates, a
 * display counter increment, and reads by time window, id, tag or all. PCLSQLiteDatabase
 * implements it.
 */
package com.meltarix.android.pcl.persistance;

import com.meltarix.android.pcl.model.PCLMessage;

import java.util.List;

public interface PCLDatabase {

    void saveMessage(PCLMessage message);

    void deleteMessage(String id);

    void updateUserAction(PCLMessage message, String action);

    void updateActiveState(String id, boolean newActiveState);

    void updateShownAt(PCLMessage message, long timestampMillis);

    List<PCLMessage> getMessagesToDisplay(long currentTimeMillis);

    PCLMessage getMessage(String id);

    List<PCLMessage> getMessagesByTag(String tag);

    List<PCLMessage> getAllMessages();

    void incrementDisplayCount(PCLMessage message);

    boolean existsInDb(String id);

}
