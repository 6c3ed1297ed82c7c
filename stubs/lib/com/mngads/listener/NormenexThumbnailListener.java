package com.mngads.listener;

/**
 * Stand-in for the mediation SDK's thumbnail listener (the SDK is served by no registry).
 */
public interface NormenexThumbnailListener {
}
