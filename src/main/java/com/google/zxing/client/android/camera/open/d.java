package com.google.zxing.client.android.camera.open;

/**
 * Chooses an {@link OpenCameraInterface} implementation based upon the
 * platform version, falling back to {@link c}.
 */
public final class d extends com.google.zxing.client.android.common.a<OpenCameraInterface> {
  
  /**
   * Passes the interface type and a c instance to the parent constructor, then pairs API level 9
   * with the Gingerbread class name.
   */
  public d() {
    super(OpenCameraInterface.class, new c());
    a(9, // = Build.VERSION_CODES.GINGERBREAD
        "com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");
  }

}
