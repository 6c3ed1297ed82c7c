/*
 * Pauses the banner's refresh timer when the screen turns off and rearms it when the user unlocks;
 * BannerView registers it only while attached to a window.
 */
package ads.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {
    public final BannerView bannerView;

    public ScreenStateReceiver(BannerView view) {
        bannerView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // Both actions apply only while visible, so a hidden banner is not rearmed on unlock;
            // its timer was already cancelled by onWindowVisibilityChanged.
            if (bannerView.visible) {
                bannerView.cancelRefresh();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            if (bannerView.visible) {
                bannerView.scheduleRefresh();
            }
        }
    }
}
