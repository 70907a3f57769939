/*
 * Helps build SQLite selections with IN lists that stay under a cap of 950 bound parameters.
 * getSQLiteReadyRanges cuts an array into chunks, and appendInClauseWithParams turns one chunk
 * into an IN (?,...) clause with matching arguments. selectWithInClauseAppending runs a
 * caller-supplied query per chunk and merges the resulting cursors. checkProjection widens a
 * column projection with required columns.
 */
package com.meltarix.portal.database;

import android.database.Cursor;
import android.database.MergeCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class QueryUtils {
    private static final int SQLITE_QUERY_LENGTH_LIMIT = 950; // Maximum number of bound parameters per query

    /**
     * Example: 2000 ids give the chunks [0,950), [950,1900) and [1900,2000); an empty array gives
     * an empty list.
     */
    public static <T> List<T[]> getSQLiteReadyRanges(T[] inputRanges) {
        List<T[]> result = new ArrayList<>();
        int from = 0;
        int to;
        while (from < inputRanges.length) {
            to = inputRanges.length <= from + SQLITE_QUERY_LENGTH_LIMIT ? inputRanges.length : Math.min(from + SQLITE_QUERY_LENGTH_LIMIT, inputRanges.length);
            T[] copyOfRange = Arrays.copyOfRange(inputRanges, from, to);
            result.add(copyOfRange);

            from = from + SQLITE_QUERY_LENGTH_LIMIT;
        }
        return result;
    }


    public static class QuerySelect {
        private String selection;

        private String[] selectionArgs;

        QuerySelect(String selection, List<String> selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs.toArray(new String[]{});
        }

        public String[] getSelectionArgs() {
            return selectionArgs != null ? selectionArgs.clone() : null;
        }

        public String getSelection() {
            return selection;
        }
    }

    public static <T> QuerySelect appendInClauseWithParams(T[] inClauseParams, StringBuilder queryBuilder, List<String> selectionArgs) {
        // Works on copies of the builder and the argument list, so the caller's objects stay
        // unchanged. Items past the first 950 are left out, so callers must split long arrays
        // first.
        StringBuilder query = new StringBuilder(queryBuilder);
        List<String> params = selectionArgs == null ? new ArrayList<>() : new ArrayList<>(selectionArgs);
        int length = Math.min(inClauseParams.length, SQLITE_QUERY_LENGTH_LIMIT);
        query.append(" IN (");
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                query.append(",");
            }
            query.append("?");
            params.add(String.valueOf(inClauseParams[i]));
        }
        query.append(")");
        return new QuerySelect(query.toString(), params);
    }

    public static <T> Cursor selectWithInClauseAppending(T[] inClauseParams, String selection, List<String> selectionArgs, OnSelectionArgsReadyCallback callback) {
        List<T[]> inputRanges = getSQLiteReadyRanges(inClauseParams);
        Cursor[] cursors = new Cursor[inputRanges.size()];
        int cursorIndex = 0;

        List<String> queryParams = selectionArgs == null ? new ArrayList<>() : new ArrayList<>(selectionArgs);
        for (T[] range : inputRanges) {
            // Every chunk starts from the same base arguments, because appendInClauseWithParams
            // copies queryParams instead of appending to it.
            QuerySelect querySelect = appendInClauseWithParams(range, new StringBuilder(selection), queryParams);
            cursors[cursorIndex++] = callback.onSelectionArgsReady(querySelect);
        }
        // With no input ids the callback never runs, and the merged cursor has no rows.
        return new MergeCursor(cursors);
    }

    public interface OnSelectionArgsReadyCallback {
        Cursor onSelectionArgsReady(QuerySelect querySelect);
    }

    public static String[] checkProjection(String[] projection, String[] requiredColumns) {
        String[] resultProjection;
        if (projection != null) {
            // A null projection stays null. Otherwise a set removes duplicates, so the order of
            // the returned columns is not guaranteed.
            HashSet<String> projectionWithMandatoryColumns = new HashSet<>(Arrays.asList(projection));
            projectionWithMandatoryColumns.addAll(Arrays.asList(requiredColumns));
            resultProjection = projectionWithMandatoryColumns.toArray(new String[projectionWithMandatoryColumns.size()]);
        } else {
            resultProjection = null;
        }
        return resultProjection;
    }
}
