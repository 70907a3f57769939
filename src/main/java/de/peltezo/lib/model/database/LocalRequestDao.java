/*
 * Contract for keeping requests that wait for a later send: LocalSavedRequestTask reads them all,
 * sends each and deletes those that went through.
 */
package de.peltezo.lib.model.database;

import de.peltezo.lib.model.LocalRequest;

import java.util.List;

/**
 * Access to the requests kept for a later send.
 */
public interface LocalRequestDao {

    /**
     * @return the id of the stored request
     */
    long createLocalRequest(LocalRequest localRequest);

    /**
     * @return all stored requests, oldest first
     */
    List<LocalRequest> getAllLocalRequests();

    void deleteLocalRequest(LocalRequest localRequest);
}
