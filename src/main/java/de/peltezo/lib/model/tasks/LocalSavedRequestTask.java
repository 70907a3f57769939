/*
 * Retries the requests saved for later, in stored order, on a background thread. Each MEASUREPOINT
 * request is rebuilt as a form-encoded POST from its saved JSON parameters plus the participant
 * currently in DataStorage; a 2xx reply deletes it through the DAO. A refused request, an I/O
 * failure or any exception ends the run, so that request and all after it keep their order for the
 * next run.
 */
package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.database.DatabaseHelper;
import de.peltezo.lib.model.database.LocalRequestDao;
import de.peltezo.lib.model.database.LocalRequestDaoImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.URLBuilder;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the locally saved requests, oldest first, in the same form as {@link MeasurePointTask}.
 * A request the server accepts (2xx) is deleted; the first failing one stops the run, so it and
 * the later ones wait for the next session.
 */
public class LocalSavedRequestTask extends AsyncTask<Context, Void, Void> {

    private static final String TAG = LocalSavedRequestTask.class.getCanonicalName();

    @Override
    protected Void doInBackground(Context... contexts) {
        // execute must be given a context; execute() with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        Context context = contexts[0];
        if (context == null) {
            return null;
        }
        LocalRequestDao dao = new LocalRequestDaoImpl(DatabaseHelper.newInstance(context));
        for (LocalRequest request : dao.getAllLocalRequests()) {
            // Other kinds are skipped but not deleted, so they stay stored and show up again on
            // every run.
            if (request.getKind() != LocalRequest.RequestKind.MEASUREPOINT) {
                IRLogger.logDebugMessage(TAG, "No endpoint for saved request kind " + request.getKind());
                continue;
            }
            try {
                // Stopping instead of continuing keeps later requests from being sent ahead of an
                // earlier one.
                if (!sendMeasurePoint(context, request)) {
                    break;
                }
                dao.deleteLocalRequest(request);
            } catch (Exception e) {
                IRLogger.logErrorMessage(TAG, e.getMessage());
                break;
            }
        }
        return null;
    }

    private boolean sendMeasurePoint(Context context, LocalRequest request) throws Exception {
        JSONObject params = new JSONObject(request.getPostParams());
        // The saved request holds the event type as its number (1 = first type, ...); it is sent
        // under its name, as a direct send does.
        int eventType = params.optInt("measureEventType");
        MeasurePoint.MeasurePointType[] types = MeasurePoint.MeasurePointType.values();
        // Example: a saved 2 becomes types[1], "DOES_NOT_PARTICIPATE"; a missing key reads as 0
        // from optInt and is sent as "0", as is any number past the last type.
        String measureEventType = eventType >= 1 && eventType <= types.length
                ? types[eventType - 1].toString() : String.valueOf(eventType);

        String query = new Uri.Builder()
                .appendQueryParameter("measureEventType", measureEventType)
                .appendQueryParameter("participantIdentifier", DataStorage.getStringValue(context, "participantIdentifier"))
                .appendQueryParameter("surveyInvitationId", params.optString("surveyInvitationId"))
                .appendQueryParameter("sampleIdentifier", params.optString("sampleIdentifier"))
                .appendQueryParameter("appIdentifier", params.optString("appIdentifier"))
                .appendQueryParameter("dateCreated", "" + request.getTimestamp())
                .appendQueryParameter("libraryVersion", "Android_1.4.0")
                .build().getEncodedQuery();
        // Content-Length below is the byte count of this encoded form, not its character count.
        byte[] postData = query.getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(URLBuilder.buildMeasurePointUrl()).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            connection.setRequestProperty("Content-Length", Integer.toString(postData.length));
            connection.setUseCaches(false);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData);
            }
            // Sends the request and waits for the status; network failures surface here or at
            // getOutputStream as IOException.
            int code = connection.getResponseCode();
            IRLogger.logInfoMessage(TAG, "Saved request " + request.getId() + ": " + code);
            // Integer division keeps the hundreds digit: 204 gives 2 and counts as accepted, 302
            // gives 3 and stops the run.
            return code / 100 == 2;
        } catch (IOException e) {
            IRLogger.logDebugMessage(TAG, e.getMessage());
            return false;
        } finally {
            connection.disconnect();
        }
    }
}
