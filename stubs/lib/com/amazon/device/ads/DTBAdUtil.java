package com.amazon.device.ads;

/**
 * Stand-in for a class of the Amazon Publisher Services SDK (an ad service, not rebuilt): nothing
 * calls it; the debug panel looks for it by name to tell whether the SDK is present.
 */
public final class DTBAdUtil {
    private DTBAdUtil() {
    }
}
