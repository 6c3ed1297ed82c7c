package com.mngads.util;

/**
 * Stand-in for the mediation SDK's kind of native ad.
 */
public enum MNGDisplayType {
    MNGDisplayTypeUnknown,
    MNGDisplayTypeContent,
    MNGDisplayTypeAppInstall
}
