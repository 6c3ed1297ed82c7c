/*
 * Holds a display name and a Uri and makes the pair Parcelable, so it can be passed in an Intent
 * or Bundle. The Parcel constructor, used by CREATOR, reads the fields in the order writeToParcel
 * writes them: name first, then uri.
 */
package com.cyromex.client.CreditBi.Model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class GalleryModel implements Parcelable {

    /**
     * The empty default is overwritten by both constructors, so name can still end up null.
     */
    public String name = "";
    public Uri uri;

    public GalleryModel(String name, Uri uri) {
        this.name = name;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "GalleryModel{" +
                "name='" + name + '\'' +
                ", uri=" + uri +
                '}';
    }

    /**
     * Must read in the same order writeToParcel writes; swapping the two reads would misread the
     * parcel.
     */
    public GalleryModel(Parcel in) {
        name = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<GalleryModel> CREATOR = new Creator<GalleryModel>() {
        @Override
        public GalleryModel createFromParcel(Parcel in) {
            return new GalleryModel(in);
        }

        @Override
        public GalleryModel[] newArray(int size) {
            return new GalleryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeParcelable(uri, i);
    }
}
