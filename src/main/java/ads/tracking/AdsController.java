/*
 * Lazily created process-wide holder for the current context, placement, ads factory and click and
 * interstitial listeners; it only stores them and runs no logic of its own.
 */
package ads.tracking;

import android.content.Context;

import com.mngads.MNGAdsFactory;
import com.mngads.listener.MNGClickListener;
import com.mngads.listener.MNGInterstitialListener;

public class AdsController {
    public static AdsController instance;
    public MNGAdsFactory adsFactory;
    public MNGClickListener clickListener;
    public Context context = null;
    public MNGInterstitialListener interstitialListener;
    public String placement = "";

    public static AdsController getInstance() {
        if (instance == null) {
            instance = new AdsController();
        }
        return instance;
    }
}
