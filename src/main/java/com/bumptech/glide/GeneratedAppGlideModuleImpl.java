/*
 * Hands each of Glide's setup hooks straight to one MyAppGlideModule, created in the constructor.
 * Options, component registration and the manifest-parsing flag all come from that module. No
 * library modules are excluded. Every request manager Glide builds comes from the factory below.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.cyromex.client.CreditBi.GlideImageLoad.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

import app.image.request.RequestManager;

/**
 * What Glide's annotation processor writes for the app's AppGlideModule (the build runs no
 * annotation processing): Glide finds this class by name, runs MyAppGlideModule through it and
 * hands out the app's RequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no library module is skipped.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference makes each request manager an
        // app.image.request.RequestManager, built from the arguments the factory receives.
        return RequestManager::new;
    }
}
