/*
 * Shows a non-negative integer as a fixed five-digit, zero-padded row of sprites from
 * numbersred.png, with one GameObject per place. load creates all five objects showing 0 and adds
 * them to the scene at once, so showNumber only swaps sprite indices. Digits are right-aligned:
 * score4 holds the ones place and the places above the number's length are set to 0. setPosition
 * lays the row out from a start point, and remove takes every slot out of the scene.
 */
package com.veldavik.game.arcade.goldflow.text;

import android.content.Context;

import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.goldflow.Scene;
import com.veldavik.game.arcade.goldflow.Transform;
import com.veldavik.game.arcade.goldflow.components.SpriteRenderer;
import com.veldavik.game.arcade.rendering.data.Screen;
import com.veldavik.game.arcade.utils.AssetPool;

import org.joml.Vector2f;

public class NumbersRed {
    /**
     * Scene that gets all five slots in load and loses them in remove.
     */
    private final Scene scene;

    /**
     * Building the row in load also adds it to the scene, so a new instance is visible straight
     * away.
     */
    public NumbersRed(Scene scene, Context context) {
        this.scene = scene;
        load();
    }

    /**
     * Slots from the ten-thousands place (score0) down to the ones place (score4).
     */
    public GameObject score0, score1, score2, score3, score4;

    private boolean addNumberOne = true, addNumberTwo = true, addNumberThree = true, addNumberFour = true, addNumberFive = true;

    private void load() {
        // This uses the same layout as the numbers.png row: 5x5 slots stepping right by 5 from x =
        // 5, all starting on sprite 0.
        score0 = new GameObject("Score0", new Transform(new Vector2f(5.0f, Screen.SCREEN_HEIGHT - 8.0f), new Vector2f(5.0f, 5.0f)), 2);
        score0.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("numbersred.png").getSprite(0)));

        score1 = new GameObject("Score1", new Transform(new Vector2f(10.0f, Screen.SCREEN_HEIGHT - 8.0f), new Vector2f(5.0f, 5.0f)), 2);
        score1.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("numbersred.png").getSprite(0)));

        score2 = new GameObject("Score2", new Transform(new Vector2f(15.0f, Screen.SCREEN_HEIGHT - 8.0f), new Vector2f(5.0f, 5.0f)), 2);
        score2.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("numbersred.png").getSprite(0)));

        score3 = new GameObject("Score3", new Transform(new Vector2f(20.0f, Screen.SCREEN_HEIGHT - 8.0f), new Vector2f(5.0f, 5.0f)), 2);
        score3.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("numbersred.png").getSprite(0)));

        score4 = new GameObject("Score4", new Transform(new Vector2f(25.0f, Screen.SCREEN_HEIGHT - 8.0f), new Vector2f(5.0f, 5.0f)), 2);
        score4.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("numbersred.png").getSprite(0)));

        // The slots are added here once, and nothing else in this class adds them, so after remove
        // they stay out of the scene.
        scene.addGameObject(score0);
        scene.addGameObject(score1);
        scene.addGameObject(score2);
        scene.addGameObject(score3);
        scene.addGameObject(score4);
    }

    /**
     * Each branch rewrites the places it covers and writes 0 into the places above the number's
     * length, so a shorter number fully replaces a longer one. Values below 0, or of 100000 and
     * above, match no branch and leave the previous digits shown.
     */
    public void showNumber(int number) {
        if (number < 10 && number >= 0) {
            score0.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(0));
            score1.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(0));
            score2.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(0));
            score3.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(0));
            score3.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(0));
            score4.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(number));
        } else if (number > 9 && number < 100) {
            score0.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(0));
            score1.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(0));
            score2.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(0));
            // For 42: 42/10 = 4 and 42%10 = 2, which gives 0 0 0 4 2 across the row.
            score3.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(number/10));
            score4.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(number%10));
        } else if (number > 99 && number < 1000) {
            score0.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(0));
            score1.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(0));
            // For 347: 347/100 = 3, (347%100)/10 = 4 and 347%10 = 7, so the row reads 0 0 3 4 7.
            score2.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(number/100));
            score3.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite((number%100)/10));
            score4.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(number%10));
        } else if (number > 999 && number < 10000) {
            score0.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(0));
            // For 3718: 3718/1000 = 3, (3718%1000)/100 = 7, (3718%100)/10 = 1 and 3718%10 = 8, so
            // the row reads 0 3 7 1 8.
            score1.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(number/1000));
            score2.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite((number%1000)/100));
            score3.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite((number%100)/10));
            score4.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(number%10));
        } else if (number > 9999 && number < 100000) {
            // With five digits, no place is padded, and score0 takes number/10000. For 90210 that
            // is 9, and the row reads 9 0 2 1 0.
            score0.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(number/10000));
            score1.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite((number%10000)/1000));
            score2.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite((number%1000)/100));
            score3.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite((number%100)/10));
            score4.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbersred.png").getSprite(number%10));
        }
    }

    /**
     * Places score0 at (x, y) and each later slot right after the previous one by adding its
     * width. With 5-wide slots, setPosition(40, 12) gives x = 40, 45, 50, 55, 60, all at y = 12.
     */
    public void setPosition(float x, float y) {
        score0.transform.position.x = x;
        score0.transform.position.y = y;
        score1.transform.position.x = score0.transform.position.x + score0.transform.size.x;
        score1.transform.position.y = y;
        score2.transform.position.x = score1.transform.position.x + score1.transform.size.x;
        score2.transform.position.y = y;
        score3.transform.position.x = score2.transform.position.x + score2.transform.size.x;
        score3.transform.position.y = y;
        score4.transform.position.x = score3.transform.position.x + score3.transform.size.x;
        score4.transform.position.y = y;
    }

    /**
     * Takes all five slots out of the scene. showNumber still updates their sprites afterwards,
     * but they are not re-added.
     */
    public void remove() {
        scene.removeGameObject(score0);
        scene.removeGameObject(score1);
        scene.removeGameObject(score2);
        scene.removeGameObject(score3);
        scene.removeGameObject(score4);
    }
}
