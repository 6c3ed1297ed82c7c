package com.intentsoftware.addapptr;

/**
 * Stand-in for the AATKit ad service's placement sizes (com.intentsoftware.addapptr), not
 * rebuilt: a 320x53 dp banner, or a fullscreen ad.
 */
public enum PlacementSize {
    Banner320x53,
    Fullscreen
}
