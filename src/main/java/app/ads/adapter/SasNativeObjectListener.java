/*
 * Binds the SmartAdapter's stored native element to the views an MNG native container provides. It
 * reads adapter.nativeObject and adapter.nativeAdElement, so it depends on SasNativeAdListener
 * having set them, and each step is skipped when its field is null. The icon, the media and the
 * click registration are handled in that order, and the container is reset last.
 */
package app.ads.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mngads.MNGNativeObject;
import com.mngads.listener.MNGNativeObjectListener;
import com.mngads.views.MAdvertiseNativeContainer;
import com.smartadserver.android.library.model.SASNativeAdElement;
import com.smartadserver.android.library.ui.SASNativeAdMediaView;

public class SasNativeObjectListener implements MNGNativeObjectListener {

    public final SmartAdapter adapter;

    public SasNativeObjectListener(SmartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void registerViewForInteraction(MAdvertiseNativeContainer container,
                                           ViewGroup media, ImageView icon,
                                           View clickableView) {
        if (icon != null && adapter.nativeObject != null) {
            SASNativeAdElement nativeAdElement = adapter.nativeAdElement;
            // A null element, a null icon or a null URL leads to displayIconEmpty instead.
            if (nativeAdElement != null && nativeAdElement.getIcon() != null
                    && adapter.nativeAdElement.getIcon().getUrl() != null) {
                adapter.nativeObject.displayIcon(icon,
                        adapter.nativeAdElement.getIcon().getUrl());
            } else {
                adapter.nativeObject.displayIconEmpty(icon);
            }
        }

        SASNativeAdElement nativeAdElement = adapter.nativeAdElement;
        if (nativeAdElement != null) {
            // When a media element exists, a full-width Smart AdServer media view is added to
            // media. Otherwise the MNG object's cover is drawn into media. Nothing is drawn when
            // media is null.
            if (nativeAdElement.getMediaElement() != null && media != null) {
                SASNativeAdMediaView view = new SASNativeAdMediaView(adapter.mContext);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setNativeAdElement(adapter.nativeAdElement);
                media.addView(view);
            } else {
                MNGNativeObject nativeObject = adapter.nativeObject;
                if (nativeObject != null && media != null) {
                    nativeObject.displayCover(media);
                }
            }
        }

        SASNativeAdElement interactionElement = adapter.nativeAdElement;
        if (interactionElement != null) {
            // Only clickableView is registered with the element, not the container or the media
            // view.
            interactionElement.registerView(clickableView);
        }
        if (container != null) {
            container.resetContainer();
        }
    }
}
