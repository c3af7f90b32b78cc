package org.cocos2dx.cpp;

/**
 * Stand-in for the cocos2d-x baby animation's JNI bridge JniHelper, a plain one: the 3D engine is
 * not part of this build, so the baby is drawn at its base size and taps and page entries reach
 * nothing.
 */
public class JniHelper {

    /** The baby's size for the week as a multiple of the base cell size. */
    public static float GetCellScale(String week) {
        return 1f;
    }

    public static void ClickBaby(String week) {
    }

    public static void SendInfo(String week) {
    }
}
