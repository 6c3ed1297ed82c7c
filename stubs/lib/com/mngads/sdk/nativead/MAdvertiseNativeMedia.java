package com.mngads.sdk.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the mediation SDK's media view of a native house ad: the frame in which the ad
 * shows its cover.
 */
public class MAdvertiseNativeMedia extends FrameLayout {

    public MAdvertiseNativeMedia(Context context) {
        super(context);
    }
}
