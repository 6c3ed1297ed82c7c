package com.intentsoftware.addapptr;

import android.app.Application;

/**
 * Stand-in for the AATKit ad service's start settings (com.intentsoftware.addapptr), not
 * rebuilt: holds the application and the delegate for AATKit.init. It fetches no ad rules and
 * knows no bundle ids or test accounts, so those settings are taken and not kept.
 */
public class AATKitConfiguration {
    private final Application application;
    private AATKit.Delegate delegate;

    public AATKitConfiguration(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public AATKit.Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(AATKit.Delegate delegate) {
        this.delegate = delegate;
    }

    public void setShouldSkipRules(boolean shouldSkipRules) {
    }

    public void setAlternativeBundleId(String alternativeBundleId) {
    }

    public void setTestModeAccountId(int testModeAccountId) {
    }
}
