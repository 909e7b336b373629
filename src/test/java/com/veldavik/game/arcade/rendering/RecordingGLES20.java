package com.veldavik.game.arcade.rendering;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stands in for the GPU: for each draw call it keeps what the indexed triangles read, quad by
 * quad (two triangles each): the corners' positions (attribute 0) and texture coordinates
 * (attribute 1), x and y in turn. It also keeps each shader source handed to GL.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
    public static final List<float[][]> draws = new ArrayList<>();
    public static final List<String> sources = new ArrayList<>();
    private static final FloatBuffer[] attributes = new FloatBuffer[2];
    private static int stride;

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer buffer) {
        if (index < 2) {
            attributes[index] = ((FloatBuffer) buffer).duplicate();
            RecordingGLES20.stride = stride / 4;
        }
    }

    @Implementation
    protected static void glShaderSource(int shader, String string) {
        sources.add(string);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        ShortBuffer index = ((ShortBuffer) indices).duplicate();
        float[][] draw = new float[2][count / 6 * 8];
        for (int quad = 0; quad < count / 6; quad++) {
            // Corners 0, 1 and 2 come from the first triangle, corner 3 from the second.
            int[] at = {quad * 6, quad * 6 + 1, quad * 6 + 2, quad * 6 + 4};
            for (int c = 0; c < 4; c++) {
                for (int a = 0; a < 2; a++) {
                    int start = attributes[a].position() + index.get(at[c]) * stride;
                    draw[a][quad * 8 + c * 2] = attributes[a].get(start);
                    draw[a][quad * 8 + c * 2 + 1] = attributes[a].get(start + 1);
                }
            }
        }
        draws.add(draw);
    }
}
