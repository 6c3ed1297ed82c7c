package com.mngads.listener;

import android.view.View;

/**
 * Stand-in for the mediation SDK's Criteo banner callbacks (the SDK is served by no registry).
 */
public interface CriteoBannerListener {
    void bannerCriteoDidLoad(View bannerView);

    void bannerCriteoDidFail(Exception exception);

    void bannerCriteoDidClicked();
}
