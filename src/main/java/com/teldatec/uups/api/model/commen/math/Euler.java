package com.teldatec.uups.api.model.commen.math;

import java.io.Serializable;

/**
 * Head pose angles in radians.
 */
public class Euler implements Serializable {
    public float roll;
    public float pitch;
    public float yaw;
}
