package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

/**
 * The default {@link OpenCameraInterface} implementation, which opens the
 * camera through {@link Camera#open()}.
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

	@Override
	public Camera open() {
		return Camera.open();
	}

}
