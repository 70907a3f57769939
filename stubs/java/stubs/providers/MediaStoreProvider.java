/*
 * Stands in for Android's media store provider (MediaStore, authority media), which Robolectric doesn't have: the
 * images and videos of external storage (content://media/external/images/media, .../video/media, and a row's uri
 * with its id appended) kept in a RowStoreProvider, one table each. Like the real provider, an insert tells the
 * observers of the collection's uri.
 */
package stubs.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public final class MediaStoreProvider extends ContentProvider
{
    private final RowStoreProvider rows = new RowStoreProvider();


    @Override
    public boolean onCreate()
    {
        return rows.onCreate();
    }


    /** content://media/external/images/media[/id] is the row store's content://media/images[/id] */
    private static Uri rowUri(Uri uri)
    {
        List<String> segments = uri.getPathSegments();
        Uri.Builder builder = new Uri.Builder().scheme("content").authority("media").appendPath(segments.get(1));
        if (segments.size() > 3)
        {
            builder.appendPath(segments.get(3));
        }
        return builder.build();
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return rows.query(rowUri(uri), projection, selection, selectionArgs, sortOrder);
    }


    @Override
    public String getType(Uri uri)
    {
        // getType always answers null here, whereas Android's media provider answers a MIME type
        // for its collection and item uris.
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        long id = ContentUris.parseId(rows.insert(rowUri(uri), values));
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // Unlike Android's media provider, update and delete here tell no observers of the change.
        return rows.update(rowUri(uri), values, selection, selectionArgs);
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return rows.delete(rowUri(uri), selection, selectionArgs);
    }
}
