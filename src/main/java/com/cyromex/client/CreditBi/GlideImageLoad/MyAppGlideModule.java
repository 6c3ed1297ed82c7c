/*
 * Replaces Glide's loader for GlideUrl-to-InputStream requests with one backed by a default OkHttp
 * client, so URL images that Glide loads as streams are fetched through OkHttp.
 */
package com.cyromex.client.CreditBi.GlideImageLoad;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient okHttpClient = null;
        try {
            // Create OkHttp client
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            okHttpClient = builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // replace drops Glide's default loader for this model and data pair, so OkHttp handles
        // these requests instead of running beside the default.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }


}
