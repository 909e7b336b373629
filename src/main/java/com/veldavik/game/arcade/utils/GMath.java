package com.veldavik.game.arcade.utils;

import org.joml.Vector2f;

public class GMath {
    /**
     * Rotates in place, counterclockwise by deg degrees about originPoint, e.g. (1,0) about (0,0)
     * by 90 gives about (0,1).
     */
    public static void rotate(Vector2f rotatePoint, Vector2f originPoint, float deg) {
        float x = rotatePoint.x - originPoint.x;
        float y = rotatePoint.y - originPoint.y;
        float cos = (float) Math.cos(Math.toRadians(deg));
        float sin = (float) Math.sin(Math.toRadians(deg));
        float x1 = x * cos - y * sin + originPoint.x;
        float y1 = (y * cos + x * sin + originPoint.y);
        rotatePoint.x = x1;
        rotatePoint.y = y1;
    }

    public static boolean compare(float a, float b) {
        // The tolerance is 1e-6 of the larger magnitude (or of 1 below it), so values a few float
        // steps apart, such as a rotation's rounding, compare equal.
        return Math.abs(a - b) <= Math.max(1.0f, Math.max(Math.abs(a), Math.abs(b))) * 1E-6f;
    }

    public static boolean compare(Vector2f vec1, Vector2f vec2) {
        return compare(vec1.x, vec2.x) && compare(vec1.y, vec2.y);
    }
}
