package selnoto.view;

import app.ads.sdk.core.util.AdUtils;

/**
 * Helper class for handling various action(s) on a {@link AdContainerView}.
 */
public class ClickHandler implements AdActionListener {
    /**
     * View for which the ClickHandler instance is holding the click call behavior.
     */
    public final AdContainerView container;

    /**
     * Register AdContainerView view instance which is the container part of an ad the place where
     * actions such as open and ended ar called.
     *
     * @param adContainer Ad container which the click events belongs to
     */
    public ClickHandler(final AdContainerView adContainer)
    {
        container = adContainer;
    }

    /**
     * Null or empty URLs are ignored; otherwise the URL opens and the listener, if set, is told of
     * the click, always with a null argument.
     */
    public void handleClick(String clickUrl) {
        if (clickUrl == null || clickUrl.isEmpty()) {
            return;
        }

        AdUtils.openUrl(clickUrl, container.response.T, container.getContext());

        if (this.container.adListener != null) {
            container.adListener.onAdClicked(null);
        }
    }



}
