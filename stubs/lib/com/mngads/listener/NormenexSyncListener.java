package com.mngads.listener;

/**
 * Stand-in for the mediation SDK's sync display listener (the SDK is served by no registry).
 */
public interface NormenexSyncListener {
}
