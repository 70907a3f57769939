/*
 * Performs the member-invitation call as a plain GET built from the app and participant
 * identifiers stored in DataStorage. The status decides the result: 200 is parsed as a JSON body,
 * 204 and 404 mean no invitation, anything else is an IOException; the connection is always
 * disconnected afterwards.
 */
package de.peltezo.lib.services;

import android.content.Context;

import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.URLBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * {@link PeltezoService} over HTTP(S) against the URLs of {@link URLBuilder}.
 */
public class PeltezoServiceImpl implements PeltezoService {

    private static final String TAG = PeltezoServiceImpl.class.getCanonicalName();

    private final Context context;

    public PeltezoServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public JSONObject checkMemberInvitation() throws IOException, JSONException {
        // Both identifiers are "" when nothing is stored, and are still sent as empty query
        // values.
        String url = URLBuilder.buildMemberInvitationUrl(
                DataStorage.getStringValue(context, "appIdentifier"),
                DataStorage.getStringValue(context, "participantIdentifier"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            // The request is made here; a failed connection throws IOException to the caller.
            int code = connection.getResponseCode();
            IRLogger.logInfoMessage(TAG, "Member invitation: " + code);
            // 204 and 404 both mean "no invitation" and give null, which MemberInvitationTask
            // treats as nothing to store.
            if (code == HttpURLConnection.HTTP_NO_CONTENT || code == HttpURLConnection.HTTP_NOT_FOUND) {
                return null;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Member invitation request failed, HTTP status: " + code);
            }
            // A body that is not a JSON object throws JSONException.
            return new JSONObject(readAll(connection.getInputStream()));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and decodes it as UTF-8, closing the stream
     * also when reading fails.
     */
    private static String readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
