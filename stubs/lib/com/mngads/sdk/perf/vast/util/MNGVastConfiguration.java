package com.mngads.sdk.perf.vast.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.vast.parse.Creative;

/**
 * Stand-in for the mediation SDK's resolved VAST ad (the SDK is served by no registry): what the
 * player needs and the trackers of each event. a(Creative) adds a creative's click trackers and
 * tracking events; pause, resume, mute and unmute trackers may fire each time.
 */
public class MNGVastConfiguration {
    /** error trackers */
    public List<MNGTracker> a_4 = new ArrayList<>();
    /** click trackers */
    public List<MNGTracker> b = new ArrayList<>();
    /** close trackers */
    public List<MNGTracker> d = new ArrayList<>();
    /** complete trackers */
    public List<MNGTracker> e = new ArrayList<>();
    /** resume trackers, sent when the player comes back */
    public List<MNGTracker> f = new ArrayList<>();
    /** pause trackers */
    public List<MNGTracker> g_3 = new ArrayList<>();
    /** impression trackers */
    public List<MNGTracker> k = new ArrayList<>();
    /** resume trackers, sent when playing goes on after a pause */
    public List<MNGTracker> l = new ArrayList<>();
    /** progress trackers at an offset, by ascending offset */
    public List<MNGAbsoluteProgress> m = new ArrayList<>();
    /** progress trackers at a fraction (the quartiles among them), by ascending fraction */
    public List<MNGFractionalProgress> n = new ArrayList<>();
    /** mute trackers */
    public List<MNGTracker> o = new ArrayList<>();
    /** unmute trackers */
    public List<MNGTracker> p = new ArrayList<>();
    /** start trackers */
    public List<MNGTracker> q = new ArrayList<>();
    /** duration of the ad, ms */
    public Integer r;
    /** duration of the media, ms */
    public Integer s;
    /** click-through URL */
    public String t;
    /** the media file chosen */
    public MNGMediaFile u;
    /** landscape companion */
    public MNGCompanionAdConfiguration v;
    /** portrait companion */
    public MNGCompanionAdConfiguration w;
    /** Open Measurement verification */
    public MAdvertiseVerification x;
    /** playhead, ms */
    public int y;

    public void a(Creative creative) {
        b.addAll(creative.clickTrackers);
        for (Map.Entry<String, List<MNGTracker>> event : creative.trackingEvents.entrySet()) {
            List<MNGTracker> trackers = event.getValue();
            switch (event.getKey()) {
                case "start":
                    q.addAll(trackers);
                    break;
                case "firstQuartile":
                    addFractions(trackers, 0.25f);
                    break;
                case "midpoint":
                    addFractions(trackers, 0.5f);
                    break;
                case "thirdQuartile":
                    addFractions(trackers, 0.75f);
                    break;
                case "complete":
                    e.addAll(trackers);
                    break;
                case "close":
                case "closeLinear":
                    d.addAll(trackers);
                    break;
                case "pause":
                    addRepeatable(g_3, trackers);
                    break;
                case "resume":
                    addRepeatable(l, trackers);
                    addRepeatable(f, trackers);
                    break;
                case "mute":
                    addRepeatable(o, trackers);
                    break;
                case "unmute":
                    addRepeatable(p, trackers);
                    break;
                case "progress":
                    for (MNGTracker tracker : trackers) {
                        if (tracker instanceof MNGAbsoluteProgress) {
                            m.add((MNGAbsoluteProgress) tracker);
                        } else if (tracker instanceof MNGFractionalProgress) {
                            n.add((MNGFractionalProgress) tracker);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        Collections.sort(m, new Comparator<MNGAbsoluteProgress>() {
            @Override
            public int compare(MNGAbsoluteProgress first, MNGAbsoluteProgress second) {
                return Integer.compare(first.d, second.d);
            }
        });
        Collections.sort(n, new Comparator<MNGFractionalProgress>() {
            @Override
            public int compare(MNGFractionalProgress first, MNGFractionalProgress second) {
                return Float.compare(first.d, second.d);
            }
        });
    }

    private void addFractions(List<MNGTracker> trackers, float fraction) {
        for (MNGTracker tracker : trackers) {
            n.add(new MNGFractionalProgress(tracker.a_4, fraction));
        }
    }

    private static void addRepeatable(List<MNGTracker> into, List<MNGTracker> trackers) {
        for (MNGTracker tracker : trackers) {
            tracker.c = true;
            into.add(tracker);
        }
    }
}
