package com.mngads.sdk.perf.video.util;

import com.mngads.sdk.perf.rewardedvideo.MAdvertiseReward;

/**
 * Stand-in for the mediation SDK's video settings of a house ad: autoplay (a_4), audio (b), blur
 * (c), radius (d), opacity (e) and reward (f).
 */
public class MNGVideoSettings {
    /**
     * An ad without settings plays by itself.
     */
    public int a_4 = 1;
    public String b;
    public int c;
    public String d;
    public String e;
    public MAdvertiseReward f;

    /**
     * Whether the video starts playing once it is prepared.
     */
    public boolean a() {
        return a_4 != 0;
    }
}
