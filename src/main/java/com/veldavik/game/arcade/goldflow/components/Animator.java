/*
 * Steps a game object's sprite through a sprite sheet by elapsed wall time. Each update works out
 * a frame index from the milliseconds since construction and sets that sprite on the object's
 * SpriteRenderer.
 */
package com.veldavik.game.arcade.goldflow.components;

import com.veldavik.game.arcade.goldflow.Component;

public class Animator extends Component {


    private final SpriteSheet spriteSheet;
    private final float animSpeed;
    /**
     * Animation time counts from when this component is created, not from when it starts.
     */
    private long currentTime = System.nanoTime();

    private int frame;
    private final int numOfSprites;

    public Animator(SpriteSheet spriteSheet, int numOfSprites, float speed) {
        this.spriteSheet = spriteSheet;
        this.frame = 0;
        this.animSpeed = speed;
        this.numOfSprites = numOfSprites;
    }

    @Override
    public void start() {

    }

    @Override
    public void update(double delta) {
        // Uses wall time, not delta: after 250 ms with animSpeed 100 and 4 sprites, 2.5 mod 4 is
        // truncated to frame 2.
        this.frame = (int)((getTick() / animSpeed) % numOfSprites);
        this.gameObject.getComponent(SpriteRenderer.class).setSprite(this.spriteSheet.getSprite(frame));

    }

    /**
     * Converts nanoseconds to milliseconds.
     */
    private float getTick() {
        return (float)(System.nanoTime() - currentTime) / 1000000.0f;
    }

    public int getFrame() {
        return this.frame;
    }


}
