package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's saturation filter: keeps its level only.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
}
