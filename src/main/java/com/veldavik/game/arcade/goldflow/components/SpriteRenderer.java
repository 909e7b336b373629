package com.veldavik.game.arcade.goldflow.components;

import com.veldavik.game.arcade.goldflow.Component;

/**
 * Marks its game object for drawing with the current sprite; the Renderer reads it every frame.
 */
public class SpriteRenderer extends Component {

    private Sprite sprite;

    public SpriteRenderer(Sprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public void update(double delta) {

    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public Sprite getSprite() {
        return this.sprite;
    }
}
