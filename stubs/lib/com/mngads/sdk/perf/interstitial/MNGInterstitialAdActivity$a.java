package com.mngads.sdk.perf.interstitial;

import selnoto.view.CloseCallback;

/**
 * Stand-in for the close callback of the mediation SDK's interstitial activity, under the name
 * that selnoto.view.AdContainerView reads: closing the ad finishes the activity (this$0).
 */
public class MNGInterstitialAdActivity$a implements CloseCallback {
    public final MNGInterstitialAdActivity this$0;

    public MNGInterstitialAdActivity$a(MNGInterstitialAdActivity activity) {
        this.this$0 = activity;
    }
}
