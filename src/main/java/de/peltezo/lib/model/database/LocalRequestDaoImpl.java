/*
 * Maps LocalRequest objects to rows of DatabaseHelper's table and back. Creating writes kind,
 * parameters and timestamp and copies the row id back into the object; reading rebuilds objects in
 * send order; deleting matches on that id, so a request must come from a create or a read before
 * it can be deleted.
 */
package de.peltezo.lib.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.peltezo.lib.model.LocalRequest;

import java.util.ArrayList;
import java.util.List;

import static de.peltezo.lib.model.database.DatabaseHelper.COLUMN_ID;
import static de.peltezo.lib.model.database.DatabaseHelper.COLUMN_KIND;
import static de.peltezo.lib.model.database.DatabaseHelper.COLUMN_POST_PARAMS;
import static de.peltezo.lib.model.database.DatabaseHelper.COLUMN_TIMESTAMP;
import static de.peltezo.lib.model.database.DatabaseHelper.TABLE_LOCAL_REQUESTS;

public class LocalRequestDaoImpl implements LocalRequestDao {

    private final DatabaseHelper helper;

    public LocalRequestDaoImpl(DatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public long createLocalRequest(LocalRequest localRequest) {
        ContentValues values = new ContentValues();
        // Stored by enum name so the read can restore it with valueOf; a row whose name no longer
        // matches a constant throws IllegalArgumentException there.
        values.put(COLUMN_KIND, localRequest.getKind().name());
        values.put(COLUMN_POST_PARAMS, localRequest.getPostParams());
        values.put(COLUMN_TIMESTAMP, localRequest.getTimestamp());
        // SQLiteDatabase.insert answers -1 when the row was not written; that value is then stored
        // as the id and returned.
        long id = helper.getWritableDatabase().insert(TABLE_LOCAL_REQUESTS, null, values);
        localRequest.setId(id);
        return id;
    }

    @Override
    public List<LocalRequest> getAllLocalRequests() {
        List<LocalRequest> requests = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordered by timestamp, then id, so two requests with the same timestamp come back in
        // insert order.
        try (Cursor cursor = db.query(TABLE_LOCAL_REQUESTS,
                new String[]{COLUMN_ID, COLUMN_KIND, COLUMN_POST_PARAMS, COLUMN_TIMESTAMP},
                null, null, null, null, COLUMN_TIMESTAMP + ", " + COLUMN_ID)) {
            while (cursor.moveToNext()) {
                LocalRequest request = new LocalRequest();
                // Column indices follow the projection above: 0 id, 1 kind, 2 parameters, 3
                // timestamp.
                request.setId(cursor.getLong(0));
                request.setKind(LocalRequest.RequestKind.valueOf(cursor.getString(1)));
                request.setPostParams(cursor.getString(2));
                request.setTimestamp(cursor.getLong(3));
                requests.add(request);
            }
        }
        return requests;
    }

    @Override
    public void deleteLocalRequest(LocalRequest localRequest) {
        helper.getWritableDatabase().delete(TABLE_LOCAL_REQUESTS, COLUMN_ID + " = ?",
                new String[]{String.valueOf(localRequest.getId())});
    }
}
