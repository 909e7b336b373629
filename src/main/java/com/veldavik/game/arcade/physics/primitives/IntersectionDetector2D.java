package com.veldavik.game.arcade.physics.primitives;

import org.joml.Vector2f;

public class IntersectionDetector2D {

    /**
     * True when the point lies inside the rect or on its edge; y grows upward from the rect's
     * lower-left corner.
     */
    public static boolean detectAABB(Vector2f point, Rect rect) {
        Vector2f min = rect.getPosition();
        Vector2f size = rect.getSize();
        return point.x >= min.x && point.x <= min.x + size.x
                && point.y >= min.y && point.y <= min.y + size.y;
    }
}
