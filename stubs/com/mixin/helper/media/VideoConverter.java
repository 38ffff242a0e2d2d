// Stand-in for the native media helper library (com.mixin.helper.media.VideoConverter), which
// no Maven registry serves. The code uses only its Params, the conversion settings of a video
// that travel in an Intent; no conversion is called, so none is here.
package com.mixin.helper.media;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoConverter {

    public static class Params implements Parcelable {

        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel source) {
                return new Params();
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
