/*
 * Receives touches in 0..1 image coordinates and returns whether each was consumed.
 */
package com.teldatec.uups.moudles.facereshaping.dragpoint;

/**
 * 接收View层传来的touch事件并处理
 */

public interface PointsManager {
    boolean onTouchDown(float x, float y); // 参数是 0~1 范围的点

    boolean onTouchMove(float x, float y);

    boolean onTouchUp(float x, float y);
}
