/*
 * Holds global static ad settings: disabled by default, with a top margin of 60.
 */
package app.ads.config;

public class AdConfig{

    public static boolean enabled = false;
    public static int topMargin =60;

}
