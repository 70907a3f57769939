/*
 * Asks the service for the participant's survey invitation on a background thread and writes the
 * fields it answers into DataStorage. Only fields present in the answer overwrite stored values; a
 * missing answer, a collected context or any failure leaves storage as it was, apart from fields
 * already written before an exception.
 */
package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.os.AsyncTask;

import de.peltezo.lib.services.PeltezoService;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Checks the server for a survey invitation of the participant and stores what it answers.
 */
public class MemberInvitationTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = MemberInvitationTask.class.getCanonicalName();
    private static final String[] STRING_KEYS = {"participantIdentifier", "sampleIdentifier", "surveyInvitationId"};

    /**
     * Held weakly so the task does not keep the context alive; it may be gone by the time the
     * answer arrives.
     */
    private final WeakReference<Context> contextReference;
    private final PeltezoService service;

    public MemberInvitationTask(Context context, PeltezoService service) {
        this.contextReference = new WeakReference<Context>(context);
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The network call comes first, so it runs even when the context has since been
            // collected and nothing can be stored.
            JSONObject invitation = service.checkMemberInvitation();
            Context context = contextReference.get();
            if (invitation == null || context == null) {
                IRLogger.logDebugMessage(TAG, "No member invitation");
                return null;
            }
            for (String key : STRING_KEYS) {
                if (invitation.has(key)) {
                    DataStorage.setValue(context, key, invitation.getString(key));
                }
            }
            // Read back by DataValidator.isUserCurrentlyLocked; getLong throws if the value is not
            // a number, ending the loop of writes there.
            if (invitation.has("lockedUntil")) {
                DataStorage.setLongValue(context, "lockedUntil", invitation.getLong("lockedUntil"));
            }
        } catch (Exception e) {
            IRLogger.logErrorMessage(TAG, e.getMessage());
        }
        return null;
    }
}
