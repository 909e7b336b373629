package com.veldavik.game.arcade.goldflow.components;

import com.veldavik.game.arcade.rendering.graphics.Texture2D;

import org.joml.Vector2f;

/**
 * A texture and the part of it to draw, as corners bottom-left, bottom-right, top-right, top-left.
 */
public class Sprite {

    private final Texture2D texture;
    private final Vector2f[] texCoords;

    /**
     * The whole texture.
     */
    public Sprite(Texture2D texture) {
        this(texture, new Vector2f[] {
                new Vector2f(0, 0),
                new Vector2f(1, 0),
                new Vector2f(1, 1),
                new Vector2f(0, 1)
        });
    }

    public Sprite(Texture2D texture, Vector2f[] texCoords) {
        this.texture = texture;
        this.texCoords = texCoords;
    }

    public Texture2D getTexture() {
        return this.texture;
    }

    public Vector2f[] getTexCoords() {
        return this.texCoords;
    }
}
