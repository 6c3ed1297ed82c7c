package com.mngads.listener;

import android.view.View;

/**
 * Stand-in for the mediation SDK's infeed callbacks (the SDK is served by no registry).
 */
public interface MNGInfeedListener {
    void infeedDidLoad(View infeedView, int preferredHeightDP);

    void infeedDidFail(Exception exception);
}
