/*
 * Attachment for file or content URIs that adds no fields to ComposeAttachment, so its parcel
 * layout is exactly the base layout. Its own CREATOR makes sure the object is restored as this
 * subclass and not as the base type.
 */
package com.meltarix.portal.model;

import android.os.Parcel;

public class GenericComposeAttachment extends ComposeAttachment {

    private static final long serialVersionUID = 4532562123123314567L;



    /**
     * Only CREATOR uses this constructor. All fields come from the base parcel constructor.
     */
    private GenericComposeAttachment(Parcel in) {
        super(in);
    }

    public GenericComposeAttachment() {
        super();
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<GenericComposeAttachment> CREATOR = new Creator<GenericComposeAttachment>() {
        @Override
        public GenericComposeAttachment createFromParcel(final Parcel in) {
            return new GenericComposeAttachment(in);
        }

        @Override
        public GenericComposeAttachment[] newArray(final int size) {
            return new GenericComposeAttachment[size];
        }
    };

}
