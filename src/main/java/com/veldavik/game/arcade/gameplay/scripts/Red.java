package com.veldavik.game.arcade.gameplay.scripts;

import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.goldflow.Component;
import com.veldavik.game.arcade.goldflow.components.Collider2D;

import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_HEIGHT;
import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_WIDTH;

import java.util.Random;

/**
 * Unlike Blue and Orange, it starts out moving right.
 */
public class Red extends Component {
    private boolean moveLeft = false;
    private Random random = new Random();

    @Override
    public void update(double deltaTime) {

        // 4 of 2000 values turn it right and 5 turn it left. Without an Orientation on the object
        // these calls fail.
        int randomX = random.nextInt(2000);
        if(randomX > 1995) {
            moveLeft = false;
            gameObject.getComponent(Orientation.class).updateDirection(Collider2D.Direction.RIGHT);
        }
        if(randomX < 5) {
            moveLeft = true;
            gameObject.getComponent(Orientation.class).updateDirection(Collider2D.Direction.LEFT);
        }

        // Move the redObject left or right
        if (moveLeft) {
            gameObject.transform.position.x -= 10 * deltaTime;
        } else {
            gameObject.transform.position.x += 10 * deltaTime;
        }

        // If the redObject goes off the right side of the screen, move it to the left side
        if (!moveLeft && gameObject.transform.position.x() >= SCREEN_WIDTH) {
            // Clearing redList resets the count of spears toward 12 whenever the target wraps.
            SpearThrowChallenge.redList.clear();
            gameObject.transform.position.x = 0 - gameObject.transform.size.x;
            gameObject.transform.position.y = random.nextInt((int)(SCREEN_HEIGHT - 60.0f)) + 60.0f;
        }
        // If the redObject goes off the left side of the screen, move it to the right side
        else if ( moveLeft && gameObject.transform.position.x() + gameObject.transform.size.x() <= 0) {
            SpearThrowChallenge.redList.clear();
            // Placed at exactly SCREEN_WIDTH, not one width beyond it. If it flips right soon
            // after, it meets the right-exit test at once and wraps to -size.x.
            gameObject.transform.position.x = SCREEN_WIDTH;
            gameObject.transform.position.y = random.nextInt((int)(SCREEN_HEIGHT - 60.0f)) + 60.0f;
        }
    }
}
