package com.iab.omid.library.madvertise.adsession;

/**
 * Stand-in for the Open Measurement SDK's integration partner (an ad measurement service, not
 * rebuilt): a name and a version.
 */
public final class Partner {
    public final String name;
    public final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        // Nothing is checked; the real SDK rejects a null or empty name or version.
        return new Partner(name, version);
    }
}
