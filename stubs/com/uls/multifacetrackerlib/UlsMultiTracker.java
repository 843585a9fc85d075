package com.uls.multifacetrackerlib;

import android.content.Context;

/**
 * Stand-in for the ULSee multi-face tracker SDK (a proprietary native library with a licence
 * key, not to be had). It keeps the SDK's licence check in force: activate refuses every key and
 * initialise fails unless activated, so the app takes its no-face path. Nothing here tracks; a
 * tracker that was never initialised finds no face.
 */
public class UlsMultiTracker {

    public enum UlsTrackerInterfaceType {
        NV21_BYTEARRAY
    }

    public enum ImageDataType {
        NV21
    }

    private boolean activated = false;

    public UlsMultiTracker(Context context, int maxFaces, UlsTrackerInterfaceType interfaceType) {
    }

    public void setTrackerConfidenceThreshold(float detectThreshold, float trackThreshold) {
    }

    /**
     * No licence server can be reached here, so every key is refused.
     */
    public boolean activate(String key) {
        activated = false;
        return activated;
    }

    public boolean initialise() {
        return activated;
    }

    public void setTrackMode(UlsTrackerMode mode) {
    }

    public void setHighPrecision(boolean highPrecision) {
    }

    public void setSticky(boolean sticky) {
    }

    public boolean findFacesAndAdd(byte[] data, int width, int height, int rotation, ImageDataType type) {
        return false;
    }

    /**
     * Returns the number of faces still tracked.
     */
    public int update(byte[] data, int width, int height, ImageDataType type) {
        return 0;
    }

    /**
     * Returns the landmarks of the face in the given slot, or null for an empty slot.
     */
    public float[] getShape(int slot) {
        return null;
    }

    public float getScaleInImage(int slot) {
        return 0f;
    }

    public float[] getRotationAngles(int slot) {
        return null;
    }

    public void resetTracker(int slot) {
    }

    public void dispose() {
    }
}
