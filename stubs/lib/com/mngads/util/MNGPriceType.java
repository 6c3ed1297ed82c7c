package com.mngads.util;

/**
 * Stand-in for the mediation SDK's price kind of an advertised app.
 */
public enum MNGPriceType {
    MNGPriceTypeUnknown,
    MNGPriceTypeFree,
    MNGPriceTypePayable
}
