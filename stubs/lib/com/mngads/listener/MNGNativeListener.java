package com.mngads.listener;

import com.mngads.MNGNativeObject;

/**
 * Stand-in for the mediation SDK's native ad callbacks (the SDK is served by no registry).
 */
public interface MNGNativeListener {
    void nativeObjectDidLoad(MNGNativeObject nativeObject);

    void nativeObjectDidFail(Exception exception);
}
