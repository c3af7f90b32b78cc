package com.google.zxing.client.android.camera.open;

/**
 * Chooses an {@link OpenCameraInterface} implementation based upon the
 * platform version, falling back to {@link DefaultOpenCameraInterface}.
 */
public final class OpenCameraManager extends com.google.zxing.client.android.common.PlatformSupportManager<OpenCameraInterface> {
  
  /**
   * Passes the interface type and a DefaultOpenCameraInterface instance to the parent
   * constructor, then pairs API level 9 with the Gingerbread class name.
   */
  public OpenCameraManager() {
    super(OpenCameraInterface.class, new DefaultOpenCameraInterface());
    addImplementationClass(9, // = Build.VERSION_CODES.GINGERBREAD
        "com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");
  }

}
