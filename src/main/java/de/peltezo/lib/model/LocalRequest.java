/*
 * Holds one request queued for later sending: its kind, its form parameters as a JSON string and
 * its creation time. createFromMeasurePoint turns a MeasurePoint into a MEASUREPOINT request and
 * leaves the id at 0.
 */
package de.peltezo.lib.model;

import de.peltezo.lib.utils.IRLogger;

import org.json.JSONObject;

public class LocalRequest {

    private long id;
    private RequestKind kind;
    /**
     * Defaults to an empty string, which remains if building the JSON fails.
     */
    private String postParams = "";
    private long timestamp;

    /**
     * RequestKind defines Kind of Request that should be send.
     */
    public enum RequestKind {
        MEASUREPOINT,
        OPTOUT,
        OPTIN
    }


    /**
     * Create a LocalRequest object from MeasurePoint object
     *
     * @param mp MeasurePoint
     * @return LocalRequest object.
     */
    public static LocalRequest createFromMeasurePoint(MeasurePoint mp) {
        LocalRequest lr = new LocalRequest();


        lr.setKind(RequestKind.MEASUREPOINT);
        JSONObject params = new JSONObject();

        // SHOW becomes 1, DOES_NOT_PARTICIPATE 2 and PARTICIPATE 3; any other type keeps 0.
        int eventType = 0;
        switch (mp.getMeasurePointType()) {
            case SHOW:
                eventType = 1;
                break;
            case DOES_NOT_PARTICIPATE:
                eventType = 2;
                break;
            case PARTICIPATE:
                eventType = 3;
                break;
            default:
                break;
        }
        // If any put throws, the timestamp and parameters are never set, so the request is
        // returned with timestamp 0 and empty parameters.
        try {
            params.put("measureEventType", eventType);
            params.put("sampleIdentifier", mp.getSampleIdentifier());
            params.put("appIdentifier", mp.getAppIdentifier());
            params.put("surveyInvitationId", mp.getSurveyInvitationId());

            lr.setTimestamp(mp.get_timestamp());
            // Example: a PARTICIPATE point yields a JSON object whose measureEventType is 3, next
            // to the sample, app and survey invitation identifiers.
            lr.setPostParams(params.toString());
        } catch (Exception e) {
            IRLogger.logErrorMessage("LOCALREQUEST ERROR", e.getMessage());
        }


        return lr;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RequestKind getKind() {
        return kind;
    }

    public void setKind(RequestKind kind) {
        this.kind = kind;
    }

    public String getPostParams() {
        return postParams;
    }

    public void setPostParams(String postParams) {
        this.postParams = postParams;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
