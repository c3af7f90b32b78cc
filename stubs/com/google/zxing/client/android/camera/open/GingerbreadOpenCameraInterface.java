package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

/**
 * Stand-in for the ZXing Android app's opener for API 9 and up (chosen by name in {@code OpenCameraManager}):
 * opens the first back-facing camera, else the first camera.
 */
public final class GingerbreadOpenCameraInterface implements OpenCameraInterface {

    @Override
    public Camera open() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return Camera.open(i);
            }
        }
        return Camera.open(0);
    }
}
