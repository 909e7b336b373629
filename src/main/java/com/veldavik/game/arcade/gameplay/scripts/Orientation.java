/*
 * Holds a Collider2D.Direction that Blue and Orange set whenever they turn and that Spear reads so
 * a stuck spear drifts with its target; update does nothing.
 */
package com.veldavik.game.arcade.gameplay.scripts;

import com.veldavik.game.arcade.goldflow.Component;
import com.veldavik.game.arcade.goldflow.components.Collider2D;

public class Orientation extends Component {
    private Collider2D.Direction direction;

    public Orientation(Collider2D.Direction direction) {
        this.direction = direction;
    }

    public void updateDirection(Collider2D.Direction direction) {
        this.direction = direction;
    }

    public Collider2D.Direction getDirection() {
        return this.direction;
    }

    @Override
    public void update(double deltaTime) {

    }
}
