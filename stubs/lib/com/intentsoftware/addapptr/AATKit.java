package com.intentsoftware.addapptr;

import android.app.Activity;
import android.view.View;

import com.intentsoftware.addapptr.ad.VASTAdData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the AATKit ad service (com.intentsoftware.addapptr), not rebuilt: it fetches and
 * shows no ads. It keeps the placements that the app creates, each with its name and size; a
 * banner placement's view is a BannerPlacementLayout placeholder. Starting a placement's auto
 * reload counts as loading a plain ad and reports aatkitHaveAd; showing a loaded fullscreen
 * placement counts as showing it, reported as aatkitPauseForAd then aatkitResumeAfterAd. Init
 * with another Application starts again with no placements. The getters let tests read the state.
 */
public class AATKit {

    /**
     * The events that AATKit reports to the app.
     */
    public interface Delegate {
        void aatkitHaveAd(int placementId);

        void aatkitNoAd(int placementId);

        void aatkitShowingEmpty(int placementId);

        void aatkitUserEarnedIncentive(int placementId, AATKitReward reward);

        void aatkitHaveAdForPlacementWithBannerView(int placementId, BannerPlacementLayout bannerPlacementLayout);

        void aatkitHaveVASTAd(int placementId, VASTAdData vastAdData);

        void aatkitObtainedAdRules(boolean thereAreMultiplePlacements);

        void aatkitPauseForAd(int placementId);

        void aatkitResumeAfterAd(int placementId);

        void aatkitUnknownBundleId();
    }

    private static class Placement {
        final String name;
        final PlacementSize size;
        final BannerPlacementLayout view;
        boolean autoReload;
        boolean loaded;
        int shownCount;

        Placement(String name, PlacementSize size, BannerPlacementLayout view) {
            this.name = name;
            this.size = size;
            this.view = view;
        }
    }

    private static AATKitConfiguration configuration;
    private static final List<Placement> placements = new ArrayList<>();
    private static final Set<Activity> resumedActivities = new HashSet<>();

    private AATKit() {
    }

    public static void init(AATKitConfiguration newConfiguration) {
        if (configuration == null || configuration.getApplication() != newConfiguration.getApplication()) {
            placements.clear();
            resumedActivities.clear();
        }
        configuration = newConfiguration;
    }

    /**
     * Returns the id of the placement of this name, creating it on first use; -1 before init.
     */
    public static int createPlacement(String name, PlacementSize size) {
        if (configuration == null) {
            return -1;
        }
        int existing = getPlacementId(name);
        if (existing >= 0) {
            return existing;
        }
        BannerPlacementLayout view = size == PlacementSize.Fullscreen ? null
                : new BannerPlacementLayout(configuration.getApplication(), name);
        placements.add(new Placement(name, size, view));
        return placements.size() - 1;
    }

    /**
     * The banner placement's placeholder view; null for a fullscreen or unknown placement.
     */
    public static View getPlacementView(int placementId) {
        Placement placement = placement(placementId);
        return placement == null ? null : placement.view;
    }

    public static void startPlacementAutoReload(int placementId) {
        Placement placement = placement(placementId);
        if (placement == null) {
            return;
        }
        placement.autoReload = true;
        placement.loaded = true;
        // The delegate hears aatkitHaveAd inside this call, before it returns, and for banners as
        // well; the real AATKit reports only after an ad arrives, which can be later, or reports
        // aatkitNoAd instead.
        if (configuration.getDelegate() != null) {
            configuration.getDelegate().aatkitHaveAd(placementId);
        }
    }

    public static void stopPlacementAutoReload(int placementId) {
        Placement placement = placement(placementId);
        if (placement != null) {
            placement.autoReload = false;
        }
    }

    /**
     * Shows a loaded fullscreen placement and returns true; a banner, or a fullscreen placement
     * with nothing loaded yet, shows nothing and returns false.
     */
    public static boolean showPlacement(int placementId) {
        Placement placement = placement(placementId);
        if (placement == null || placement.size != PlacementSize.Fullscreen || !placement.loaded) {
            return false;
        }
        // With auto reload on, the placement stays loaded at once, so it can be shown again
        // straight away; the real AATKit must fetch a new ad first, and without auto reload a new
        // load is needed here too.
        placement.loaded = placement.autoReload;
        placement.shownCount++;
        AATKit.Delegate delegate = configuration.getDelegate();
        if (delegate != null) {
            delegate.aatkitPauseForAd(placementId);
            delegate.aatkitResumeAfterAd(placementId);
        }
        return true;
    }

    public static void onActivityResume(Activity activity) {
        resumedActivities.add(activity);
    }

    public static void onActivityPause(Activity activity) {
        resumedActivities.remove(activity);
    }

    /** The id of the placement of this name, or -1 when it was not created. */
    public static int getPlacementId(String name) {
        for (int id = 0; id < placements.size(); id++) {
            if (placements.get(id).name.equals(name)) {
                return id;
            }
        }
        return -1;
    }

    public static boolean isAutoReloading(int placementId) {
        Placement placement = placement(placementId);
        return placement != null && placement.autoReload;
    }

    public static int getShownCount(int placementId) {
        Placement placement = placement(placementId);
        return placement == null ? 0 : placement.shownCount;
    }

    public static boolean isActivityResumed(Activity activity) {
        return resumedActivities.contains(activity);
    }

    private static Placement placement(int placementId) {
        return placementId >= 0 && placementId < placements.size() ? placements.get(placementId) : null;
    }
}
