/*
 * Hosts an MRAID ad inside a FrameLayout and acts as the controller that commands reach through
 * their web view's getController. It owns a default web view for the inline ad and, after an
 * expand with a URL, a second expanded web view; getCurrentMraidWebView picks which one receives
 * bridge calls. The state field drives layout: expand moves web views into closeableLayout and
 * attaches it to the root view, and close walks them back one step per call. Orientation locking
 * records the activity's requested orientation on the first lock, and close restores it.
 */
package ad.mraid.picture;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import ad.sdk.display.core.util.AdPlacement;
import app.ads.sdk.core.util.AdUtils;
import ad.sdk.display.core.util.LinkTarget;
import ad.sdk.display.core.view.CloseableLayout;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

public class MraidView extends FrameLayout implements MraidController {

    public MNGRequestAdResponse adResponse;
    /**
     * Full-screen container for expanded or resized content, attached to the root view rather than
     * to this view.
     */
    public CloseableLayout closeableLayout;

    public AdPlacement placement;
    public MraidWebView defaultWebView;
    /**
     * Set only by an expand that loads a URL; it is null otherwise and after close or destroy.
     */
    public MraidWebView expandedWebView;

    public ViewListener listener;
    public CustomCloseListener closeListener;

    /**
     * Cached root found by getAdRootView; it stays null until a FrameLayout root is found.
     */
    public ViewGroup adRootView;

    public CalendarEventManager calendarManager;
    public ads.viewability.ViewListener viewabilityListener;

    /**
     * Current MRAID state of the view.
     * Starts as HIDDEN and becomes LOADING when the view is created with an ad response.
     */
    public ViewState state = ViewState.HIDDEN;

    /**
     * When true, applying the forced orientation with NONE restores the original
     * orientation instead of locking the current one.
     */
    public boolean standalone = true;

    /**
     * Orientation to lock when the ad expands.
     * NONE - use device orientation
     */
    public ForcedOrientation forcedOrientation = ForcedOrientation.NONE;
    /**
     * Null means there is nothing to restore; it is set on the first lock and cleared by
     * restoreOrientation.
     */
    public Integer originalOrientation;

    public OrientationReceiver orientationReceiver = new OrientationReceiver();


    public MraidView(Context context,
                     MNGRequestAdResponse adResponse,
                     ads.viewability.ViewListener viewabilityListener,
                     ViewListener viewListener,
                     CustomCloseListener closeListener,
                     AdPlacement placement) {
        super(context);

        this.viewabilityListener = viewabilityListener;
        this.listener = viewListener;
        this.closeListener = closeListener;

        this.adResponse = adResponse;
        this.placement = placement;

        // With a response the view enters LOADING, listens for configuration changes and builds
        // its close layout. The remaining setup is posted to run later on the main looper.
        if (adResponse != null) {
            state = ViewState.LOADING;
            orientationReceiver.register(getContext());
            calendarManager = new CalendarEventManager();
            closeableLayout = new CloseableLayout(getContext(), adResponse.m, adResponse.b0, false);
            closeableLayout.setOnCloseListener(new ViewCloseListener(this));

            new Handler(context.getMainLooper()).post(new MainThreadInitializer(this));
        } else {
            viewListener.onError("No Ad Response");
        }
    }

    public final void notifyClick() {
        if (listener != null)
            listener.onClick();
    }

