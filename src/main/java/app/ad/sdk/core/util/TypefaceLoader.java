/*
 * Caches typefaces per asset path in one lazily created shared loader, so each font file is read
 * at most once. Both methods are synchronized, so concurrent callers get a single instance and a
 * consistent map.
 */
package app.ad.sdk.core.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the app's assets once and keeps them. A missing font gives null, which
 * TextView takes as the default typeface.
 */
public class TypefaceLoader {
    public static TypefaceLoader instance;
    public final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static synchronized TypefaceLoader getInstance() {
        if (instance == null) {
            instance = new TypefaceLoader();
        }
        return instance;
    }

    public synchronized Typeface loadTypeface(Context context, String assetPath) {
        if (!typefaces.containsKey(assetPath)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException ignored) {
            }
            // A failed load is stored as null too, so containsKey prevents it from being retried
            // on later calls.
            typefaces.put(assetPath, typeface);
        }
        return typefaces.get(assetPath);
    }
}
