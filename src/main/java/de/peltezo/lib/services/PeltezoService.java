package de.peltezo.lib.services;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Calls of the measurement server.
 */
public interface PeltezoService {

    /**
     * Asks whether the stored participant of the stored app is invited to a survey.
     *
     * @return the invitation (participantIdentifier, sampleIdentifier, surveyInvitationId,
     * lockedUntil, each optional), or null if there is none
     */
    JSONObject checkMemberInvitation() throws IOException, JSONException;
}