    /**
     * Called when ad closes - can be called by controller
     */
    public void close() {
        // Does nothing before a web view exists or while the ad is LOADING or HIDDEN.
        if (defaultWebView == null) {
            return;
        }

        if (state == ViewState.LOADING || state == ViewState.HIDDEN) {
            return;
        }

        // Orientation is restored when leaving an expanded state, and on every close of an
        // interstitial.
        if (state == ViewState.EXPANDED
                || placement == AdPlacement.INTERSTITIAL) {
            restoreOrientation();
        }

        if (state == ViewState.RESIZED || state == ViewState.EXPANDED) {
            // close expanded views
            if (expandedWebView != null && expandedWebView.standalone) {
                closeableLayout.removeView(expandedWebView);
                expandedWebView.getMraidBridge().webView = null;
                expandedWebView.destroy();
                expandedWebView = null;
            } else {
                closeableLayout.removeView(defaultWebView);
                addView(defaultWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            setVisibility(View.VISIBLE);
            this.getAdRootView().removeView(closeableLayout);

            // EXPANDED or RESIZED steps back to DEFAULT; closing fully needs a second call.
            setState(ViewState.DEFAULT, true);
        } else if (state == ViewState.DEFAULT) {
            // close default views
            this.setVisibility(View.INVISIBLE);
            this.setState(ViewState.HIDDEN, true);
            if (this.listener != null) {
                listener.onClose();
            }
        }
    }

    /**
     * Supports full-screen orientation changing
     *
     * @param requestedOrientation - passed from options
     * @return - supports or not
     */
    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public boolean isOrientationSupported(ForcedOrientation requestedOrientation) {

        // NONE is always accepted. A concrete orientation needs an Activity context, and the
        // activity's declared orientation must equal the request. If the activity declares none,
        // it must handle both orientation and screen-size changes itself.
        if (requestedOrientation == ForcedOrientation.NONE) {
            return true;
        }

        if (!(this.getContext() instanceof Activity))
            return false;

        Activity activity = (Activity) this.getContext();

        ActivityInfo activityInfo;
        try {
            ComponentName component = new ComponentName(activity, activity.getClass());
            // Any lookup failure counts as unsupported.
            activityInfo = activity.getPackageManager().getActivityInfo(component, 0);
        } catch (Exception e) {
            return false;
        }

        // get screenOrientation
        int screenOrientation = activityInfo.screenOrientation;

        // check screenOrientation
        if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return screenOrientation == requestedOrientation.orientation;
        }

        // get configChanges
        int configChanges = activityInfo.configChanges;

        // the activity must handle both orientation and screen size changes itself
        return ((configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0)
                && ((configChanges & ActivityInfo.CONFIG_SCREEN_SIZE) != 0);

    }

    /**
     * Lock current orientation
     */
    @SuppressLint("InlinedApi")
    public final void applyForcedOrientation() {
        // A forced orientation wins; otherwise a standalone view gives back any earlier lock
        // instead of locking the current orientation.
        if (forcedOrientation != ForcedOrientation.NONE) {
            lockOrientation(forcedOrientation.orientation);
            return;
        }

        if (standalone) {
            restoreOrientation();
            return;
        }

        // Needed because lockOrientation casts the context to Activity and, with NONE, its support
        // check passes without testing the context.
        if (!(this.getContext() instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) this.getContext();

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int naturalOrientation = activity.getResources().getConfiguration().orientation;
        int currentOrientationConstant = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        // Maps the configuration orientation and the display rotation to a lock constant. For
        // portrait, rotation 0 or 270 gives PORTRAIT and any other gives REVERSE_PORTRAIT. For
        // landscape, 0 or 90 gives LANDSCAPE and any other gives REVERSE_LANDSCAPE. An undefined
        // configuration keeps the REVERSE_PORTRAIT default.
        if (Configuration.ORIENTATION_PORTRAIT == naturalOrientation) {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_270:
                    currentOrientationConstant = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                default:
                    currentOrientationConstant = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
            }
        } else if (Configuration.ORIENTATION_LANDSCAPE == naturalOrientation) {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    currentOrientationConstant = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                default:
                    currentOrientationConstant = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
            }
        }

        lockOrientation(currentOrientationConstant);
    }

    /**
     * Releases View Web Contents and corresponding references
     */
    public void destroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example after a second destroy.
            orientationReceiver.removeReceiver();
        } catch (IllegalArgumentException e) {
            // do nothing, prevent crash
        }

