package com.mngads.util;

/**
 * Stand-in for the mediation SDK's infeed frame: as wide as asked, with a 16:9 height in dp.
 */
public class MAdvertiseInfeedFrame extends MNGFrame {

    public MAdvertiseInfeedFrame(int width) {
        super(width, width * 9 / 16);
    }
}
