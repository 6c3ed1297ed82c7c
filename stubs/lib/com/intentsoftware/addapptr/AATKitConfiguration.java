package com.intentsoftware.addapptr;

import android.app.Application;

/**
 * Stand-in for the AATKit ad service's start settings (com.intentsoftware.addapptr), not
 * rebuilt: holds what the app sets for AATKit.init.
 */
public class AATKitConfiguration {
    private final Application application;
    private AATKit.Delegate delegate;
    private boolean shouldSkipRules;
    private String alternativeBundleId;
    private int testModeAccountId;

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

    public boolean isShouldSkipRules() {
        return shouldSkipRules;
    }

    public void setShouldSkipRules(boolean shouldSkipRules) {
        this.shouldSkipRules = shouldSkipRules;
    }

    public String getAlternativeBundleId() {
        return alternativeBundleId;
    }

    public void setAlternativeBundleId(String alternativeBundleId) {
        this.alternativeBundleId = alternativeBundleId;
    }

    public int getTestModeAccountId() {
        return testModeAccountId;
    }

    public void setTestModeAccountId(int testModeAccountId) {
        this.testModeAccountId = testModeAccountId;
    }
}
