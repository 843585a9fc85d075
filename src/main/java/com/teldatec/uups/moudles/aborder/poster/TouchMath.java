package com.teldatec.uups.moudles.aborder.poster;

import android.graphics.PointF;
import android.view.MotionEvent;

import unnamed.DebugLog;

/**
 * 触摸的数学计算
 */
public class TouchMath {

    /**
     * 两个触点之间的跨度
     */
    public static float getSpan(MotionEvent event) {
        // Needs two pointers in the event. Points 3 and 4 pixels apart on the two axes give 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * 两个触点之间的中点
     */
    public static PointF getMidpoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2.0f, y / 2.0f);
    }

    /**
     * 通过两个的触摸点计算出角度
     */
    public static float getRotation(PointF point1, PointF point2, PointF center) {
        // point2 is passed as the current point and point1 as the previous one.
        return getRotationDegrees(point2.x, point2.y, point1.x, point1.y, center.x, center.y);
    }

    /**
     * 计算从当前点到前一个点绕中心点旋转的度数
     *
     * @param currentX 当前点的X坐标
     * @param currentY 当前点的Y坐标
     * @param previousX 前一个点的X坐标
     * @param previousY 前一个点的Y坐标
     * @param centerX 中心点的X坐标
     * @param centerY 中心点的Y坐标
     * @return 从当前点到前一个点绕中心点旋转的度数
     */
    public static float getRotationDegrees(float currentX, float currentY, float previousX, float previousY, float centerX, float centerY) {
        double currentAngle = getAngle(currentX, currentY, centerX, centerY);
        double previousAngle = getAngle(previousX, previousY, centerX, centerY);
        DebugLog.logDebug("devlog", "getDegrees: dCur" + "  " + currentAngle);
        DebugLog.logDebug("devlog", "getDegrees: dPre" + "  " + previousAngle);
        // Previous minus current, in degrees: previous at π/2 and current at 0 give 90.
        return (float) ((180 * (previousAngle - currentAngle)) / Math.PI);
    }

    /**
     * 根据给定的坐标和原点坐标，计算与 X 轴的偏移角度。
     *
     * @param x           给定点的 X 坐标
     * @param y           给定点的 Y 坐标
     * @param originX     原点的 X 坐标
     * @param originY     原点的 Y 坐标
     * @return 与 X 轴的偏移角度，单位为弧度
     */
    public static double getAngle(float x, float y, float originX, float originY) {
        double angle = 0.0;
        float deltaY = y - originY; // 计算Y轴上的偏移量
        float deltaX = x - originX; // 计算X轴上的偏移量
        // Angles run from 0 up to 2π, from +x towards +y, which turns clockwise on screen because
        // y grows downward. A zero deltaX or deltaY returns 0, including points straight above,
        // below or left of the origin.
        if (deltaX != 0.0f) { // 当X轴上的偏移量不为0时
            double k = Math.abs(deltaY / deltaX); // 计算斜率的绝对值
            if (deltaY > 0.0f && deltaX > 0.0f) { // 第一象限
                angle = Math.atan(k); // 计算偏移角度
            } else if (deltaY > 0.0f && deltaX < 0.0f) { // 第二象限
                angle = Math.PI - Math.atan(k); // 计算偏移角度
            } else if (deltaY < 0.0f && deltaX < 0.0f) { // 第三象限
                angle = Math.PI + Math.atan(k); // 计算偏移角度
            } else if (deltaY < 0.0f && deltaX > 0.0f) { // 第四象限
                // 6.283185307179586 is 2π.
                angle = 6.283185307179586d - Math.atan(k); // 计算偏移角度
            }
        }
        return angle;
    }

    /**
     * 返回宽、高两个方向缩放比例中的较大者
     */
    public static float getFitScale(int bitmapWidth, int bitmapHeight, int targetWidth, int targetHeight) {
        // The larger ratio is returned so the bitmap covers the target: 100x200 into 300x300 gives
        // 3 and 1.5, returning 3. A size of 0 keeps that axis at 1.
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (bitmapWidth > 0) {
            scaleX = ((float) targetWidth) / ((float) bitmapWidth);
        }
        if (bitmapHeight > 0) {
            scaleY = ((float) targetHeight) / ((float) bitmapHeight);
        }
        if (scaleX < scaleY) {
            return scaleY;
        }
        return scaleX;
    }
}
