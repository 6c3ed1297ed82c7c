package com.mngads.listener;

import com.mngads.MNGNativeObject;

import java.util.ArrayList;

/**
 * Stand-in for the mediation SDK's native ad collection callbacks (the SDK is served by no registry).
 */
public interface MNGNativeCollectionListener {
    void nativeAdCollectionDidLoad(ArrayList<MNGNativeObject> nativeObjects);

    void nativeAdCollectionDidFail(Exception exception);
}
