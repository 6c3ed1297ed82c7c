package com.smartadserver.android.library.model;

import android.view.View;

/**
 * Stand-in for the Smart AdServer SDK's native ad (an ad service, not rebuilt): a plain loaded ad
 * with texts, no icon, cover or media, and a click URL. A registered view hands its clicks to the
 * click handler.
 */
public class SASNativeAdElement {
    public String title = "Native ad";
    public String subtitle = "Sponsored";
    public String body = "Ad text";
    public String callToAction = "Learn more";
    public float rating;
    public String clickUrl = "about:blank";
    public ClickHandler clickHandler;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBody() {
        return body;
    }

    public String getCalltoAction() {
        return callToAction;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Always null here, as are the cover image and media. The SDK's native ad returns the
     * creative's assets.
     */
    public ImageElement getIcon() {
        return null;
    }

    public ImageElement getCoverImage() {
        return null;
    }

    public Object getMediaElement() {
        return null;
    }

    public void setClickHandler(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void registerView(View view) {
        if (view != null) {
            view.setOnClickListener(v -> {
                if (clickHandler != null) {
                    clickHandler.handleClick(clickUrl, this);
                }
            });
        }
    }

    public interface ClickHandler {
        boolean handleClick(String url, SASNativeAdElement element);
    }

    public interface ImageElement {
        String getUrl();
    }
}
