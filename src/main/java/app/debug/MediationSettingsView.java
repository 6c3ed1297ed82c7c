/*
 * Builds a scrollable white panel that reports, one line per ad network or helper library, whether
 * that library's classes are present and, for some of them, a version. A warning line follows when
 * no service matching the analytics service can be found. The constructor places the title and the
 * close view from DebugPanel at the top and centers the report text from getAdNetworkStatus. That
 * text is computed once, at construction, and is not refreshed afterwards.
 */
package app.debug;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.device.ads.AdRegistration;
import com.iab.omid.library.madvertise.Omid;
import com.madvertiselocation.MadvertiseLocation;
import com.mngads.service.MNGAnalyticsService;
import com.mngads.util.MNGUtils;

import java.util.List;

public class MediationSettingsView extends DebugPanel {


    public MediationSettingsView(Context context) {
        super(context);



        // fillViewport stretches the content to the full scroll height, so the report centered
        // with CENTER_IN_PARENT stays centered when it is shorter than the screen.
        ScrollView scrollView = new ScrollView(this.context);
        ViewGroup.LayoutParams scrollViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollViewParams);
        scrollView.setFillViewport(true);

        RelativeLayout contentLayout = new RelativeLayout(this.context);
        contentLayout.setBackgroundColor(Color.WHITE);
        // closeView and context both come from DebugPanel.
        contentLayout.addView(closeView);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        //build title
        TextView textView = new TextView(this.context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        textView.setText("MAdvertise Mediation Settings");
        textView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title gets 30dp above and below it.
        titleParams.setMargins(0, (int) MNGUtils.convertDpToPixel(30,this.context), 0,(int) MNGUtils.convertDpToPixel(30,this.context));
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(titleParams);
        contentLayout.addView(textView);

//        check sdks and display version :

        TextView adNetworkStatus = new TextView(this.context);
        adNetworkStatus.setTextColor(Color.BLACK);
        adNetworkStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        adNetworkStatus.setGravity(Gravity.CENTER);
        // The text is set once here and is not updated later.
        adNetworkStatus.setText(getAdNetworkStatus());
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adNetworkStatus.setLayoutParams(statusParams);
        contentLayout.addView(adNetworkStatus);

        contentLayout.setLayoutParams(contentParams);
        scrollView.addView(contentLayout);
        addView(scrollView);
    }



    /**
     * Appends one line per library in a fixed order. Which line is used depends on what
     * MNGUtils.isClass returns for a fully qualified class name from that library. Three entries
     * ask the library itself for its version; some others carry fixed version text and the rest
     * show only Ok.
     */
    public String getAdNetworkStatus() {

        StringBuilder result = new StringBuilder();
        result.append("MAdvertise Sdk Version : 3.6.1\n\n\n");

//        check if SmartAdserver is in the classpath :

        if (MNGUtils.isClass("com.smartadserver.android.library.ui.SASBannerView")) {
            result.append("SmartAdServer : Ok - version : 7.12.0\n");
        } else {
            result.append("SmartAdServer : missing library" + "\n");
        }

        if (MNGUtils.isClass("com.google.android.gms.ads.admanager.AdManagerAdView")) {
            result.append("DFP : Ok \n");
        } else {
            result.append("DFP : missing library" + "\n");
        }

        if (MNGUtils.isClass("com.facebook.ads.AudienceNetworkAds")) {
            result.append("Facebook : Ok -version : 6.5.0\n");
        } else {
            result.append("Facebook : missing library" + "\n");
        }

        if (MNGUtils.isClass("com.amazon.device.ads.DTBAdUtil")) {
            // AdRegistration is called only inside the branch where the class check passed; Omid
            // below is guarded in the same way.
            result.append("Amazon : Ok -version : "+AdRegistration.getVersion()+"\n");
        } else {
            result.append("Amazon : missing library" + "\n");
        }

        if (MNGUtils.isClass("com.flurry.android.ads.FlurryAdBanner")) {
            result.append("Flurry : Ok - version : 12.1.0\n");
        } else {
            result.append("Flurry : missing library" + "\n");
        }

        if (MNGUtils.isClass("io.presage.Presage")) {
            result.append("Ogury : Ok\n");
        } else {
            result.append("Ogury : missing library" + "\n");
        }

        if (MNGUtils.isClass("com.mopub.mobileads.MoPubView")) {
            result.append("Mopub : Ok -version : 5.13.1\n");
        } else {
            result.append("Mopub : missing library" + "\n");
        }

        if (MNGUtils.isClass("com.adcolony.sdk.AdColony")) {
            result.append("AdColony : Ok \n");
        } else {
            result.append("Adcolony : missing library" + "\n");
        }

        if (MNGUtils.isClass("com.applovin.sdk.AppLovinSdk")) {
            result.append("AppLovin : Ok -version : 9.13.0\n");
        } else {
            result.append("AppLovin : missing library" + "\n");
        }

        if (MNGUtils.isClass("com.criteo.publisher.Criteo")) {
            result.append("Criteo : Ok\n");
        } else {
            result.append("Criteo : missing library" + "\n \n");
        }

        if (MNGUtils.isClass("com.iab.omid.library.madvertise.Omid")) {
            result.append("OM SDK : Ok -version : "+ Omid.getVersion() +"\n");
        } else {
            result.append("OM SDK : missing library" + "\n");
        }

        if (MNGUtils.isClass("com.madvertiselocation.MadvertiseLocation")) {
            // The catch also takes NoSuchMethodError, which is an Error and not an Exception. So
            // when the class exists but has no getVersion method, a fallback line is written
            // instead of the error escaping this method.
            try {
                result.append("MAdvertiseLocation : Ok -version : "+MadvertiseLocation.getVersion()+"\n");
            }catch (Exception | NoSuchMethodError e){
                result.append("MAdvertiseLocation : Ok -version : < 2.3\n");
            }
        } else {
            result.append("MAdvertiseLocation : missing library" + "\n \n");
        }

        if (MNGUtils.isClass("tv.sync.syncdisplay.SyncClient")) {
            result.append("Sync Display : Ok -version : 3.2.1\n");
        } else {
            result.append("Sync Display : missing library" + "\n \n");
        }

        // An explicit intent for MNGAnalyticsService is used to look up matching services; an
        // empty or null result adds the warning line.
        PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent(context, MNGAnalyticsService.class);
        List<ResolveInfo> list = null;

        // MATCH_ALL exists only from API 23. On older versions the query is skipped and list stays
        // null, so the warning line is always added, e.g. on API 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            list = packageManager.queryIntentServices(i, PackageManager.MATCH_ALL);
        }

        // the service is not declared in the manifest
        if(list == null || list.size() == 0){
            result.append("MNGAnalyticsService : missing manifest declaration\n");
        }


        return result.toString();
    }
}
