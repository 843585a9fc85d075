package com.teldatec.uups.moudles.aborder.poster;

/**
 * 为海报中图层提供的回调接口
 * <p>
 * 本接口定义了一系列与图层相关的回调方法，这些方法允许在用户交互或图层状态改变时传递信息
 * 它主要用于处理图层的选择、释放、平移、缩放等操作
 */
public interface LayerCallback {
    /**
     * Layer sends this on every ACTION_DOWN before its hit test, so touches outside all layers
     * still arrive. onLayerSelected names the dragged layer, and onLayerTargeted the layer under
     * the finger.
     */
    void onTouchDown();

    /**
     * 当图层被选中时触发
     *
     * @param selectedLayer 被选中的图层对象
     */
    void onLayerSelected(Layer selectedLayer);

    /**
     * 当图层的触摸被释放时触发
     *
     * @param selectedLayer 被释放的图层
     */
    void onLayerReleased(Layer selectedLayer);

    /**
     * 当对象被目标化时调用
     *
     * @param releasedLayer 被目标化的对象
     */
    void onLayerTargeted(Layer releasedLayer);


    /**
     * 当目标图层被取消时触发
     *
     * @param releasedLayer 被取消目标的图层
     */
    void onLayerTargetReleased(Layer releasedLayer);


    /**
     * 拖拽操作开始时调用
     */
    void onDragBegin();

    /**
     * 拖拽结束时的回调方法。
     */
    void onDragEnd();

    /**
     * 在双指缩放开始时被调用
     */
    void onPinchBegin();

    /**
     * 当双指缩放手势结束时触发的回调方法
     */
    void onPinchEnd();

    /**
     * 当缩放比例发生变化时触发的回调方法
     *
     * @param scale     当前的缩放比例
     * @param lastScale 上一次的缩放比例
     */
    void onScaleBy(float scale, float lastScale);


    /**
     * 当发生平移操作时被调用
     *
     * @param transX 水平方向平移的距离，正值表示向右平移，负值表示向左平移
     * @param transY 垂直方向平移的距离，正值表示向下平移，负值表示向上平移
     */
    void onPanBy(float transX, float transY);
}
