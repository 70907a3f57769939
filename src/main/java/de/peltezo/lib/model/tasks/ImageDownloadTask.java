/*
 * Downloads an image on a background thread and shows it in an ImageView: doInBackground fetches
 * and decodes the first URL, and onPostExecute, on the main thread, puts the result into the view
 * if the view still exists.
 */
package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import de.peltezo.lib.utils.IRLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap>
{
	private static final String TAG = ImageDownloadTask.class.getCanonicalName();
    /**
     * Held weakly so a pending download does not keep the view, and the screen holding it, in
     * memory.
     */
    private final WeakReference<ImageView> imageViewReference;

	public ImageDownloadTask(ImageView imageView, Context context)
    {
        imageViewReference = new WeakReference<ImageView>(imageView);
    }
	
	@Override
	protected Bitmap doInBackground(String... imageUrl)
	{
		// Only the first URL is used; executing with none throws here, outside the try.
		String imgURL = imageUrl[0];
		Bitmap bitmap = null;

		HttpURLConnection connection = null;		
		InputStream responseStream = null;
		
		try 
		{
			URL url = new URL(imgURL);
			connection = (HttpURLConnection) url.openConnection();
			
			// Any status other than 200 leaves the bitmap null.
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				responseStream = connection.getInputStream();
				if(responseStream != null)
				{
					// decodeStream returns null for data it cannot decode.
					bitmap = BitmapFactory.decodeStream(responseStream);					
				}
			}	
		}	
		catch(Exception e)
		{
            IRLogger.logDebugMessage(TAG, e.getMessage());
		}
		finally
		{
			if (connection != null) 
			{
				connection.disconnect();
			}
			
			if (responseStream != null) 
			{
				try 
				{
					responseStream.close();					
				} 
				catch (IOException e)
				{
                    IRLogger.logDebugMessage(TAG, e.getMessage());
				}
			}
		}
		// Null on any failure; exceptions are only logged.
		return bitmap;
	}


    @Override
    protected void onPostExecute(Bitmap image) {
        // A cancelled task clears the view instead of showing a late image.
        if (isCancelled()) {
            image = null;
        }

        ImageView imageView = null;
        if (imageViewReference != null) {
            imageView = imageViewReference.get();
        }

        if (imageView != null) {
            if (image != null) {
                imageView.setImageBitmap(image);
            } else {
                // A failed download also clears the view, replacing whatever it showed before.
                imageView.setImageBitmap(null);
            }
        }
    }
}
