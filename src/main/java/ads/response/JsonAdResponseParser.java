/*
 * Turns the JSON body of an ad response into an MNGRequestAdResponse. A null body or any "error"
 * key gives "No fill", and a JSONException becomes "Internal error". Most fields fall back to
 * empty strings, zeros or empty arrays when missing. The format is read before content, because a
 * VAST format keeps the content free of macro replacement. The click URL is resolved before the
 * content URL, content and impression URLs, because it is passed as an argument to those
 * replaceMacros calls. Number strings in viewability settings that fail to parse become zero.
 */
package ads.response;

import android.graphics.Color;

import com.mngads.sdk.perf.bidding.NormenexBiddingResponse;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.request.MNGRequestBuilder;
import com.mngads.sdk.perf.rewardedvideo.MAdvertiseReward;
import com.mngads.sdk.perf.video.util.MNGVideoSettings;
import com.mngads.sdk.perf.viewability.MAdvertiseViewability.MAdvertiseViewabilitySettings;

import app.ads.sdk.core.common.AdFormat;
import ads.common.AdType;
import app.ads.sdk.core.util.AdUtils;
import com.ads.sdk.ad.event.AdPosition;
import ad.sdk.display.core.util.LinkTarget;

import app.ad.sdk.nativead.util.AdViewUtils;
import app.localization.Localization;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw AdRequestTask, so request() returns Object and callers cast the result.
 */
public class JsonAdResponseParser extends AdRequestTask {

    /**
     * Passes null, which parseResponse turns into a "No fill" exception, so a second fetch on the
     * same instance never returns a parsed ad.
     */
    @Override
    public Object getCachedResponse()
            throws AdException {
        return parseResponse(null, null);
    }

