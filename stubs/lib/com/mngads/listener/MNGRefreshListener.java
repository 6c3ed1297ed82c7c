package com.mngads.listener;

/**
 * Stand-in for the mediation SDK's refresh callbacks of a refreshing ad view (the SDK is served by no registry).
 */
public interface MNGRefreshListener {
    void onRefreshSucceed();

    void onRefreshFailed(Exception exception);
}
