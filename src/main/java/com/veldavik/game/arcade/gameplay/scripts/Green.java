/*
 * Scrolls a target left by 10 * deltaTime per update. Once its right edge passes x = 0, it is
 * respawned just past the right edge at a height of 40..SCREEN_HEIGHT-1, and
 * SpearThrowChallenge.greenList is cleared so the spear count toward its burst restarts.
 */
package com.veldavik.game.arcade.gameplay.scripts;

import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.goldflow.Component;

import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_HEIGHT;
import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_WIDTH;

import java.util.Random;

public class Green extends Component {
    private Random random = new Random();

    @Override
    public void update(double deltaTime) {
        gameObject.transform.position.x -= 10 * deltaTime;

        if (gameObject.transform.position.x() + gameObject.transform.size.x() <= 0) {
            SpearThrowChallenge.greenList.clear();
            gameObject.transform.position.x = SCREEN_WIDTH + gameObject.transform.size.x;
            gameObject.transform.position.y = random.nextInt((int)(SCREEN_HEIGHT - 40.0f)) + 40.0f;
        }
    }
}
