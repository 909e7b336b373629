/*
 * Moves a target sideways, flipping direction at random and wrapping at both edges. Each flip is
 * mirrored into the object's Orientation component, which stuck spears read. A wrap clears
 * SpearThrowChallenge.orangeList and respawns the target off-screen on the far side at a random
 * height.
 */
package com.veldavik.game.arcade.gameplay.scripts;

import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.goldflow.Component;
import com.veldavik.game.arcade.goldflow.components.Collider2D;

import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_HEIGHT;
import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_WIDTH;

import java.util.Random;

public class Orange extends Component {
    private boolean moveLeft = true;
    private Random random = new Random();

    @Override
    public void update(double deltaTime) {

        // Values 1996..1999 of the 0..1999 draw turn right and 0..4 turn left, so a turn is rare
        // on any one call. The object must carry an Orientation, since the lookup has no null
        // check.
        int randomX = random.nextInt(2000);
        if(randomX > 1995) {
            moveLeft = false;
            gameObject.getComponent(Orientation.class).updateDirection(Collider2D.Direction.RIGHT);
        }
        if(randomX < 5) {
            moveLeft = true;
            gameObject.getComponent(Orientation.class).updateDirection(Collider2D.Direction.LEFT);
        }

        if (moveLeft) {
            gameObject.transform.position.x -= 10 * deltaTime;
        } else {
            gameObject.transform.position.x += 10 * deltaTime;
        }

        // The left exit waits until x + size.x <= 0. Respawn at SCREEN_WIDTH + size.x re-enters
        // fully hidden, with y in 60..SCREEN_HEIGHT-1.
        if (moveLeft && gameObject.transform.position.x() + gameObject.transform.size.x() <= 0) {
            SpearThrowChallenge.orangeList.clear();
            gameObject.transform.position.x = SCREEN_WIDTH + gameObject.transform.size.x;
            gameObject.transform.position.y = random.nextInt((int)(SCREEN_HEIGHT - 60.0f)) + 60.0f;
        }else if (!moveLeft && gameObject.transform.position.x() >= SCREEN_WIDTH) {
            SpearThrowChallenge.orangeList.clear();
            gameObject.transform.position.x = 0 - gameObject.transform.size.x;
            gameObject.transform.position.y = random.nextInt((int)(SCREEN_HEIGHT - 60.0f)) + 60.0f;
        }
    }
}
