/*
 * Expands an inline MRAID ad to fill the app's root view. With a url property it loads a new web
 * view into closeableLayout. Without one it moves the existing default web view there. The
 * MraidView's current state (DEFAULT or RESIZED) selects how views are moved. Afterwards the state
 * becomes EXPANDED and the close button, custom-close listener and view listener are updated.
 * Input is validated before any layout or orientation change, so an invalid URL leaves the view
 * untouched.
 */
package ad.mraid.picture;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import ad.sdk.display.core.util.AdPlacement;
import app.ads.sdk.core.util.AdUtils;

import java.util.Map;

public class ExpandCommand extends MraidCommand {

    public ExpandCommand(Map<String, String> properties, MraidWebView webView) {
        super(properties, webView);
    }

    @Override
    public void execute() {
        String url = properties.get("url");
        // Only the exact string "true" enables these flags; a missing or differently cased value
        // counts as false.
        boolean shouldUseCustomClose = "true".equals(properties.get("shouldUseCustomClose"));
        boolean forceOrientation = "true".equals(properties.get("lockOrientation"));

        MraidView view = (MraidView) webView.getController();
        // Nothing happens until the default web view exists, and nothing happens from LOADING,
        // HIDDEN or an already EXPANDED state.
        if (view.defaultWebView != null) {
            if (view.state == ViewState.DEFAULT || view.state == ViewState.RESIZED) {

                // Macros in the URL are replaced with values from the ad response before it is
                // checked.
                url = AdUtils.replaceMacros(url, view.adResponse.G, view.adResponse.e, view.adResponse.a0, view.adResponse.d_3);

                // A null URL passes this check on purpose: it means expanding the default web view
                // itself rather than loading new content.
                if (url != null && !URLUtil.isValidUrl(url)) {
                    view.getCurrentMraidWebView()
                            .getMraidBridge()
                            .notifyError("expand", "URL passed to expand() was invalid.");
                    return;
                }

                // Locked before any views move, so the expanded layout is measured in the final
                // orientation.
                view.applyForcedOrientation();

                Boolean shouldUseExpandedBridge = url != null;

                if (shouldUseExpandedBridge) {
                    // create WebView
                    view.expandedWebView = new MraidWebView(view.getContext(),
                            view.placement,
                            view,
                            view.adResponse,
                            view.viewabilityListener,
                            true);

                    view.expandedWebView.loadUrl(url);
                }

                FrameLayout.LayoutParams adLayoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                // From DEFAULT the closeable layout is not yet attached, so it gets content here
                // and is then added to the root view.
                if (view.state == ViewState.DEFAULT) {
                    if (shouldUseExpandedBridge) {
                        view.closeableLayout.addView(view.expandedWebView, adLayoutParams);
                    } else {
                        // The default web view is taken out of this inline view before being added
                        // to the closeable layout, since a view can have only one parent.
                        // INVISIBLE keeps the inline slot's space in the host layout.
                        view.removeView(view.defaultWebView);
                        view.setVisibility(View.INVISIBLE);
                        view.closeableLayout.addView(view.defaultWebView, adLayoutParams);
                    }
                    ViewGroup parentViewGroup = view.getAdRootView();

                    FrameLayout.LayoutParams closeableLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    view.applyMargins(closeableLayoutParams);

                    // The margins from getNeededMargin keep the full-screen layout clear of system
                    // bars when the root view starts at the top of the screen.
                    parentViewGroup.addView(view.closeableLayout, closeableLayoutParams);
                    // if expanding a resized ad
                } else if (view.state == ViewState.RESIZED) {
                    // After a resize the default web view already sits in the closeable layout. It
                    // is moved back into the hidden inline view so the new web view can take its
                    // place. Without a URL it stays where it is and only the layout params change.
                    if (shouldUseExpandedBridge) {
                        view.closeableLayout.removeView(view.defaultWebView);
                        view.addView(view.defaultWebView, adLayoutParams);
                        view.setVisibility(View.INVISIBLE);
                        view.closeableLayout.addView(view.expandedWebView, adLayoutParams);
                    }

                    FrameLayout.LayoutParams closeableLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    view.applyMargins(closeableLayoutParams);

                    // The closeable layout is already attached to the root from the resize, so
                    // only its params are replaced.
                    view.closeableLayout.setLayoutParams(closeableLayoutParams);
                }

                view.closeableLayout.setVisibility(!shouldUseCustomClose);

                if (view.closeListener != null) {
                    view.closeListener.useCustomCloseChanged(shouldUseCustomClose);
                }

                // Set only after all views are placed, so listeners see a completed expand.
                view.state = ViewState.EXPANDED;

                // default bridge will remain the same - state should always be updated
                if (!shouldUseExpandedBridge) {
                    view.defaultWebView.getMraidBridge().setState(view.state);
                }

                if (view.listener != null) {
                    view.listener.onExpand();
                }
            }
        }
    }

    /**
     * Refuses every placement except INLINE, so an interstitial can never be expanded.
     */
    @Override
    public boolean supportsPlacement(AdPlacement placementType) {
        // expanding is supported only for inline placements
        switch (placementType) {
            case INLINE:
                return true;
            default:
                return false;
        }
    }
}
