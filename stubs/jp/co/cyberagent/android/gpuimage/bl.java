package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's highlight/shadow filter: keeps its level only.
 */
public class bl extends GPUImageFilter {
}
