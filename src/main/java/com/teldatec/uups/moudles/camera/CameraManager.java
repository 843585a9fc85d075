package com.teldatec.uups.moudles.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.List;

/**
 * Opens the android.hardware.Camera facing cameraFacing, turns each preview frame (NV21) into an
 * upright Bitmap for the listener, switches between the back and front camera and runs the torch.
 */
public class CameraManager implements Camera.PreviewCallback {

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    private final FrameListener listener;
    private Camera camera;
    private int orientation;

    public CameraManager(FrameListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the first camera facing cameraFacing (camera 0 when none says so) and starts its
     * preview. Returns false when the camera can't be opened.
     */
    public boolean open() {
        release();
        int id = 0;
        orientation = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                id = i;
                orientation = info.orientation;
                break;
            }
        }
        try {
            camera = Camera.open(id);
            // No surface shows the raw preview: the frames reach the screen through onFrame.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.setPreviewCallback(this);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            release();
            return false;
        }
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Turns to the other side and, when a camera is open, reopens on that side.
     */
    public void switchCamera() {
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (camera != null) {
            open();
        }
    }

    public void turnOnFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Left alone on a camera without that flash mode.
     */
    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap frame = nv21ToBitmap(data, size.width, size.height);
        // The sensor's picture is turned upright; the front camera's is mirrored like a mirror.
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        listener.onFrame(Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true));
    }

    /**
     * NV21: a full Y plane, then V and U interleaved for each 2x2 block (BT.601, fixed point).
     */
    private static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            int uv = width * height + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (nv21[j * width + i] & 0xff) - 16) * 1192;
                if ((i & 1) == 0) {
                    v = (nv21[uv++] & 0xff) - 128;
                    u = (nv21[uv++] & 0xff) - 128;
                }
                int r = clamp(y + 1634 * v);
                int g = clamp(y - 833 * v - 400 * u);
                int b = clamp(y + 2066 * u);
                argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(262143, value));
    }
}