        if (closeableLayout != null && closeableLayout.getParent() != null && closeableLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) closeableLayout.getParent()).removeView(closeableLayout);
        }

        if (calendarManager != null) {
            // The target is cleared under the manager's own lock, so code holding that lock sees
            // either the old target or null.
            synchronized (calendarManager) {
                calendarManager.target = null;
            }
            calendarManager = null;
        }

        if (defaultWebView != null) {
            // Each bridge loses its web view before the web view is destroyed, so later bridge
            // calls become no-ops.
            defaultWebView.getMraidBridge().webView = null;
            defaultWebView.destroy();
            defaultWebView = null;
        }

        if (expandedWebView != null) {
            expandedWebView.getMraidBridge().webView = null;
            expandedWebView.destroy();
            expandedWebView = null;
        }

        if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    // accessors for WebViews

    public MraidWebView getCurrentMraidWebView() {
        // The default web view is returned when there is no expanded one or the expanded one is
        // not standalone; the result can be null before initialization or after destroy.
        if (expandedWebView == null || !expandedWebView.standalone) {
            return defaultWebView;
        }
        return expandedWebView;
    }

    /*
     * MRAID Commands.
     */

    /**
     * Executes when open for urls inside ad
     * Called when ad wants to open-external
     *
     * @param urlStr - URL to open
     */
    public void openExternal(String urlStr) {
        // Macros are replaced before opening. A null or empty result skips opening, but the click
        // is still reported.
        urlStr = AdUtils.replaceMacros(urlStr, adResponse.G, adResponse.e, adResponse.a0, adResponse.d_3);

        if (urlStr != null && !urlStr.isEmpty())
            AdUtils.openUrl(urlStr, LinkTarget.EXTERNAL, getContext());

        notifyClick();
    }

    /**
     * Set margins offset for safe banner
     *
     * @param layoutParams - the view root layout params
     * @return {FrameLayout.LayoutParams}
     */
    public final FrameLayout.LayoutParams applyMargins(FrameLayout.LayoutParams layoutParams) {
        // Mutates and returns the same params object with margins in left, top, right, bottom
        // order.
        int[] neededMargins = getNeededMargin();
        layoutParams.setMargins(neededMargins[0], neededMargins[1], neededMargins[2], neededMargins[3]);
        return layoutParams;
    }

    /**
     * Try to lock Orientation
     * can fail if orientation is not supported by the Activity
     * @param orientationInt - concrete orientation mode
     */
    @SuppressLint("InlinedApi")
    public final void lockOrientation(int orientationInt) {
        // The check uses forcedOrientation, not the argument. Callers must make sure the context
        // is an Activity before the cast below.
        if (!isOrientationSupported(forcedOrientation)) {
            return;
        }

        Activity activity = (Activity) getContext();

        // Only the first lock records the original, so repeated locks still restore the
        // orientation from before any lock.
        if (originalOrientation == null) {
            originalOrientation = activity.getRequestedOrientation();
        }

        activity.setRequestedOrientation(orientationInt);
    }

    /*
     * Helpers
     */

    /**
     * Set MRAID's new state
     * @param newState - the new MRAID state
     * @param property - whether to also refresh the properties of the current web view
     */
    public void setState(ViewState newState, boolean property) {
        // The field changes even when no web view exists; the bridge is told only if one does.
        this.state = newState;
        MraidWebView currentWebView = getCurrentMraidWebView();
        if (currentWebView != null) {
            currentWebView.getMraidBridge().setState(state);
            // With true, the web view also refreshes its properties, with a null argument.
            if (property)
                currentWebView.updateProperties(null);
        }
    }

    /**
     * Find and keep reference to view root (adRootView) where MraidView is placed
     * @return FrameLayout as viewroot in most cases
     */
    public ViewGroup getAdRootView() {
        // A found root is reused. A null result is not kept, so the search runs again on the next
        // call.
        if (adRootView != null) {
            return adRootView;
        }

        View topView = null;
        FrameLayout topFrameLayout = null;

        // An activity's decor view is preferred. Otherwise this view's root is used, and if that
        // is not a FrameLayout, its android.R.id.content child is tried.
        if (this.getContext() instanceof Activity) {
            Activity activity = (Activity) this.getContext();
            topView = activity.getWindow().getDecorView();
        } else {
            topView = this.getRootView();
        }

        if (!(topView instanceof FrameLayout)) {
            if (topView != null) {
                topView = topView.findViewById(android.R.id.content);
                if (topView instanceof FrameLayout) {
                    topFrameLayout = (FrameLayout) topView;
                }
            }
        } else {
            topFrameLayout = (FrameLayout) topView;
        }
        adRootView = topFrameLayout;
        return adRootView;
    }

    /**
     * Find total MRAID margin offset
     * @return - mleft, mtop, mRight, mBottom
     */
    public int[] getNeededMargin() {
        int mtop = 0;
        int mleft = 0;
        int mRight = 0;
        int mBottom = 0;

        ViewGroup appRootView = getAdRootView();

        if (appRootView != null) {
            int[] rootViewCoords = new int[2];
            appRootView.getLocationOnScreen(rootViewCoords);

            // Margins apply only when the root starts at the very top of the screen, that is when
            // it lies under the status bar. For example, a 1080 by 1920 root with visible frame
            // (0,63,1080,1794) gives margins 0, 63, 0, 126.
            if (rootViewCoords[1] == 0) {
                Rect visibleRect = new Rect();
                appRootView.getWindowVisibleDisplayFrame(visibleRect);
                mtop = visibleRect.top;
                mleft = visibleRect.left;
                mBottom = appRootView.getHeight() - visibleRect.bottom;
                mRight = appRootView.getWidth() - visibleRect.right;
            }
        }

        return new int[]{mleft, mtop, mRight, mBottom};
    }

    /**
     * Restores the orientation the activity requested before it was locked
     */
    public final void restoreOrientation() {
        // The saved value is cleared even when no Activity is available, so the next lock records
        // a fresh original.
        if (originalOrientation != null && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(originalOrientation);
        }
        originalOrientation = null;
    }

    /**
     * ##################################################
     *
     * Helper classes
     *
     * ##################################################
     */

    /**
     * These are listener interfaces that notify when the user interacts with this MRAID view,
     * like when the view closes or expands.
     */

    public interface CustomCloseListener {
        /**
         * Called when creative instructs the view to change the visibility of its custom close button.
         *
         * @param useCustomClose if true then a custom close button should be used and the built in
         *                       "exit" button should not be displayed to the user.
         */
        void useCustomCloseChanged(boolean useCustomClose);
    }

    /**
     * Of these callbacks, the shown code raises onExpand from ExpandCommand, onClose from close in
     * DEFAULT, onClick from notifyClick and onError when there is no ad response.
     */
    public interface ViewListener {

        void onReady();

        void onShow();

        void onExpand();

        void onClose();

        void onClick();

        void onError(String error);
    }

    /**
     * Inner class so it can reach getCurrentMraidWebView and refresh the active web view when the
     * display rotation changes.
     */
    public class OrientationReceiver extends BroadcastReceiver {

        public Context context;
        /**
         * Starts at -1, which matches no rotation, so the first configuration broadcast always
         * triggers a refresh.
         */
        public int lastRotation = -1;

        void register(Context context) {
            this.context = context;
            // A null context leaves the receiver unregistered, and removeReceiver then does
            // nothing.
            if (context != null) {
                context.registerReceiver(this,
                        new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
            }
        }

        void removeReceiver() {
            if (context != null) {
                context.unregisterReceiver(this);
                // Cleared so a second removal is skipped and late broadcasts are ignored by
                // onReceive.
                context = null;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (this.context == null) {
                return;
            }

            String action = intent.getAction();
            if ("android.intent.action.CONFIGURATION_CHANGED".equals(action)) {
                final WindowManager windowManager = (WindowManager)
                        this.context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    int rotation = windowManager.getDefaultDisplay().getRotation();
                    // Configuration changes that leave the rotation unchanged do not refresh the
                    // properties.
                    if (rotation != lastRotation) {
                        lastRotation = rotation;
                        MraidWebView mraidWebView = getCurrentMraidWebView();
                        if (mraidWebView != null) {
                            mraidWebView.updateProperties(null);
                        }
                    }
                }
            }
        }
    }
}
