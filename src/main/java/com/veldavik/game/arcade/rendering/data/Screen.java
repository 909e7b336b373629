/*
 * Keeps shared screen sizes in static fields and wraps the GL calls that clear the frame to a set
 * color.
 */
package com.veldavik.game.arcade.rendering.data;

import android.opengl.GLES20;
import android.opengl.GLES30;

public class Screen {

    public static float SCREEN_WIDTH = 100, SCREEN_HEIGHT = 100;
    public static float ANDROID_SCREEN_WIDTH, ANDROID_SCREEN_HEIGHT;

    public static void updateScreen()
    {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    public static void setClearColor()
    {
        GLES30.glClearColor(1, 1, 1, 1 );
    }

}
