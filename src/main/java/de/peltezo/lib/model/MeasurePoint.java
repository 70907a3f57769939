/*
 * Holds one invitation event as fixed values: the constructor takes the event type and three
 * identifiers and stamps the creation time, and the getters only read them back.
 */
package de.peltezo.lib.model;

/**
 * One measured event of a survey invitation, stamped with the time it was created.
 */
public class MeasurePoint {

    /**
     * What happened to the invitation.
     */
    public enum MeasurePointType {
        /**
         * Order matters: LocalSavedRequestTask maps a saved number n to values()[n - 1], so 1 is
         * SHOW, 2 DOES_NOT_PARTICIPATE, 3 PARTICIPATE; reordering changes what saved requests
         * send.
         */
        SHOW,
        DOES_NOT_PARTICIPATE,
        PARTICIPATE
    }

    private final MeasurePointType measurePointType;
    private final String sampleIdentifier;
    private final String appIdentifier;
    private final String surveyInvitationId;
    private final long _timestamp;

    public MeasurePoint(MeasurePointType measurePointType, String sampleIdentifier, String appIdentifier,
                        String surveyInvitationId) {
        this.measurePointType = measurePointType;
        this.sampleIdentifier = sampleIdentifier;
        this.appIdentifier = appIdentifier;
        this.surveyInvitationId = surveyInvitationId;
        // Wall-clock milliseconds taken at construction, so the value records when the point was
        // built rather than when it is sent.
        this._timestamp = System.currentTimeMillis();
    }

    public MeasurePointType getMeasurePointType() {
        return measurePointType;
    }

    public String getSampleIdentifier() {
        return sampleIdentifier;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public String getSurveyInvitationId() {
        return surveyInvitationId;
    }

    public long get_timestamp() {
        return _timestamp;
    }
}
