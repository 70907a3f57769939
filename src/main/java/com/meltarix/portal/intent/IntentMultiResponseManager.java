/*
 * Builds an ACTION_GET_CONTENT picker intent that allows several openable items to be chosen, and
 * reads the content Uris back out of a result Intent. createGetContentIntent produces the request
 * and extractUris unpacks the Intent returned with the result.
 */
package com.meltarix.portal.intent;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.List;
import javax.inject.Inject;

@Reusable
public class IntentMultiResponseManager {

    @Inject
    public IntentMultiResponseManager() {
    }

    private static final String DOCUMENT_CATEGORY = "android.intent.category.OPENABLE";

    public Intent createGetContentIntent(String contentType) {

        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(DOCUMENT_CATEGORY);
        intent.setType(contentType);

        // setFlags replaces any existing flags, leaving only the read-permission grant.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    public List<Uri> extractUris(Intent data) {

        List<Uri> result = new ArrayList<>();

        Bundle extras = data.getExtras();
        // Only the first source found is read: ClipData, where a clip of 3 items yields 3 Uris;
        // otherwise EXTRA_STREAM, taken as a list or else as a single Parcelable; otherwise
        // getData().
        if (data.getClipData() != null) {
            ClipData clip = data.getClipData();
            int size = clip.getItemCount();
            for (int i = 0; i < size; i++) {
                result.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (extras != null && data.hasExtra(Intent.EXTRA_STREAM)) {
            final ArrayList<Uri> items = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
            if (items == null) {
                result.add(extras.getParcelable(Intent.EXTRA_STREAM));
            } else {
                result.addAll(items);
            }
        } else {
            // When getData() is null, the list holds one null entry rather than being empty.
            result.add(data.getData());
        }

        return result;
    }
}
