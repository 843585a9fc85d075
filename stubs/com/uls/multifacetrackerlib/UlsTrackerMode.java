package com.uls.multifacetrackerlib;

/**
 * Stand-in for the ULSee multi-face tracker SDK (proprietary native library, not to be had): the
 * tracking modes FaceTracker picks from.
 */
public enum UlsTrackerMode {
    TRACK_COMBINED
}
