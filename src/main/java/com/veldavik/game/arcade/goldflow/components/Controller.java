/*
 * Turns an on-screen button into movement input. At start it takes a box from its own object's
 * transform, and each update checks whether the current touch point falls in that box. On a hit it
 * writes a velocity on one axis of the controlled object, scaled by frame time. start must run
 * before update, or the box is still null.
 */
package com.veldavik.game.arcade.goldflow.components;

import android.util.Log;

import com.veldavik.game.arcade.GLRenderer;
import com.veldavik.game.arcade.goldflow.Component;
import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.physics.primitives.IntersectionDetector2D;
import com.veldavik.game.arcade.physics.primitives.Rect;

public class Controller extends Component {

    private Rect rect;
    private GameObject controllable;
    public Button button;

    public Controller(Button button, GameObject controllable) {
        this.button = button;
        this.controllable = controllable;
    }
    @Override
    public void start() {
        super.start();
        rect = new Rect(this.gameObject.transform.position, this.gameObject.transform.size, this.gameObject.transform.velocity);
    }

    @Override
    public void update(double delta) {
        // With no touch inside, velocity is left as it was; nothing here zeroes it.
        if (IntersectionDetector2D.detectAABB(GLRenderer.userTouch, rect)) {
            Log.d("CONSOLE","Controller!");
            switch (button) {
                case LEFT:
                    // Scales by frame time: with delta 0.016 this sets x velocity to minus 8; only
                    // the pressed axis changes.
                    controllable.transform.velocity.x = -(float)(delta * 500.0f);
                    break;
                case RIGHT:
                    controllable.transform.velocity.x = (float)(delta * 500.0f);
                    break;
                case UP:
                    controllable.transform.velocity.y = (float)(delta * 500.0f);
                    break;
                case DOWN:
                    controllable.transform.velocity.y = -(float)(delta * 500.0f);
                    break;
            }
        }
    }

    public enum Button {
        LEFT,RIGHT,UP,DOWN
    }


}
