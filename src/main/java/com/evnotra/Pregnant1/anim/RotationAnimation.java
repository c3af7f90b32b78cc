/*
 * Rotates a view about an axis through a given point while moving it in depth, using a Camera to
 * build each frame's 3D matrix. initialize creates the Camera, so it must run before
 * applyTransformation. setRotationMode chooses the axis before the animation starts.
 */
package com.evnotra.Pregnant1.anim;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕中心点的3D翻转动画。rotationMode 0绕Y轴（默认），1绕X轴；reverse为true时深度由近及远
 */
public class RotationAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    /**
     * Defaults to 0, so the rotation is about Y unless the mode is set to 1; any value other than
     * 1 also rotates about Y.
     */
    private int rotationMode;
    private Camera camera;

    public RotationAnimation(Context context, float fromDegrees, float toDegrees, float centerX,
                             float centerY, float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    public void setRotationMode(int rotationMode) {
        this.rotationMode = rotationMode;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Interpolates the angle linearly: going from 0 to 90 degrees, an interpolated time of 0.5
        // gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // The save and restore around these calls keep the Camera's transforms from piling up
        // across frames.
        camera.save();
        // With reverse false, the depth shrinks from depthZ at the start to 0 at the end; with
        // reverse true, it grows from 0 to depthZ.
        camera.translate(0.0f, 0.0f, reverse ? depthZ * interpolatedTime : depthZ * (1.0f - interpolatedTime));
        if (rotationMode == 1) {
            camera.rotateX(degrees);
        } else {
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the center to the origin before the camera matrix and back afterwards makes the
        // view pivot on (centerX, centerY) rather than on its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
