package com.veldavik.game.arcade.physics.primitives;

import org.joml.Vector2f;

/**
 * An axis-aligned rectangle: position is its lower-left corner. The vectors are kept as given, so a
 * rect built from a Transform's vectors follows that Transform.
 */
public class Rect {

    private Vector2f position, size, velocity;

    public Rect(Vector2f position, Vector2f size, Vector2f velocity) {
        this.position = position;
        this.size = size;
        this.velocity = velocity;
    }

    public Vector2f getPosition() {
        return this.position;
    }

    public Vector2f getSize() {
        return this.size;
    }

    public void setPosition(Vector2f position) {
        this.position = position;
    }
}
