package com.retency;

import android.content.Context;

/**
 * Stand-in for the Retency audience SDK (an ad measurement service, not rebuilt): it keeps the
 * publisher id and the debug flag, and counts its calls in {@link #calls}; nothing is sent.
 */
public class RetencySDK {
    public final Context context;
    public String publisherId;
    public boolean debug;
    public int calls;

    public RetencySDK(Context context) {
        this.context = context;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void call() {
        calls++;
    }
}
