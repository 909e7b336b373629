/*
 * Moves a target sideways, turning at random and wrapping at the screen edges. Each update may
 * flip moveLeft and copy the new heading into the object's Orientation, which Spear reads so stuck
 * spears drift along. A wrap respawns the target on the far side at a random height and empties
 * SpearThrowChallenge.blueList, the shared count of spears toward its burst.
 */
package com.veldavik.game.arcade.gameplay.scripts;

import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.goldflow.Component;
import com.veldavik.game.arcade.goldflow.components.Collider2D;

import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_HEIGHT;
import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_WIDTH;

import java.util.Random;

public class Blue extends Component {
    private boolean moveLeft = true;
    private Random random = new Random();

    @Override
    public void update(double deltaTime) {

        // nextInt(2000) yields 0..1999, so 1996..1999 turn right (4 in 2000 per call) and 0..4
        // turn left (5 in 2000); any other value keeps the heading.
        int randomX = random.nextInt(2000);
        if(randomX > 1995) {
            moveLeft = false;
            gameObject.getComponent(Orientation.class).updateDirection(Collider2D.Direction.RIGHT);
        }
        if(randomX < 5) {
            moveLeft = true;
            gameObject.getComponent(Orientation.class).updateDirection(Collider2D.Direction.LEFT);
        }

        // Move the blueObject left or right
        if (moveLeft) {
            gameObject.transform.position.x -= 10 * deltaTime;
        } else {
            gameObject.transform.position.x += 10 * deltaTime;
        }

        // A left exit needs the whole width gone (x + size.x <= 0). Respawn y is
        // nextInt(SCREEN_HEIGHT - 50) + 50, e.g. 1000 gives 50..999.
        if (moveLeft && gameObject.transform.position.x() + gameObject.transform.size.x() <= 0) {
            SpearThrowChallenge.blueList.clear();
            gameObject.transform.position.x = SCREEN_WIDTH + gameObject.transform.size.x;
            gameObject.transform.position.y = random.nextInt((int)(SCREEN_HEIGHT - 50.0f)) + 50.0f;
        }else if (!moveLeft && gameObject.transform.position.x() > SCREEN_WIDTH) {
            // If the blueObject goes off the right side of the screen, move it to the left side
            SpearThrowChallenge.blueList.clear();
            gameObject.transform.position.x = 0.0f;
            gameObject.transform.position.y = random.nextInt((int)(SCREEN_HEIGHT - 50.0f)) + 50.0f;
        }
    }
}
