/*
 * Converts a loaded Smart AdServer native element into an MNGNativeObject kept on the
 * SmartAdapter. It installs a click handler and stores the element on the adapter. It then builds
 * and fills the object while holding the adapter's monitor, and reports it through
 * nativeObjectDidLoad.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mngads.MNGNativeObject;
import com.mngads.util.MNGUtils;
import com.smartadserver.android.library.model.SASNativeAdElement;
import com.smartadserver.android.library.model.SASNativeAdManager;

public class SasNativeAdListener implements SASNativeAdManager.NativeAdListener {

    public final SmartAdapter adapter;

    public SasNativeAdListener(SmartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNativeAdLoaded(SASNativeAdElement element) {
        element.setClickHandler(new SASNativeAdElement.ClickHandler() {
            @Override
            public boolean handleClick(String url, final SASNativeAdElement nativeAdElement) {
                adapter.onAdClicked();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A non-activity context needs a new task to start the browser
                if (!(adapter.mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                adapter.mContext.startActivity(intent);
                return true;
            }
        });
        // The element is stored before the object is built, so SasNativeObjectListener can later
        // read it from the adapter for icon, media and click registration.
        adapter.nativeAdElement = element;
        final Context context = adapter.mContext;
        // The local copy lets nativeObjectDidLoad run outside the synchronized block with the
        // object just built, even if adapter.nativeObject is replaced afterward.
        MNGNativeObject nativeObject;
	    synchronized (adapter) {
		    adapter.nativeObject = new MNGNativeObject(context,
				    new SasNativeObjectListener(adapter));
		    if (element.getTitle() != null) {
			    adapter.nativeObject.setTitle(element.getTitle());
		    }
		    if (element.getBody() != null) {
			    adapter.nativeObject.setBody(element.getBody());
		    }
		    if (element.getSubtitle() != null) {
			    // The element's subtitle fills the MNG social-context field.
			    adapter.nativeObject.setSocialContext(element.getSubtitle());
		    }
		    if (element.getCalltoAction() != null) {
			    adapter.nativeObject.setCallToAction(element.getCalltoAction());
		    }
		    if (element.getIcon() != null) {
			    // The icon and cover are passed as URLs, not as loaded images.
			    adapter.nativeObject.setAdIconUrl(element.getIcon().getUrl());
		    }
		    if (element.getCoverImage() != null) {
			    adapter.nativeObject.setAdCoverImageUrl(element.getCoverImage().getUrl());
		    }
		    // The rating is set unconditionally, unlike the null-checked text fields.
		    adapter.nativeObject.setStarRating(element.getRating());
		    adapter.nativeObject.setBadge(
				    MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));
		    nativeObject = adapter.nativeObject;
	    }
        adapter.nativeObjectDidLoad(nativeObject);
    }

    @Override
    public void onNativeAdFailedToLoad(Exception e) {
        adapter.nativeObjectDidFail(e);
    }
}
