/*
 * Builds an ad request URL from device, network, app, consent and targeting data, then downloads
 * the response and hands it to a subclass parser. request() first writes several derived values
 * back onto the MNGRequestBuilder, then reads those values and other builder fields to append
 * query parameters, and finally calls fetch(). fetch() reads the body only on HTTP 200 and stores
 * the raw text in responseCache before parsing. Once responseCache is set, later fetch() calls on
 * the same instance skip the network and return getCachedResponse() instead. Subclasses decide the
 * result type T through parseResponse and getCachedResponse.
 */
package ads.response;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mngads.R;
import com.mngads.sdk.perf.request.MNGRequestBuilder;
import com.mngads.util.MNGUtils;
import com.mngads.util.MNGUtilsCmp;

import ad.sdk.display.core.util.HttpConnector;
import app.ads.sdk.core.util.AdUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * T is whatever the subclass's parseResponse produces; any failure while building, loading or
 * parsing surfaces as an AdException.
 */
public abstract class AdRequestTask<T> {

    /**
     * Stays null until a 200 response body has been read; after that it decides which branch
     * fetch() takes.
     */
    public String responseCache = null;

    /**
     * Fills q, j, h, m, k and l on the builder before reading them back to build the URL, so those
     * fields are overwritten on every call.
     */
    public T request(MNGRequestBuilder builder) throws AdException {
        // g_3 is used as the Android Context for system services, resources, preferences and the
        // package manager throughout this method.
        Context context = builder.g_3;

        builder.q = MNGUtils.getAdvertisingId(context);

        // "phone" is the telephony service name; when the manager is null, j keeps whatever value
        // it already had.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager != null)
            builder.j = telephonyManager.getNetworkOperatorName();

        String release = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String buildId = Build.ID;
        // A French device in France gives "fr-fr"; because getCountry returns an empty string
        // rather than null when no country is set, such a locale still gets a trailing dash, as in
        // "fr-".
        String language = Locale.getDefault().getLanguage();
        if (language != null) {
            language = language.toLowerCase(Locale.getDefault());
            String country = Locale.getDefault().getCountry();
            if (country != null)
                language = language + "-" + country.toLowerCase(Locale.getDefault());
        } else {
            language = "en";
        }
        // Gives a browser-style user agent such as "Mozilla/5.0 (Linux; U; Android 13; fr-fr;
        // <model> Build/<id>) ...", which is stored in h and later sent as "u".
        builder.h = String.format("Mozilla/5.0 (Linux; U; Android %1$s; %2$s; %3$s Build/%4$s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1",
                release, language, model, buildId);

        // "-" is the value left when the permission is granted but no network is connected.
        String connectionType = "-";

        // Without the permission the type is "UNKNOWN".
        // With it but no connected network, it stays "-".
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");

            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if ((networkInfo != null) && (networkInfo.isConnected())) {
                    // Types other than Wi-Fi and mobile become "UNKNOWN".
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                        connectionType = "WIFI";
                    else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Map the mobile network subtype to its generation
                        switch (networkInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                connectionType = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                connectionType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                connectionType = "4G";
                                break;
                            default:
                                connectionType = "UNKNOWN";
                        }

                    } else
                        connectionType = "UNKNOWN";
                }
            }
        } else
            connectionType = "UNKNOWN";

        // l holds Locale.toString(), for example "fr_FR", which differs from the dashed lower-case
        // tag used in the user agent.
        builder.m = connectionType;
        builder.k = builder.g_3.getPackageName();
        builder.l = Locale.getDefault().toString();

        // Uri.Builder URL-encodes every key and value appended below, so callers pass raw text.
        Uri.Builder uriBuilder = Uri.parse(context.getString(R.string.mng_server_root)).buildUpon();

        uriBuilder.appendQueryParameter("rt", builder.n);

        if (builder.h != null)
            uriBuilder.appendQueryParameter("u", builder.h);

        // A null a is sent as an empty "s" value rather than being left out.
        uriBuilder.appendQueryParameter("s", builder.a == null ? "" : builder.a);
        uriBuilder.appendQueryParameter("v", "3.6.1");
        uriBuilder.appendQueryParameter("c_mraid", String.valueOf(1));
        // The advertising id from q is added only when it is present and non-empty.
        if ((builder.q != null) && (!builder.q.isEmpty())) {
            uriBuilder.appendQueryParameter("o[andadvid]", builder.q);
        }
        uriBuilder.appendQueryParameter("donottrack", AdUtils.doNotTrack ? "1" : "0");
        uriBuilder.appendQueryParameter("connection_type", builder.m);
        // Coordinates are always sent; d goes out as "long" and e as "lat", for example 2.35
        // becomes "2.35".
        uriBuilder.appendQueryParameter("long", Double.toString(builder.d));
        uriBuilder.appendQueryParameter("lat", Double.toString(builder.e));

        if (builder.b != null) {
            uriBuilder.appendQueryParameter("age", builder.b);
        }

        if (builder.c != null) {
            uriBuilder.appendQueryParameter("zip", builder.c);
        }

        if (builder.f != null) {
            uriBuilder.appendQueryParameter("gender", builder.f.value);
        }

        // Size goes out only when both values are positive: o=320 and p=50 add w=320 and h=50,
        // while a zero in either drops both.
        if ((builder.o > 0) && (builder.p > 0)) {
            uriBuilder.appendQueryParameter("w", "" + builder.o);
            uriBuilder.appendQueryParameter("h", "" + builder.p);
        }

        if (builder.t != null) {
            uriBuilder.appendQueryParameter("c_vast", builder.t);
        }

        if (builder.u != null) {
            uriBuilder.appendQueryParameter("c_infeed", builder.u);
        }

        if (builder.v != null) {
            uriBuilder.appendQueryParameter("c_parallax", builder.v);
        }

        if ((builder.w > 0) && (builder.x > 0)) {
            uriBuilder.appendQueryParameter("sc_w", "" + builder.w);
            uriBuilder.appendQueryParameter("sc_h", "" + builder.x);
        }

        // getNetworkOperator may return null, and String.valueOf then sends the text "null".
        TelephonyManager operatorManager = (TelephonyManager) builder.g_3.getSystemService("phone");
        if (operatorManager != null) {
            uriBuilder.appendQueryParameter("mccmnc", String.valueOf(operatorManager.getNetworkOperator()));
        }

        // Screen density is sent as a float string, for example 2.0 becomes "2.0".
        uriBuilder.appendQueryParameter("pxratio", String.valueOf(builder.g_3.getResources().getDisplayMetrics().density));

        if ((builder.j != null) && (!builder.j.isEmpty())) {
            uriBuilder.appendQueryParameter("carrier", builder.j);
        }

        PackageManager packageManager = builder.g_3.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            // A missing package leaves applicationInfo null, so appName falls back to "unknown"
            // and the request still goes ahead.
            applicationInfo = packageManager.getApplicationInfo(builder.g_3.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        String appName = applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo).toString() : "unknown";
        uriBuilder.appendQueryParameter("appName", appName);
        uriBuilder.appendQueryParameter("bundleId", builder.k);
        if ((builder.l != null) && (!builder.l.isEmpty())) {
            uriBuilder.appendQueryParameter("locale", builder.l);
        }

        uriBuilder.appendQueryParameter("osVersion", Build.VERSION.RELEASE);
        if ((builder.r != null) && (!builder.r.isEmpty())) {
            uriBuilder.appendQueryParameter("tgt", builder.r);
        }
        if (builder.s) {
            uriBuilder.appendQueryParameter("c_video", "1");
        } else {
            uriBuilder.appendQueryParameter("c_video", "0");
        }
        // The GDPR flag is always sent, while the consent string is added below only when one is
        // stored.
        uriBuilder.appendQueryParameter("gdpr", MNGUtilsCmp.getIABConsentSubjectToGDPR(builder.g_3));
        String consentString = MNGUtilsCmp.getConsentStringTCF(builder.g_3);
        if (consentString != null) {
            uriBuilder.appendQueryParameter("consent[1][format]", "IABTCF_TCString");
            uriBuilder.appendQueryParameter("consent[1][value]", consentString);
        }
        // If no app id is stored, string concatenation makes the key end in "null". Any exception
        // here is ignored, so consent lookup problems never stop the request.
        try {
            // The consent failure is stored per application id
            String consentError = builder.g_3.getSharedPreferences("com.madvertise.cmp.pref", Context.MODE_PRIVATE)
                    .getString("Madvertise_Consent_Failed_"
                            + builder.g_3.getSharedPreferences("mng_ads_file", Context.MODE_PRIVATE).getString("mng_app_id", null), null);
            if (consentError != null) {
                uriBuilder.appendQueryParameter("consent[1][error]", consentError);
            }
        } catch (Exception e) {
        }

        // Open Measurement is supported only when its SDK is bundled
        boolean omidAvailable = false;
        // Reflection tests whether the class can be loaded without making it a compile-time
        // dependency.
        try
        {
            Class.forName("com.iab.omid.library.madvertise.Omid");
            omidAvailable = true;
        } catch (ClassNotFoundException e) {
        }
        if (omidAvailable) {
            uriBuilder.appendQueryParameter("c_omsdk", "1");
        }

        // Extra parameters come as "key=value" pairs separated by ';'
        String[] pairs = builder.i.split(";");
        // "a=1;b=;c" adds only a=1, because "b=" splits into a single part and "c" has no '=';
        // "k=v=w" splits into three parts and is skipped too.
        for (int i = 0; i < pairs.length; i++) {
            String[] pair = pairs[i].split("=");
            if (pair.length != 2)
                continue;
            String key = pair[0];
            String value = pair[1];
            if ((key == null) || (value == null) || (key.equals("")) || (value.equals("")))
                continue;
            uriBuilder.appendQueryParameter(key, value);
        }

        try
        {
            // If encoding throws, model and brand are left out; UTF-8 is a charset every Java
            // runtime must support.
            uriBuilder.appendQueryParameter("model", URLEncoder.encode(Build.MODEL, "UTF-8"));
            uriBuilder.appendQueryParameter("brand", URLEncoder.encode(Build.BRAND, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        Uri uri = uriBuilder.build();

        return  fetch(uri.toString(), builder);
    }

    /**
     * Returns the parsed result of a fresh download, or getCachedResponse() when a body was
     * already read. The url and builder arguments are not used on the cached path.
     */
    public T fetch(String url, MNGRequestBuilder builder) throws AdException {
        T result = null;

        // Once a response has been read it is reused instead of loading again
        if (this.responseCache == null) {
            HttpURLConnection connection = null;
            try {
                connection = HttpConnector.openConnection(url);
                // Only HTTP 200 is read and parsed. Every other status, including -1 for an
                // unreadable status line, becomes "Server error".
                switch (connection.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                       // The body is cached before parsing, so if parseResponse throws, later
                       // calls still take the cached branch.
                       this.responseCache = AdUtils.readStream(connection.getInputStream());
                       result = parseResponse(this.responseCache, builder);
                        break;
                    case -1:
                    default:
                        throw new AdException("Server error");
                }
            }
            catch (AdException e) {
                throw e;
            } catch (IOException e) {
                throw new AdException("Network error", e);
            } catch (Exception e) {
                throw new AdException("Network error", e);
            } finally {
                // The connection is released on success and on every failure path.
                if (connection != null)
                    connection.disconnect();
            }
        } else {
            return getCachedResponse();
        }
        return result;
    }

    public abstract T getCachedResponse()
            throws AdException;

    public abstract T parseResponse(String response, MNGRequestBuilder builder)
            throws AdException;
}
