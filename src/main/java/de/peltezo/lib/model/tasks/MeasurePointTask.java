/*
 * Sends a measure point to the server as a form-encoded HTTPS POST on a background thread, and on
 * any failure saves it as a LocalRequest through LocalRequestDaoImpl so it can be sent later.
 * doInBackground builds the query, posts it and checks the status; storeRequestLocally converts
 * the point and writes it to the database.
 */
package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.database.DatabaseHelper;
import de.peltezo.lib.model.database.LocalRequestDaoImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.URLBuilder;

import java.io.DataOutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

public class MeasurePointTask extends AsyncTask<MeasurePoint, Void, Void>
{
	private static final String TAG = MeasurePointTask.class.getCanonicalName();

    /**
     * Held weakly so the task does not keep an Activity alive; once the context is collected,
     * nothing is sent and failed requests are not saved.
     */
    private final WeakReference<Context> contextReference;

	public MeasurePointTask(Context context)
    {
        this.contextReference = new WeakReference<Context>(context);
    }
	
	@Override
	protected Void doInBackground(MeasurePoint... measurePoint) 
	{
		// Only the first point is sent; executing with no arguments throws here.
		MeasurePoint mpoint = measurePoint[0];
        Context mContext = contextReference.get();

		// A null point or a collected context ends the task without sending or saving anything.
		if (mpoint == null || mContext == null) 
		{
			return null;
		}
		
        IRLogger.logDebugMessage(TAG, "Send Measure point: " + mpoint.getMeasurePointType().toString());


		// The event type is sent as the enum name, for example SHOW, and the participant
		// identifier is read from DataStorage at send time.
		Uri.Builder builder = new Uri.Builder()
					.appendQueryParameter("measureEventType",	mpoint.getMeasurePointType().toString())
					.appendQueryParameter("participantIdentifier", DataStorage.getStringValue(mContext, "participantIdentifier"))
					.appendQueryParameter("surveyInvitationId", mpoint.getSurveyInvitationId())
					.appendQueryParameter("sampleIdentifier", mpoint.getSampleIdentifier())
					.appendQueryParameter("appIdentifier", mpoint.getAppIdentifier())
					.appendQueryParameter("dateCreated", "" + mpoint.get_timestamp())
					.appendQueryParameter("libraryVersion", "Android_1.4.0");

		// The builder has no scheme or path, so this yields only the encoded query, such as
		// measureEventType=SHOW followed by the other pairs joined with ampersands, which becomes
		// the request body.
		String query = builder.build().getEncodedQuery();
		String urlString = URLBuilder.buildMeasurePointUrl();

		HttpsURLConnection connection = null;
		try  
		{
			// Content-Length must count encoded bytes, not characters, so the length is taken from
			// the UTF-8 byte array.
			byte[] postData       = query.getBytes( "UTF-8" );
			int    postDataLength = postData.length;
			
			URL url = new URL(urlString);
			// The cast needs an https URL; an http one would throw ClassCastException, which the
			// generic catch below handles by storing the point.
			connection = (HttpsURLConnection) url.openConnection();
			connection.setDoOutput( true );
			connection.setInstanceFollowRedirects( true );
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty( "charset", "utf-8");
			connection.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
			connection.setUseCaches(false);

			DataOutputStream wr = new DataOutputStream( connection.getOutputStream());
			wr.write( postData );
			wr.flush();
			wr.close();

            IRLogger.logInfoMessage(TAG, "Calling: " + connection.getURL().toString());
            // Reading the response code is what sends the request; a non-2xx status is logged and
            // queued for retry.
            int responseCode = connection.getResponseCode();
            IRLogger.logInfoMessage(TAG, "Response: " + responseCode + " : " + connection.getResponseMessage());
            if (responseCode < 200 || responseCode >= 300)
            {
                storeRequestLocally(measurePoint[0]);
            }

		} 
		catch(UnknownHostException ue){
            IRLogger.logDebugMessage(TAG, "Resolving host failed. You don't seem to be online.");
            storeRequestLocally(measurePoint[0]);
		}
		catch(Exception e){
            // Any other failure also queues the point; an exception without a message logs null.
            IRLogger.logErrorMessage(TAG, e.getMessage());
            storeRequestLocally(measurePoint[0]);
		}
		finally
		{
			if(connection != null)
			{
				connection.disconnect();
			}
		}
		
		return null;
	}

    /**
     * Re-reads the weak reference, so the point is dropped if the context has gone; each call
     * opens a new DatabaseHelper.
     */
    private void storeRequestLocally(MeasurePoint measurePoint) {
        Context mContext = contextReference.get();

        if( mContext != null ) {
            LocalRequest localRequest = LocalRequest.createFromMeasurePoint(measurePoint);
            DatabaseHelper helper = DatabaseHelper.newInstance(mContext);
            new LocalRequestDaoImpl(helper).createLocalRequest(localRequest);
        }
    }

}
