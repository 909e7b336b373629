/*
 * Draws a non-negative integer of up to five digits as a row of sprite digits cut from the
 * numbers.png sheet, with one GameObject per place. The constructor builds all five objects
 * through load, but none enter the scene until showNumber first meets a number of that length.
 * showNumber then swaps sprite indices and adds objects once per length. setPosition lays the row
 * out left to right from a start point, and remove takes every digit object out of the scene.
 * Digits fill from score0 at the left, so the row is left-aligned, and showNumber never clears
 * places beyond the current length.
 */
package com.veldavik.game.arcade.goldflow.text;

import android.content.Context;

import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.goldflow.Scene;
import com.veldavik.game.arcade.goldflow.Transform;
import com.veldavik.game.arcade.goldflow.components.SpriteRenderer;
import com.veldavik.game.arcade.rendering.data.Screen;
import com.veldavik.game.arcade.utils.AssetPool;

import org.joml.Vector2f;

public class Numbers {
    /**
     * Scene that receives the digit objects in showNumber and loses them in remove.
     */
    private final Scene scene;

    public Numbers(Scene scene, Context context) {
        this.scene = scene;
        load();
    }

    /**
     * Digit slots from the leftmost, most significant digit (score0) to the fifth place (score4).
     * They are public, so their transforms and renderers can be reached from outside.
     */
    public GameObject score0, score1, score2, score3, score4;

    /**
     * One-shot guards, one per digit count. Each lets its showNumber branch add objects to the
     * scene only on the first call with a number of that length, and nothing in this class resets
     * them.
     */
    private boolean addNumberOne = true, addNumberTwo = true, addNumberThree = true, addNumberFour = true, addNumberFive = true;

    private void load() {
        // Each slot is 5x5, with x stepping by 5 from 5 to 25 at 8 units below
        // Screen.SCREEN_HEIGHT. The sprites set here (indices 0 to 4) are replaced the first time
        // showNumber reaches that place.
        score0 = new GameObject("Score0", new Transform(new Vector2f(5.0f, Screen.SCREEN_HEIGHT - 8.0f), new Vector2f(5.0f, 5.0f)), 2);
        score0.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("numbers.png").getSprite(0)));

        score1 = new GameObject("Score1", new Transform(new Vector2f(10.0f, Screen.SCREEN_HEIGHT - 8.0f), new Vector2f(5.0f, 5.0f)), 2);
        score1.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("numbers.png").getSprite(1)));

        score2 = new GameObject("Score2", new Transform(new Vector2f(15.0f, Screen.SCREEN_HEIGHT - 8.0f), new Vector2f(5.0f, 5.0f)), 2);
        score2.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("numbers.png").getSprite(2)));

        score3 = new GameObject("Score3", new Transform(new Vector2f(20.0f, Screen.SCREEN_HEIGHT - 8.0f), new Vector2f(5.0f, 5.0f)), 2);
        score3.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("numbers.png").getSprite(3)));

        score4 = new GameObject("Score4", new Transform(new Vector2f(25.0f, Screen.SCREEN_HEIGHT - 8.0f), new Vector2f(5.0f, 5.0f)), 2);
        score4.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("numbers.png").getSprite(4)));
    }

    /**
     * Splits number into decimal digits with / and %, picks the branch by digit count, and writes
     * each digit's sprite index into score0 onward. Negative values and values of 100000 or more
     * match no branch and change nothing.
     */
    public void showNumber(int number) {
        if (number < 10 && number >= 0) {
            score0.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite(number));
            if (addNumberOne) {
                scene.addGameObject(score0);
                addNumberOne = false;
            }
        } else if (number > 9 && number < 100) {
            score0.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite(number/10));
            score1.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite(number%10));
            if (addNumberTwo) {
                // With SpearThrowChallenge.restartMenu true, only the newly needed last slot is
                // added. Otherwise score0 is passed to addGameObject as well, so every slot this
                // length uses goes to the scene.
                if (!SpearThrowChallenge.restartMenu)
                    scene.addGameObject(score0);
                scene.addGameObject(score1);
                addNumberTwo = false;
            }
        } else if (number > 99 && number < 1000) {
            // For 347: 347/100 = 3, (347%100)/10 = 4 and 347%10 = 7, so score0, score1 and score2
            // show 3, 4, 7.
            score0.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite(number/100));
            score1.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite((number%100)/10));
            score2.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite(number%10));
            if (addNumberThree) {
                if (!SpearThrowChallenge.restartMenu) {
                    scene.addGameObject(score0);
                    scene.addGameObject(score1);
                }
                scene.addGameObject(score2);
                addNumberThree = false;
            }
        } else if (number > 999 && number < 10000) {
            // Each extra place peels off one more power of ten. For 5281: 5281/1000 = 5,
            // (5281%1000)/100 = 2, (5281%100)/10 = 8 and 5281%10 = 1.
            score0.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite(number/1000));
            score1.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite((number%1000)/100));
            score2.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite((number%100)/10));
            score3.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite(number%10));
            if (addNumberFour) {
                if (!SpearThrowChallenge.restartMenu) {
                    scene.addGameObject(score0);
                    scene.addGameObject(score1);
                    scene.addGameObject(score2);
                }
                scene.addGameObject(score3);
                addNumberFour = false;
            }
        } else if (number > 9999 && number < 100000) {
            score0.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite(number/10000));
            score1.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite((number%10000)/1000));
            score2.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite((number%1000)/100));
            score3.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite((number%100)/10));
            score4.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite(number%10));
            if (addNumberFive) {
                if (!SpearThrowChallenge.restartMenu) {
                    scene.addGameObject(score0);
                    scene.addGameObject(score1);
                    scene.addGameObject(score2);
                    scene.addGameObject(score3);
                }
                scene.addGameObject(score4);
                addNumberFive = false;
            }
        }
    }

    /**
     * Places score0 at (x, y) and each later slot right after the one before by adding that slot's
     * width. With the 5-wide sizes from load, setPosition(10, 20) puts the slots at x = 10, 15,
     * 20, 25, 30. All five move, whether or not they are in the scene.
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
     * Removes all five slots from the scene, including any that showNumber has not added yet. The
     * add flags are left false, so a later showNumber does not add slots again for lengths it has
     * already shown.
     */
    public void remove() {
        scene.removeGameObject(score0);
        scene.removeGameObject(score1);
        scene.removeGameObject(score2);
        scene.removeGameObject(score3);
        scene.removeGameObject(score4);
    }
}