    @Override
    public MNGRequestAdResponse parseResponse(String response, MNGRequestBuilder requestBuilder)
            throws AdException {
        if (response == null) {
            throw new AdException("No fill");
        }

        try {
            JSONObject json = new JSONObject(response);
            // The presence of the key alone counts as no fill, whatever its value.
            if (json.has("error")) {
                throw new AdException("No fill");
            }

            MNGRequestAdResponse adResponse = new MNGRequestAdResponse(requestBuilder);

            // Title, description, category, price and icon URL each become "" when missing, so
            // they are never null after parsing.
            String value = json.optString("title", null);
            if (value == null) {
                value = "";
            }
            adResponse.f = value;

            value = json.optString("description", null);
            if (value == null) {
                value = "";
            }
            adResponse.g_3 = value;

            value = json.optString("category", null);
            if (value == null) {
                value = "";
            }
            adResponse.h = value;

            value = json.optString("price", null);
            if (value == null) {
                value = "";
            }
            adResponse.i = value;

            // A missing cta uses the English default, replaced by the callToAction of the
            // Localization registered for the device language when the map has one.
            value = json.optString("cta", null);
            if (value == null) {
                value = "Download now?";
                String language = Locale.getDefault().getLanguage();
                HashMap<String, Localization> localizations = AdViewUtils.localizations;
                if ((localizations != null) && (localizations.get(language) != null))
                    value = AdViewUtils.localizations.get(language).callToAction;
            }
            adResponse.j = value;

            value = json.optString("iconurl", null);
            if (value == null) {
                value = "";
            }
            adResponse.k = value;

            // Missing arrays give zero-length arrays rather than null, and each entry is read with
            // a "" fallback.
            String[] urls = null;
            JSONArray urlArray = json.optJSONArray("screenshotUrls");
            if (urlArray != null) {
                urls = new String[urlArray.length()];
                for (int i = 0; i < urlArray.length(); i++) {
                    urls[i] = urlArray.optString(i, "");
                }
            } else {
                urls = new String[0];
            }
            adResponse.y = urls;
            urlArray = json.optJSONArray("videoUrls");
            if (urlArray != null) {
                urls = new String[urlArray.length()];
                for (int i = 0; i < urlArray.length(); i++) {
                    urls[i] = urlArray.optString(i, "");
                }
            } else {
                urls = new String[0];
            }
            adResponse.z = urls;
            adResponse.L = json.optInt("userRatingCount", 0);
            adResponse.x = json.optDouble("averageUserRating", 0.0D);
            adResponse.K = json.optInt("autoplay");

            // Settings are always attached; without a "videosettings" object they keep their
            // constructor defaults, and a reward is created only when a "reward" object exists.
            MNGVideoSettings videoSettings = new MNGVideoSettings();
            if (json.has("videosettings")) {
                JSONObject videoSettingsJson = json
                        .getJSONObject("videosettings");
                videoSettings.b = videoSettingsJson.optString("audio");
                videoSettings.a_4 = videoSettingsJson.optInt("autoplay");
                videoSettings.d = videoSettingsJson.optString("radius");
                videoSettings.e = videoSettingsJson.optString("opacity");
                videoSettings.c = videoSettingsJson.optInt("blur");
                JSONObject rewardJson = videoSettingsJson
                        .optJSONObject("reward");
                if (rewardJson != null) {
                    videoSettings.f = new MAdvertiseReward();
                    videoSettings.f.a_4 = rewardJson.optString("amount");
                    videoSettings.f.b = rewardJson.optString("currency");
                }
            }
            adResponse.W = videoSettings;

            // A missing format counts as "image". "vast" sets only P and leaves S unset, and an
            // unknown format sets neither.
            String format = json.optString("format", "image");
            if ("image".equals(format))
                adResponse.S = AdFormat.IMAGE;
            else if ("vast".equals(json.optString("format")))
                adResponse.P = true;
            else if ("html".equals(json.optString("format")))
                adResponse.S = AdFormat.HTML;
            else if("video".equals(json.optString("format"))){
                adResponse.S = AdFormat.VIDEO;

            }
            // The link target defaults to INAPP; only the exact value "external" changes it.
            adResponse.T = LinkTarget.INAPP;
            String attribute = json.optString("clicktype");
            if ("external".equals(attribute))
                adResponse.T = LinkTarget.EXTERNAL;
            // Any type other than "banner" or "interstitial", including a missing one, ends as
            // NATIVE.
            adResponse.U = AdType.BANNER;
            attribute = json.optString("type");
            if ("banner".equals(attribute))
                adResponse.U = AdType.BANNER;
            else if ("interstitial".equals(attribute))
                adResponse.U = AdType.INTERSTITIAL;
            else {
                adResponse.U = AdType.NATIVE;
            }

            attribute = json.optString("template");
            adResponse.b = attribute;


            String content = null;
            int adId = json.optInt("adid");
            adResponse.G = adId;
            adResponse.d_3 = json.optString("publisherid");
            // The click URL is resolved first because its result in e feeds the replaceMacros
            // calls for the content URL, content and impression URLs.
            adResponse.e = AdUtils.replaceMacros(
                    json.optString("clickurl"), adResponse.G,
                    adResponse.e, requestBuilder,
                    adResponse.d_3);
            adResponse.a_4 = AdUtils.replaceMacros(
                    json.optString("contentUrl"), adResponse.G,
                    adResponse.e, requestBuilder,
                    adResponse.d_3);

            content = json.optString("content");
            // VAST content is stored raw, while other formats get macros replaced, so the format
            // must be parsed before this point.
            if (!adResponse.P) {
                adResponse.c = AdUtils.replaceMacros(content,
                        adResponse.G, adResponse.e, requestBuilder,
                        adResponse.d_3);
            } else {
                adResponse.c = content;
            }
            // Impression URLs get macros replaced, while click trackers below are copied as they
            // are.
            JSONArray array = json.optJSONArray("impurl");
            if (array == null) {
                adResponse.B = new String[0];
            } else {
                adResponse.B = new String[array.length()];
                for (int j = 0; j < array.length(); j++) {
                    String impressionUrl = array.optString(j, "");
                    adResponse.B[j] = AdUtils.replaceMacros(impressionUrl,
                            adResponse.G, adResponse.e,
                            requestBuilder, adResponse.d_3);
                }
            }
            adResponse
                    .e(json.optJSONArray("impscript"));

            array = json
                    .optJSONArray("clicktrackers");
            if (array == null) {
                adResponse.D = new String[0];
            } else {
                adResponse.D = new String[array.length()];
                for (int j = 0; j < array.length(); j++) {
                    adResponse.D[j] = array
                            .optString(j, "");
                }
            }
            // "ff0000" becomes "#ff0000" and is parsed; text that parseColor rejects stores 0, and
            // a blank value leaves E untouched.
            String background = json.optString("background");
            if ((background != null) && (!background.trim().isEmpty())) {
                if (!background.startsWith("#")) {
                    background = "#" + background;
                }
                try {
                    adResponse.E = Color.parseColor(background);
                } catch (IllegalArgumentException e) {
                    adResponse.E = 0;
                }
            }
            adResponse.O = json.optBoolean("mraid");
            adResponse.H = json.optInt("autoclose");
            adResponse.b0 = AdPosition
                    .fromString(json.optString("closePosition"));
            adResponse.f(json.optInt(
                    "closeAppearanceDelay"));
            // Only a positive duration is stored, in thousandths: 5 becomes 5000. Refresh is
            // always stored, so a missing value gives 0.
            int seconds = json.optInt("duration");
            if (seconds > 0) {
                seconds *= 1000;
                adResponse.J = seconds;
            }
            seconds = json.optInt("refresh");
            adResponse.F = (seconds * 1000);

            adResponse.v = json.optString("adchoiceimg", null);

            adResponse.w = json.optString("adchoiceurl", null);
            adResponse.V = AdPosition.fromString(json.optString("adchoiceposition"));
            adResponse.M = json.optInt("adspaceHeight");
            adResponse.N = json.optInt("adspaceWidth");
            if (json.has("baseUrl")) {
                value = json.getString("baseUrl");
                if (value != null)
                    if (value.contains("http")) {
                        adResponse.l = value;
                    } else {
                        adResponse.l = ("https:" + value);
                    }
            }
            if (json.has("closeimg")) {
                adResponse.m = json.getString("closeimg");
            }
            if (json.has("omscript")) {
                value = json.getString("omscript");
                if (value != null) {
                    adResponse.n = value;
                }
            }
            if (json.has("omverificationscript")) {
                adResponse.p = json.getString("omverificationscript");
            }
            if (json.has("omvendorkey")) {
                adResponse.q = json.getString("omvendorkey");
            }
            if (json.has("omverificationparameters")) {
                adResponse.r = json.getString("omverificationparameters");
            }

            array = json.optJSONArray("vastUrls");

            if (array != null) {
                adResponse.A = new String[array.length()];
                for (int j = 0; j < array.length(); j++) {
                    String vastUrl = array.optString(j, "");
                    adResponse.A[j] = vastUrl;
                }
            } else {
                adResponse.A = new String[0];
            }

            // Bid data is attached only when "bid_w" is an object; bidToken and bid_payload stay
            // unset when "data" is missing.
            JSONObject bidJson = json.optJSONObject("bid_w");
            if(bidJson != null){

                NormenexBiddingResponse normenexBiddingResponse = new NormenexBiddingResponse();
                normenexBiddingResponse.a = bidJson.optString("adapter");
                JSONObject bidData = bidJson.optJSONObject("data");
                if(bidData != null){
                    normenexBiddingResponse.b = bidData.optString("bidToken");
                    normenexBiddingResponse.c = bidData.optString("bid_payload");
                }
                adResponse.d0 = normenexBiddingResponse;
            }

            JSONObject viewabilityJson = json.optJSONObject("viewabilitySettings");
            if (viewabilityJson != null) {
                MAdvertiseViewabilitySettings viewabilitySettings = new MAdvertiseViewabilitySettings();

                // Size is given as "<width>x<height>"
                String[] size = viewabilityJson.optString("size").split("x");
                // "300x250" sets a_4 to 300 and b to 250; a non-numeric part becomes 0, and input
                // that does not split into exactly two parts leaves both unset.
                if (size.length == 2) {
                    String dimension = size[0];
                    try {
                        viewabilitySettings.a_4 = Integer
                                .valueOf(dimension);
                    } catch (NumberFormatException e) {
                        viewabilitySettings.a_4 = Integer.valueOf(0);
                    }
                    dimension = size[1];
                    try {
                        viewabilitySettings.b = Integer
                                .valueOf(dimension);
                    } catch (NumberFormatException e) {
                        viewabilitySettings.b = Integer.valueOf(0);
                    }
                }

                // A missing percent yields an empty string, which fails to parse and becomes 0;
                // period and alpha fall back to 0.0 the same way.
                String percent = viewabilityJson.optString("percent");
                try {
                    viewabilitySettings.c = Integer
                            .valueOf(percent);
                } catch (NumberFormatException e) {
                    viewabilitySettings.c = Integer.valueOf(0);
                }

                String period = viewabilityJson.optString("period");
                try {
                    viewabilitySettings.d = Float
                            .valueOf(period);
                } catch (NumberFormatException e) {
                    viewabilitySettings.d = Float.valueOf(0.0F);
                }

                String alpha = viewabilityJson.optString("alpha");
                try {
                    viewabilitySettings.e = Float
                            .valueOf(alpha);
                } catch (NumberFormatException e) {
                    viewabilitySettings.e = Float.valueOf(0.0F);
                }

                adResponse.R = viewabilitySettings;
            }

            adResponse.s = json.optString("viewabilityurl");

            // t is set only when the key exists, so its default is kept otherwise.
            if (json.has("maxViewabilityTime")) {
                adResponse.t = json.optInt("maxViewabilityTime");
            }

            return adResponse;
        } catch (JSONException e) {
            // Covers structural failures such as "videosettings" or "baseUrl" having the wrong
            // JSON type, as well as unparsable JSON.
            throw new AdException("Internal error", e);
        }

    }
}
