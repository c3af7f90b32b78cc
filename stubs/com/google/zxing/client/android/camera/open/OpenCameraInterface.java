package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

/**
 * Stand-in for the ZXing Android app's OpenCameraInterface: a way to open the camera.
 */
public interface OpenCameraInterface {

    /** The opened camera, null when there is none. */
    Camera open();
}
