/*
 * Bundles position, size and velocity vectors for a game object, held by reference so other code
 * can share and mutate them. Constructors fill any vector not given with a new zero vector.
 * Copying and equality use only position and size; velocity is left out of both.
 */
package com.veldavik.game.arcade.goldflow;

import org.joml.Vector2f;

public class Transform {

    public Vector2f position,size, velocity;

    public Transform() {
        init(new Vector2f(), new Vector2f(), new Vector2f());

    }

    public Transform(Vector2f position) {
        init(position, new Vector2f(), new Vector2f());
    }

    public Transform (Vector2f position, Vector2f size) {
        init(position, size, new Vector2f());
    }

    public Transform (Vector2f position, Vector2f size, Vector2f velocity) {
        init(position, size, velocity);
    }

    public void init(Vector2f position, Vector2f size, Vector2f velocity) {
        this.position = position;
        this.size = size;
        this.velocity = velocity;
    }

    /**
     * Makes fresh position and size vectors, so the copy does not share them; its velocity is a
     * new zero vector, not this one's.
     */
    public Transform copy() {
        return new Transform(new Vector2f(this.position),new Vector2f(this.size));
    }

    /**
     * Writes into the target's existing vectors, so anything sharing them sees the change; the
     * target's velocity is untouched.
     */
    public void copy(Transform to) {
        to.size.set(size);
        to.position.set(position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null ) return false;
        if (!(o instanceof Transform)) return false;

        Transform t= (Transform)o;
        // Velocity plays no part, so two transforms moving differently still compare equal.
        return t.position.equals(this.position) && t.size.equals(this.size);
    }
}
