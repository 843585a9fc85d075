/*
 * Receives selection and deselection notices for individual poster layers.
 */
package com.teldatec.uups.moudles.aborder.poster;

/**
 * 图层选择监听器
 * <p>
 * 此接口定义了图层选择和取消选择的回调方法，用于处理图层选择相关的事件逻辑。
 */
public interface LayerSelectListener {
    void onLayerSelected(Layer selectedLayer);

    void onLayerDeselected(Layer formerLayer);

}
