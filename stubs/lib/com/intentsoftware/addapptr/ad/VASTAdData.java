package com.intentsoftware.addapptr.ad;

/**
 * Stand-in for the AATKit ad service's VAST ad data (com.intentsoftware.addapptr), not rebuilt:
 * the type of AATKit.Delegate.aatkitHaveVASTAd's argument; the stand-in loads no VAST ads.
 */
public class VASTAdData {
}
