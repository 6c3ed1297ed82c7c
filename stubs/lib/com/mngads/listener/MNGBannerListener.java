package com.mngads.listener;

import android.view.View;

import com.mngads.util.MNGFrame;

/**
 * Stand-in for the mediation SDK's banner callbacks (the SDK is served by no registry).
 */
public interface MNGBannerListener {
    void bannerDidLoad(View bannerView, int preferredHeightDP);

    void bannerDidFail(Exception exception);

    void bannerResize(MNGFrame frame);
}
