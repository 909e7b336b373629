/*
 * Scrolls a target right by 10 * deltaTime per update. Once x reaches SCREEN_WIDTH, it is placed
 * one width left of the screen and SpearThrowChallenge.metalList is cleared.
 */
package com.veldavik.game.arcade.gameplay.scripts;

import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.goldflow.Component;

import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_HEIGHT;
import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_WIDTH;

import java.util.Random;

public class Metal extends Component {
    private Random random = new Random();

    @Override
    public void update(double deltaTime) {
        gameObject.transform.position.x += 10 * deltaTime;

        if(gameObject.transform.position.x() >= SCREEN_WIDTH) {
            SpearThrowChallenge.metalList.clear();
            gameObject.transform.position.x = 0 - gameObject.transform.size.x;
            // The bound also subtracts size.y, so y lands in 80..SCREEN_HEIGHT-size.y-1;
            // SCREEN_HEIGHT must exceed size.y + 80, or nextInt throws IllegalArgumentException.
            gameObject.transform.position.y = random.nextInt((int)(SCREEN_HEIGHT - gameObject.transform.size.y - 80.0f)) + 80.0f;
        }
    }
}
