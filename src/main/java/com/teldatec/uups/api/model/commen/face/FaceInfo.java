package com.teldatec.uups.api.model.commen.face;

import android.graphics.RectF;

import com.teldatec.uups.api.model.commen.math.Euler;

import java.io.Serializable;

/**
 * One tracked face: landmarks (x, y interleaved), scale, face rect and head pose. Serializable so
 * a list travels as the face_infos extra; the rect is kept as plain floats for that.
 */
public class FaceInfo implements Serializable {
    private float[] points;
    private float scale;
    private float left, top, right, bottom;
    private Euler euler;

    public float[] getPoints() {
        return points;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public RectF getRect() {
        return new RectF(left, top, right, bottom);
    }

    public void setRect(RectF rect) {
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
    }

    public Euler getEuler() {
        return euler;
    }

    public void setEuler(Euler euler) {
        this.euler = euler;
    }
}
