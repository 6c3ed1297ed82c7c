package com.mngads.sdk.perf.vast.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mediation SDK's companion ad: its resource (c), click-through URL (d), click
 * trackers (e) and creative-view trackers (f).
 */
public class MNGCompanionAdConfiguration {
    public MNGResource c;
    public String d;
    public List<MNGTracker> e = new ArrayList<>();
    public List<MNGTracker> f = new ArrayList<>();
}
